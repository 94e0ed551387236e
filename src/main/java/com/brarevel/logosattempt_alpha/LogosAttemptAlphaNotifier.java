/*
 * Keeps the status-bar notification and the Gmail polling alarm in line with the module switches
 * in default preferences. Callers construct it and call updateNotification after a setting changes
 * or at boot; every call recomputes state from preferences alone, so repeated calls leave the same
 * result.
 */
package com.brarevel.logosattempt_alpha;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.brarevel.logoslibrary01.R;

/**
 * Shows or hides the ongoing Logos TTS notification; while Gmail announcing is on it keeps the
 * repeating Gmail check alarm set, and when all modules are disabled it cancels that alarm.
 */


public class LogosAttemptAlphaNotifier {
    /**
     * Shared by notify and cancel so both act on the same notification.
     */
    private static final int NOTIFICATION_ID = 1;

    private Context mContext;

    private NotificationManager mNotificationManager;
    private SharedPreferences mSharedPreferences;

    public LogosAttemptAlphaNotifier(Context context) {
        mContext = context;
        mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    public void updateNotification() {
        Intent intent = new Intent(mContext, LogosAttemptAlphaGmailClient.class);
        // An equal intent with request code 0 yields the same PendingIntent each time, so cancel
        // here removes the alarm set on an earlier call.
        PendingIntent sender = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Only when caller ID, SMS and Gmail are all off is everything torn down; with any one on,
        // the notification follows its own switch.
        if (!mSharedPreferences.getBoolean(mContext.getString(R.string.caller_id_enabled), false)
                && !mSharedPreferences.getBoolean(mContext.getString(R.string.sms_enabled), false)
                && !mSharedPreferences.getBoolean(mContext.getString(R.string.gmail_enabled), false)){

            alarmManager.cancel(sender);
            disableNotification();
        }else{
            if (mSharedPreferences.getBoolean(mContext.getString(R.string.gmail_enabled), false)){
                // Fires at once and then about every fifteen minutes, waking the device; setting
                // it again with the same PendingIntent replaces the earlier alarm.
                alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(),
                        AlarmManager.INTERVAL_FIFTEEN_MINUTES, sender);
            }
            if (mSharedPreferences.getBoolean(mContext.getString(R.string.logos_display_notification_bar), false)){
                enableNotification();
            } else {
                disableNotification();
            }
        }
    }

    private void enableNotification(){
        // Builds notification content.
        Intent notificationIntent = new Intent(mContext, LogosAttemptAlphaPreferenceActivityNew.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);


        Notification n = new Notification(R.drawable.ic_sound_speakerphone_disabled_holo_dark, null,0);
        // The user cannot swipe it away; it stays until disableNotification cancels it.
        n.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        n.setLatestEventInfo(mContext, mContext.getString(R.string.notification_title),
                mContext.getString(R.string.notification_text), pendingIntent);

        mNotificationManager.notify(NOTIFICATION_ID, n);
    }
    private void disableNotification(){
        mNotificationManager.cancel(NOTIFICATION_ID);
    }
}

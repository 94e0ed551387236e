/*
 * Simulates a reboot with caller ID and the status-bar option on, checks that an ongoing
 * notification comes back, then turns caller ID off and checks that the notifier removes it.
 */
package com.brarevel.logosattempt_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.brarevel.logoslibrary01.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class LogosAttemptAlphaBootReceiverTest {

    @Test
    public void bootRestoresTheOngoingNotificationAndAllOffRemovesIt() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // No other feature flag is written, so caller ID is the only feature set true here.
        prefs.edit().putBoolean(app.getString(R.string.caller_id_enabled), true)
                .putBoolean(app.getString(R.string.logos_display_notification_bar), true).commit();
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is delivered through the main looper, which must be idled before the
        // receiver has run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, notifications.size());
        Notification ongoing = notifications.getAllNotifications().get(0);
        // FLAG_ONGOING_EVENT marks it as one the user cannot swipe away.
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        prefs.edit().putBoolean(app.getString(R.string.caller_id_enabled), false).commit();
        // Called directly rather than through a broadcast, so the removal has happened by the next
        // line with no idling.
        new LogosAttemptAlphaNotifier(app).updateNotification();
        assertEquals(0, notifications.size());
    }
}

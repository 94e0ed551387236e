/*
 * Turns phone-state broadcasts into caller ID announcements: on ringing it builds spoken text
 * segments with matching pause values, repeats them as configured and hands them to
 * LogosAttemptAlphaUnifiedIntentService, and optionally to LogosAttemptAlphaSMTP. A
 * history_previous_state preference carries the last state across broadcasts, so a later off-hook
 * or idle broadcast can tell whether it follows a ringing call and decide whether to open
 * CallLogDisplayer.
 */
package com.brarevel.logosattempt_alpha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.brarevel.logosattempt_alpha.CallLogDisplayer.CallLogDisplayer;
import com.brarevel.logoslibrary01.R;

import java.util.ArrayList;

//This only receives the Phone State (aka Caller ID) Broadcast
public class LogosAttemptAlphaCallerIDReceiver extends BroadcastReceiver {
    private Context myContext;
    /**
     * Message and pause lists are parallel: entry i of each belongs together, and all four are
     * recreated on every broadcast.
     */
    private ArrayList<String> Message_Segments = null;
    private ArrayList<String> Pause_Segments = null;
    private ArrayList<String> TTS_Message_Segments = null;
    private ArrayList<String> TTS_Pause_Segments = null;
    private String CallerName;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Local codes stored in history_previous_state, not TelephonyManager constants.
        int IDLE = 0;
        int RINGING = 1;
        myContext = context;
        Message_Segments = new ArrayList<String>();
        Pause_Segments = new ArrayList<String>();
        TTS_Message_Segments = new ArrayList<String>();
        TTS_Pause_Segments = new ArrayList<String>();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Saved on every broadcast, whatever the branches below do.
        prefs.edit().putString(myContext.getString(R.string.phone_state_key), phone_state).commit();
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);


        // Everything in this branch requires both the ringing state and the caller ID switch.
        if ( (phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) && prefs.getBoolean(myContext.getString(R.string.caller_id_enabled), false)){
            prefs.edit().putInt(myContext.getString(R.string.history_previous_state), RINGING).commit();
            Intent mIntent = new Intent(context, LogosAttemptAlphaUnifiedIntentService.class);
            if (prefs.getBoolean(myContext.getString(R.string.caller_id_prefix_default_values),  false)) {
                Message_Segments.add(prefs.getString(myContext.getString(R.string.caller_id_prefix_selection), "")+" ");
            }else{
                Message_Segments.add(prefs.getString(myContext.getString(R.string.caller_id_custom_prefix), "")+" ");
            }
            Pause_Segments.add("400");

            // Announce mode from a string preference: 1 speaks the contact or a spelled-out
            // number, 2 speaks only a lookup result that is not all digits, 3 announces nothing;
            // other values leave just the prefix.
            int caller_id_announce_contacts = Integer.parseInt(prefs.getString(myContext.getString(R.string.caller_id_announce_contacts), "1"));
            if(null==number){
                // A missing number is replaced by a fixed string so the lookups below never
                // receive null.
                number = "0123456789qwertyuiopasdfghjklzxcvbnm";
            }
            switch(caller_id_announce_contacts){
                case 1:
                    // When the lookup result is only digits and longer than two characters, the
                    // raw number is spoken one character at a time, e.g. 555 becomes " 5 5 5".
                    if((LogosAttemptAlphaPermission2Talk.contactsName(myContext, number)).matches("[0-9]+") && LogosAttemptAlphaPermission2Talk.contactsName(myContext, number).length() > 2) {
                        CallerName = "";
                        for (int i = 0; i < number.length(); i++) {
                            CallerName = CallerName + " " + number.substring(i, i + 1);
                        }
                        Message_Segments.add(CallerName);
                        Pause_Segments.add("400"); //Long pause
                    }else{
                        Message_Segments.add( LogosAttemptAlphaPermission2Talk.contactsName(myContext, number));
                        Pause_Segments.add("400"); //Long pause
                    }
                    break;
                case 2:
                    if((LogosAttemptAlphaPermission2Talk.contactsName(myContext, number)).matches("[0-9]+") && LogosAttemptAlphaPermission2Talk.contactsName(myContext, number).length() > 2){
                        // Returning here skips both the announcement and the e-mail, though
                        // RINGING was already stored above.
                        return;
                    }else{
                        Message_Segments.add( LogosAttemptAlphaPermission2Talk.contactsName(myContext, number));
                        Pause_Segments.add("400"); //Long pause
                    }
                    break;

                case 3:
                    return;

            }
            // The whole segment list is copied once per configured repeat; e.g. a count of 2 with
            // prefix and name gives prefix, name, prefix, name.
            for (int i=0; i < Integer.valueOf(prefs.getString(myContext.getString(R.string.caller_id_number_announcements), "1"));i++){
                for (int j=0; j < Message_Segments.size(); j++){
                    TTS_Message_Segments.add(Message_Segments.get(j));
                    TTS_Pause_Segments.add(Pause_Segments.get(j));
                }
            }

            // Extras are numbered MESSAGE_SEGMENT0, PAUSE_SEGMENT0 upward, with NUMBER_OF_SEGMENTS
            // telling the service how many to read.
            for (int i=0; i < TTS_Message_Segments.size(); i++){
                mIntent.putExtra("MESSAGE_SEGMENT"+i, TTS_Message_Segments.get(i));
                mIntent.putExtra("PAUSE_SEGMENT"+i, TTS_Pause_Segments.get(i));
            }
            mIntent.putExtra("NUMBER_OF_SEGMENTS", TTS_Message_Segments.size());
            context.startService(mIntent);


            if (prefs.getBoolean(myContext.getString(R.string.gmail_notification_caller_id), false)) {
                Intent smtpIntent = new Intent(context, LogosAttemptAlphaSMTP.class);
                // The e-mail gets a single copy of the message segments and no pauses.
                for (int i = 0; i < Message_Segments.size(); i++) {
                    smtpIntent.putExtra("MESSAGE_SEGMENT" + i, Message_Segments.get(i));

                }
                smtpIntent.putExtra("NUMBER_OF_SEGMENTS", Message_Segments.size());
                context.startService(smtpIntent);

            }

        }else{

            // Answering after a ring keeps RINGING as the previous state and clears
            // display_call_log.
            if ((phone_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) && (prefs.getInt(myContext.getString(R.string.history_previous_state), IDLE) == RINGING) && prefs.getBoolean(myContext.getString(R.string.caller_id_enabled), false)) {
                prefs.edit().putInt(myContext.getString(R.string.history_previous_state), RINGING).commit();
                prefs.edit().putBoolean(myContext.getString(R.string.display_call_log), false).commit();
            } else {
                if ((phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE)) && (prefs.getInt(myContext.getString(R.string.history_previous_state), IDLE) == RINGING) && prefs.getBoolean(myContext.getString(R.string.caller_id_enabled), false)) {
                    prefs.edit().putInt(myContext.getString(R.string.history_previous_state), IDLE).commit();
                    // The call log opens only when display_call_log is false and the ad-supported
                    // preference is on.
                    if (!(prefs.getBoolean(myContext.getString(R.string.display_call_log), false))) {
                                Intent i = new Intent(context, CallLogDisplayer.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                if (prefs.getBoolean(context.getString(R.string.ad_supported_app), false)) {
                                    context.startActivity(i);
                                }
                    }
                }
            }
        }
    }
}

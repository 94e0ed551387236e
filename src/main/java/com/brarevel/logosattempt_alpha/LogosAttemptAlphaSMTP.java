/*
 * Background service that joins the received message segments into one space-separated body and
 * emails it from the user's stored Gmail account to that same account. As an IntentService it runs
 * onHandleIntent on a worker thread, one intent at a time.
 */
package com.brarevel.logosattempt_alpha;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brarevel.logosattempt_alpha.gmail.Mail;
import com.brarevel.logoslibrary01.R;

import java.util.ArrayList;

public class LogosAttemptAlphaSMTP extends IntentService{
	public LogosAttemptAlphaSMTP() {
		super("SMTP Client");
	}

	@Override
	protected void onHandleIntent(Intent intent){
		Context context = getApplicationContext();
		String TTSMessage = "";
		int index;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		ArrayList<String> Message_Segments = new ArrayList<String>();
		Bundle bundle = intent.getExtras();
		// Reads NUMBER_OF_SEGMENTS entries keyed MESSAGE_SEGMENT0 onward; any PAUSE_SEGMENT extras
		// are ignored here.
		int NUMBER_OF_SEGMENTS = bundle.getInt("NUMBER_OF_SEGMENTS");
		for (index = 0; index < NUMBER_OF_SEGMENTS; index++){
			Message_Segments.add(bundle.getString("MESSAGE_SEGMENT" + index));
			// Each segment gets a trailing space, e.g. ["New SMS ", "Ann ", "hi"] gives "New SMS
			// Ann  hi ".
			TTSMessage += (Message_Segments.get(index) + " ");
		}
		
		// Mail is sent from and to the user's own Gmail account
		Mail m = new Mail(prefs.getString(getString(
    			R.string.logos_gmail_username_preference),null), prefs.getString(getString(
        			R.string.logos_gmail_password_preference),null));
		String[] toArr = { prefs.getString(getString(
    			R.string.logos_gmail_username_preference),null) };
        m.setTo(toArr);
        m.setFrom(prefs.getString(getString(
    			R.string.logos_gmail_username_preference),null));
        m.setSubject(getString(R.string.gmail_notification_subject));
        m.setBody(TTSMessage);

        // A failed send is only logged; the intent is not retried.
        try {
            m.send();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MailApp", "Could not send email", e);
        }
	}
}

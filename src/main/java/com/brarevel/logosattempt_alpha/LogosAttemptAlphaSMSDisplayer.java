/*
 * Full-screen view of an incoming SMS, or of a Gmail message when an "incoming_number" extra is
 * present, with an ad banner on top. It sets the TTS_DONE preference to false when created and
 * back to true when the user dismisses, so other code can tell whether the message is still on
 * screen.
 */
package com.brarevel.logosattempt_alpha;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevel.logoslibrary01.R;

public class LogosAttemptAlphaSMSDisplayer extends Activity{
	private SharedPreferences prefs ;
	private String SMSSenderNameGmailAddress, SMSSenderName, SMSMessage;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_view);
        
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.AnalyticsViewBlia);
		AdMobProvider admobprovider = new AdMobProvider();
		admobprovider.show(this,adLayout);
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// commit() writes synchronously, so the flag is already false before the view is filled.
		prefs.edit().putBoolean(getString(R.string.boolean_TTS_DONE),false).commit();
        
        
        // The launching intent must carry extras; a missing string shows up as "null" in the
        // concatenated text.
        Bundle extras = getIntent().getExtras();
	    SMSSenderNameGmailAddress = extras.getString("incoming_number");
	    SMSSenderName = extras.getString("SMSSenderName");
	    SMSMessage = extras.getString("SMSMessage");
        
        final Button dismissButton = (Button) findViewById(R.id.btnSMSDismiss01);
        dismissButton.setOnClickListener(onButtonClick);
       
        //If Gmail, modify the display string
        if(SMSSenderNameGmailAddress != null){
        	((TextView)findViewById(R.id.textViewSMSSenderName)).setText("Gmail FROM: " + SMSSenderNameGmailAddress +"SUBJECT: " + SMSSenderName);
        	((TextView)findViewById(R.id.textViewSMSMessage)).setText("MESSAGE: " + SMSMessage);
	       }else{
	     	((TextView)findViewById(R.id.textViewSMSSenderName)).setText("SMS From: " + SMSSenderName);
	       	((TextView)findViewById(R.id.textViewSMSMessage)).setText("MESSAGE: " + SMSMessage);
	       }
    }
    private final View.OnClickListener onButtonClick = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			  int viewId = v.getId();
              // Only the dismiss button uses this listener, but its id is still checked before
              // acting.
              if (viewId == R.id.btnSMSDismiss01) {
            			//Clear fields
            			((TextView)findViewById(R.id.textViewSMSSenderName)).setText("");
            	       	((TextView)findViewById(R.id.textViewSMSMessage)).setText("");
            	       	// Marks the reading as done before finish() closes the screen.
            	       	prefs.edit().putBoolean(getString(R.string.boolean_TTS_DONE),true).commit();
            			//Goodbye Activity.
            			finish();
              }			
		}    	
    };
}

/*
 * Handles an incoming SMS broadcast when SMS announcing is enabled. It builds a spoken
 * announcement as parallel lists of text and pause segments, repeats it the configured number of
 * times, and hands it to the speech service. When enabled, it also mails the unrepeated segments
 * through the SMTP service, then opens the message display screen. Every list is recreated at the
 * start of onReceive, so nothing carries over between messages.
 */
package com.brarevel.logosattempt_alpha;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;

import com.brarevel.logoslibrary01.R;

import java.util.ArrayList;

public class LogosAttemptAlphaSMSReceiver extends BroadcastReceiver {
	private String SMSSenderName, SMSMessage;
	private Context myContext;
	/**
	 * Message_Segments and Pause_Segments hold one announcement; the TTS_ lists hold that
	 * announcement repeated.
	 */
	private ArrayList<String> Message_Segments = null;
	private ArrayList<String> Pause_Segments = null;
	private ArrayList<String> TTS_Message_Segments = null;
	private ArrayList<String> TTS_Pause_Segments = null;
	@Override
	public void onReceive(Context context, Intent intent) {
    	myContext = context;
    	TTS_Message_Segments = new ArrayList<String>();
    	TTS_Pause_Segments= new ArrayList<String>();
    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    	Intent mIntent = new Intent(context, LogosAttemptAlphaUnifiedIntentService.class);
    	Message_Segments = new ArrayList<String>();
    	Pause_Segments = new ArrayList<String>();
		Bundle bundle = intent.getExtras();        
        SmsMessage[] msgs = null;
        // Does nothing when extras are missing or the sms_enabled preference is off.
        if (bundle != null && prefs.getBoolean(myContext.getString(R.string.sms_enabled), false)){
            //---retrieve the SMS message received---
            Object[] pdus = (Object[]) bundle.get("pdus");
            // The PDUs are the parts of one long message: the first adds the prefix and sender
            // segments, and each part adds its text to SMSMessage.
            msgs = new SmsMessage[pdus.length];            
            for (int i=0; i<msgs.length; i++){
                msgs[i] = SmsMessage.createFromPdu((byte[])pdus[i]);               
                // Later PDUs only extend the body; the prefix, sender and first body text all come
                // from PDU 0.
                if (i > 0) {
                	SMSMessage += msgs[i].getMessageBody();
                	continue;
                }
                // The custom prefix is used unless default prefix values are chosen; the trailing
                // space keeps it apart from the name.
                if(prefs.getBoolean(myContext.getString(
            			R.string.sms_prefix_default_values), false) == false){
                	Message_Segments.add(prefs.getString(myContext.getString(R.string.sms_custom_prefix), "") + " ");
                }else{
                	Message_Segments.add(prefs.getString(myContext.getString(R.string.sms_prefix_selection), "") + " ");
                }
                // Pauses are stored as strings, one per message segment at the same position.
                Pause_Segments.add("400");
                // Mode 1 spells out unknown numbers, 2 drops messages from unknown numbers, 3
                // drops all messages; any other value adds no sender segment.
                int sms_announce_contacts = Integer.parseInt(prefs.getString(myContext.getString(
	       	    			R.string.sms_announce_contacts), "1"));
                // contactsName returns the number itself when no contact matches, so an all-digit
                // result longer than two characters marks an unknown sender.
                SMSSenderName = LogosAttemptAlphaPermission2Talk.contactsName(myContext, msgs[i].getOriginatingAddress());
                switch (sms_announce_contacts) {
				case 1:{    				
	    				if(LogosAttemptAlphaPermission2Talk.contactsName(myContext, msgs[i].getOriginatingAddress()).matches("[0-9]+") 
	    						&& (LogosAttemptAlphaPermission2Talk.contactsName(myContext, msgs[i].getOriginatingAddress()).length() > 2)){
	    					// unknown number: spell it out digit by digit
	    					SMSSenderName= "";
	    					// Example: "5551234" becomes " 5 5 5 1 2 3 4", so speech reads each
	    					// digit.
	    					for(int digit=0; digit< LogosAttemptAlphaPermission2Talk.contactsName(myContext, msgs[i].getOriginatingAddress()).length(); digit++ ){
	    						SMSSenderName += " "+ msgs[i].getOriginatingAddress().substring(digit, digit + 1);
	    						}    					
		    				Message_Segments.add(SMSSenderName);
		    				Pause_Segments.add("400");	    				
	    				}else{
	    					Message_Segments.add(LogosAttemptAlphaPermission2Talk.contactsName(myContext, msgs[i].getOriginatingAddress())  + " ");
	   	    				Pause_Segments.add("400");
	    					
	    				}
	    			}
	    			break;
	    		case 2:{
	    				// Returning here starts no speech, no mail and no display screen.
	    				if(LogosAttemptAlphaPermission2Talk.contactsName(myContext, msgs[i].getOriginatingAddress()).matches("[0-9]+") 
	    						&& (LogosAttemptAlphaPermission2Talk.contactsName(myContext, msgs[i].getOriginatingAddress()).length() > 2)){
	    					//message will be unspoken.
	    					return;
	    				}else{
	    				Message_Segments.add(LogosAttemptAlphaPermission2Talk.contactsName(myContext, msgs[i].getOriginatingAddress()) + " ");
	    				Pause_Segments.add("400");
	    				}
	    			}
	    			break;
	    		case 3:
	    			// Mode 3 leaves onReceive before any speech, mail or display is started.
	    			return;
	    		default:
	    			break;
    			}
                // Seeds the body with PDU 0's text; PDUs 1 onward append to it in later
                // iterations.
                SMSMessage = msgs[i].getMessageBody();
            }
            
		    //repeat based upon settings
		    Message_Segments.add(SMSMessage);
		    // The body gets pause "0" and is repeated along with the other segments below.
		    Pause_Segments.add("0");
		    // Example: with 2 announcements and segments [prefix, name, body], the TTS lists end
		    // up with six entries, the three repeated in order.
		    for(int repeat = 0; repeat < Integer.valueOf(prefs.getString(myContext.getString(
	       	    			R.string.number_sms_announcements), "1")); repeat++){
		    	for(int segment = 0; segment < Message_Segments.size(); segment++){
		    		TTS_Message_Segments.add(Message_Segments.get(segment));
			    	TTS_Pause_Segments.add(Pause_Segments.get(segment));
		    	}
		    }
		    	    	
	    	for(int index = 0; index < TTS_Message_Segments.size(); index++){
				mIntent.putExtra("MESSAGE_SEGMENT" + index,TTS_Message_Segments.get(index));
				mIntent.putExtra("PAUSE_SEGMENT" + index,TTS_Pause_Segments.get(index));
			}
			mIntent.putExtra("NUMBER_OF_SEGMENTS", TTS_Message_Segments.size());
				context.startService(mIntent);
				// The mail gets Message_Segments once, without pauses or repeats.
				if(prefs.getBoolean(myContext.getString(R.string.gmail_notification_sms),
	    		 		false)){
	    	    		Intent smtpIntent = new Intent(context, LogosAttemptAlphaSMTP.class);
	    	    
	    	    		for(int index = 0; index < Message_Segments.size(); index++){
	    	    			smtpIntent.putExtra("MESSAGE_SEGMENT" + index,Message_Segments.get(index));
	    	    		}
	    	    		smtpIntent.putExtra("NUMBER_OF_SEGMENTS", Message_Segments.size());
	    	    		context.startService(smtpIntent);
	    	    }
				// FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context;
				// no "incoming_number" extra is sent, so the display uses its SMS wording.
				Intent displayIntent = new Intent(context, LogosAttemptAlphaSMSDisplayer.class);
				displayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				displayIntent.putExtra("SMSSenderName", SMSSenderName);
				displayIntent.putExtra("SMSMessage", SMSMessage);  
	    	    context.startActivity(displayIntent); 
	    	    
			}
	}
   
}

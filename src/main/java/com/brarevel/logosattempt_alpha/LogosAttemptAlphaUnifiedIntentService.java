package com.brarevel.logosattempt_alpha;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.brarevel.logoslibrary01.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Speaks a message sent as segments in the intent extras, one by one, through TextToSpeech. The
 * engine finishes its work in callbacks, so speech goes on after onHandleIntent returns and stops
 * only through the handler below.
 */
public class LogosAttemptAlphaUnifiedIntentService extends IntentService {

	// The Stream we are going to use
    public static final int DEFAULT_STREAM = AudioManager.STREAM_MUSIC;
	  
	// Used for the phone state checks
    private Context context;

    // Each message has its own TTS engine, sent along with TTS_RUN_COMPLETED
    private static final int TTS_RUN_COMPLETED = 0;

	// TTS Handler
	private final Handler handler = new Handler() {
	    
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
            // Stops and shuts down the engine, then clears the done flag so the next message
            // starts clean. This can arrive more than once for one message.
            case TTS_RUN_COMPLETED:
            	TextToSpeech tts = (TextToSpeech) msg.obj;
            	
                // stop playing
                if (tts != null) {
                	tts.stop();
                	try {
                		tts.shutdown();
                	}
                	catch(Exception e) {
                		e.printStackTrace();
                	}
                }

                // Reset the TTS done flag
                prefs.edit().putBoolean(getString(
                		R.string.boolean_TTS_DONE), 
                		false).commit();

            }
		}
	};

	// Shared Preferences
	private SharedPreferences prefs;

	// Utterance ids of intermediate segments and of the last one
	private static final String END_OF_SEGMENT = "SEGMENT_END";
	private static final String END_OF_SPEECH = "END";
	
	public LogosAttemptAlphaUnifiedIntentService() {
		super("LogosAttemptAlphaUnifiedIntentService");
	}

    @Override
    protected void onHandleIntent(Intent intent) {
    	
		// context and prefs are set here, so the handler's use of prefs relies on at least one
		// intent having been handled first.
		context = getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	    // Reset the TTS done flag
	    prefs.edit().putBoolean(getString(
	    		R.string.boolean_TTS_DONE), 
	    		false).commit();

		// Pull in Message/Pause Segments; each message keeps its own, as its engine may start
		// after the next message has come in
		final ArrayList<String> Message_Segments = new ArrayList<String>();
		final ArrayList<String> Pause_Segments = new ArrayList<String>();
		
		// Pull from bundle
		Bundle bundle = intent.getExtras();

		// Number of segments
		final int NUMBER_OF_SEGMENTS = bundle.getInt("NUMBER_OF_SEGMENTS");

		// Pull in Message Segments from the bundle
		for (int index = 0; index < NUMBER_OF_SEGMENTS; ++index) {
			// Keys run MESSAGE_SEGMENT0 to MESSAGE_SEGMENT(n-1). A missing key adds null.
			Message_Segments.add(bundle
					.getString("MESSAGE_SEGMENT" + index));
		}
		
		// Pull in Pause Segments from the bundle
		for (int index = 0; index < NUMBER_OF_SEGMENTS; ++index) {
			// Each pause is a decimal string of milliseconds that is parsed later by
			// Integer.parseInt.
			Pause_Segments.add(bundle
					.getString("PAUSE_SEGMENT" + index));
		}
					
        // Initialize TextToSpeech engine here; its listener reaches it as tts[0]
        final TextToSpeech[] tts = new TextToSpeech[1];
        tts[0] = new TextToSpeech(context,

            new TextToSpeech.OnInitListener() {
            	
                /**
                 * {@inheritDoc}.
                 */
                @Override
                public void onInit(int status) {
                	
                	try {
                        // Sleep 250 milliseconds
                		Thread.sleep(250);
                	}
                	catch (java.lang.InterruptedException ie) {
                	}
                	
                	// Status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
                    if (status == TextToSpeech.SUCCESS) {

                    	// LogosAttemptAlphaUnifiedIntentService.TTS UtteranceID
                    	tts[0].setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                        	
                    		// Speech ends if the off-hook check returns true, if the utterance
                    		// tagged END completes, or if another component has set the done flag.
                    		@Override
                    		public void onUtteranceCompleted(String utteranceId) {
                    			
                    			// Multiplexing permission criteria
                    			// Any of the permission criterias appearing TRUE
                    			// will stop the speech
                    			if(
                    					LogosAttemptAlphaPermission2Talk
                    					.permission2TalkPhoneOFFHOOK(context)) {

                                    handler.obtainMessage(TTS_RUN_COMPLETED, tts[0]).sendToTarget();

                    			} else

                    				if(utteranceId.equals(END_OF_SPEECH) ||
                    						prefs.getBoolean(getString(
                    								R.string.boolean_TTS_DONE), 
                    								false)
                    				) {
                                        handler.obtainMessage(TTS_RUN_COMPLETED, tts[0]).sendToTarget();
                    				}
                    		}
                    	});

                    	// Language is stored as an index into the available locales
                        final Locale[] locales = Locale.getAvailableLocales();
                    	if(prefs.contains(getString(R.string.logos_audio_language))) {
                    		// The stored string must parse as an int within the bounds of
                    		// getAvailableLocales(). The "33" default is never used because
                    		// contains() is checked first.
                    		final Locale l = locales[Integer.valueOf(prefs.getString(
                    				getString(R.string.logos_audio_language), "33")
                    		)];
                    		if (l != null) {
                    			try {
                    				tts[0].setLanguage(l);
                    			}
								catch(Exception e) {
									e.printStackTrace();
                    				tts[0].shutdown();
									return;
                    			}
                    		}
                    		else
                    			tts[0].setLanguage(Locale.getDefault());
                    	}
                    	else
                    		tts[0].setLanguage(Locale.getDefault());
                    	
                    	// This is used for setting the playback speed of the generated audio.
                    	// Give a value "1.0" for default, "0.5" for half slower, 
                    	// and "2.0" for twice faster.
                    	final float speechRate = prefs.getInt(getString(
                    			R.string.logos_audio_speed), 50) / 50.0f;
                    	// The preference is a 0..100 style value where 50 is normal. For example,
                    	// 50 gives 1.0, 25 gives 0.5 and 100 gives 2.0.
                    	tts[0].setSpeechRate(speechRate);

                    	// Set a value "1" for default pitch.
                    	// We can also set the pitch higher by giving a value like "1.5", 
                    	// or set lower by giving a value like "0.5".
                    	final float pitch_value = prefs.getInt(getString(
                    			R.string.logos_audio_pitch), 50) / 50.0f;
                    	// Same scale as the speed: 50 gives a pitch of 1.0.
                    	tts[0].setPitch(pitch_value);
                    	
                    	// Volume is stored as a percentage of the stream maximum
                    	AudioManager am = (AudioManager) getSystemService
                                (Context.AUDIO_SERVICE);
                    	final int amStreamMusicMaxVol = am.getStreamMaxVolume
                    			(DEFAULT_STREAM);
                    	// Multiplying before dividing keeps precision. For example, 50% of a
                    	// maximum of 15 gives 750 / 100 = 7, because the remainder is truncated.
                    	final int amTTSVolume = prefs.getInt(getString(
                    			R.string.logos_audio_volume), 50)
                    			* amStreamMusicMaxVol / 100;
                    	// Flag 0 shows no volume UI.
                    	am.setStreamVolume(DEFAULT_STREAM, amTTSVolume, 0);					
                    	
                    	// One map is reused, so the utterance id must be overwritten before each
                    	// call. Both the speech and its silence carry that id.
                    	HashMap<String, String> utteranceParams = new HashMap<String, String>();
                    	
                    	// In case the message parameter is rather long (more than a single paragraph)
						for (int index = 0; index < NUMBER_OF_SEGMENTS - 1; ++index) {

							// Multiplexing permission criteria
							if(
								LogosAttemptAlphaPermission2Talk
								.permission2TalkPhoneOFFHOOK(context)) {

								// Segments not yet queued are dropped, and the engine is shut
								// down.
								handler.obtainMessage(TTS_RUN_COMPLETED, tts[0]).sendToTarget();
								return;
							}
							
							// Intermediate segments are not marked as end of speech
							utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, END_OF_SEGMENT);
							tts[0].speak(Message_Segments.get(index), TextToSpeech.QUEUE_ADD, utteranceParams);
							tts[0].playSilence(Integer.parseInt(Pause_Segments.get(index)), 
											TextToSpeech.QUEUE_ADD, utteranceParams);
						}

						// Multiplexing permission criteria; a message with no segments ends here too
						if(NUMBER_OF_SEGMENTS == 0 ||
							LogosAttemptAlphaPermission2Talk
							.permission2TalkPhoneOFFHOOK(context)) {

							handler.obtainMessage(TTS_RUN_COMPLETED, tts[0]).sendToTarget();
							return;
						}
						
						// The last segment marks the end of speech
						utteranceParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, END_OF_SPEECH);
						// With a single segment the loop is skipped and only this part runs. Both
						// the speech and its trailing pause are tagged END.
						tts[0].speak(Message_Segments.get(NUMBER_OF_SEGMENTS - 1), TextToSpeech.QUEUE_ADD, utteranceParams);
						tts[0].playSilence(Integer.parseInt(Pause_Segments.get(NUMBER_OF_SEGMENTS - 1)), 
										TextToSpeech.QUEUE_ADD, utteranceParams);
                	}
                    else
                    	// An engine that failed to start is shut down as well
                    	handler.obtainMessage(TTS_RUN_COMPLETED, tts[0]).sendToTarget();
                }
            }
        );
    }
    
}

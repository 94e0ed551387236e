/*
 * Runs at first launch: it seeds default preferences, starts a text-to-speech engine, records
 * which device locales that engine can speak, then opens the settings screen and closes itself.
 * The locale list is built in onInit, which the engine calls once it is ready, so the hand-off to
 * settings happens only after that callback.
 */
package com.brarevel.logosattempt_alpha;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.brarevel.logoslibrary01.R;

import java.util.Locale;

public class FirstTimeRun extends Activity implements TextToSpeech.OnInitListener {
    private TextToSpeech tts = null;
    /**
     * Underscore-joined indexes into Locale.getAvailableLocales(), always starting with 0; e.g.
     * supported indexes 3 and 7 give 0_3_7.
     */
    private String locales_index_string = "0";
    private SharedPreferences prefs;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tts = new TextToSpeech(this, this);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Each default is written only when its key is absent, so a value the user already chose
        // is kept.
        if(!prefs.contains(getString(R.string.caller_id_enabled))){
            prefs.edit().putBoolean(getString(R.string.caller_id_enabled), true).commit();

        }
        if(!prefs.contains(getString(R.string.sms_enabled))){
            prefs.edit().putBoolean(getString(R.string.sms_enabled), true).commit();

        }
        if(!prefs.contains(getString(R.string.ad_supported_app))){
            prefs.edit().putBoolean(getString(R.string.ad_supported_app), true).commit();

        }

    }


    @Override
    public void onInit(int status) {
        try { Thread.sleep(250); } catch ( InterruptedException e ) {}
        boolean is_android_tts_checking_data_ok;
        if (status == TextToSpeech.SUCCESS) {
            is_android_tts_checking_data_ok = true;
        }else {
            is_android_tts_checking_data_ok = false;
        }
        // Record the indexes of the locales the TTS engine supports
        if (is_android_tts_checking_data_ok) {
            Locale[] locales = Locale.getAvailableLocales();
            for(int i = 0; i < locales.length; i++){
                try{

                    // LANG_AVAILABLE and the higher country and variant results all count; the
                    // negative missing-data and not-supported results do not.
                    if (tts.isLanguageAvailable(locales[i]) >= TextToSpeech.LANG_AVAILABLE) {
                        locales_index_string += "_"+ Integer.toString(i);
                    }

                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An engine that failed to start leaves the list at its first entry; the settings open either way
        prefs.edit().putString(getString(R.string.available_locales), locales_index_string ).commit();

        Intent i = new Intent(this, LogosAttemptAlphaPreferenceActivityNew.class);
        startActivity(i);

        // Finishing ends this activity's lifetime, and onDestroy then shuts the engine down.
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tts.shutdown();
    }
}

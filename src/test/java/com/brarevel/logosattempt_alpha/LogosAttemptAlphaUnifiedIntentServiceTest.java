/*
 * Tests the speaking service under Robolectric by calling onHandleIntent directly with intents of
 * numbered message and pause extras, then firing the newest engine's init listener with SUCCESS.
 * Settings reach the service through default shared preferences: a language index and a volume
 * percentage go in, and the TTS_DONE flag ends speaking and is then cleared by the service. Idling
 * the main looper runs the service's queued work, so shutdown is checked only after that.
 */
package com.brarevel.logosattempt_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.brarevel.logoslibrary01.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LogosAttemptAlphaUnifiedIntentServiceTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /**
     * Segment i goes under MESSAGE_SEGMENTi with the same pause string "400" under PAUSE_SEGMENTi,
     * and the count is an int; with no arguments the count is 0 and no segment extras exist.
     */
    private Intent message(String... segments) {
        Intent intent = new Intent(app, LogosAttemptAlphaUnifiedIntentService.class);
        for (int i = 0; i < segments.length; i++) {
            intent.putExtra("MESSAGE_SEGMENT" + i, segments[i]);
            intent.putExtra("PAUSE_SEGMENT" + i, "400");
        }
        return intent.putExtra("NUMBER_OF_SEGMENTS", segments.length);
    }

    /**
     * onHandleIntent runs on the test thread, so the last TextToSpeech instance is the one this
     * call just made, and reporting SUCCESS to its listener lets it speak.
     */
    private ShadowTextToSpeech speak(String... segments) {
        Intent intent = message(segments);
        Robolectric.buildService(LogosAttemptAlphaUnifiedIntentService.class, intent).create().get()
                .onHandleIntent(intent);
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void speaksTheSegmentsInOrderInTheChosenLanguageAndVolumeUntilTheLastEnds() {
        // The language setting is a string index into Locale.getAvailableLocales(), not a locale
        // tag, so the test stores Germany's position there.
        int german = Arrays.asList(Locale.getAvailableLocales()).indexOf(Locale.GERMANY);
        prefs.edit().putString(app.getString(R.string.logos_audio_language), String.valueOf(german))
                .putInt(app.getString(R.string.logos_audio_volume), 80).commit();

        ShadowTextToSpeech tts = speak("Anruf von ", "Anna", "Anruf von ");

        // The repeated segment is spoken twice, in order.
        assertEquals(Arrays.asList("Anruf von ", "Anna", "Anruf von "), tts.getSpokenTextList());
        assertEquals(Locale.GERMANY, tts.getCurrentLanguage());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Volume is a percentage of the music stream's maximum with integer division: a maximum of
        // 15 gives 15 * 80 / 100 = 12.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 80 / 100,
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // The engine stays up until TTS_DONE is true; after idling it is shut down and the flag is
        // written back as false, and the default of true in getBoolean shows the false was really
        // stored.
        assertFalse(tts.isShutdown());
        prefs.edit().putBoolean(app.getString(R.string.boolean_TTS_DONE), true).commit();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tts.isShutdown());
        assertFalse(prefs.getBoolean(app.getString(R.string.boolean_TTS_DONE), true));
    }

    @Test
    public void aMessageArrivingWhileTheFirstEngineStartsLeavesEachOnItsOwnEngine() {
        LogosAttemptAlphaUnifiedIntentService service =
                Robolectric.buildService(LogosAttemptAlphaUnifiedIntentService.class).create().get();
        service.onHandleIntent(message("Call from ", "Anna"));
        ShadowTextToSpeech first = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Sent before either engine reports init, so each message must stay with the engine its
        // own call created.
        service.onHandleIntent(message("Text from ", "Bob", "Hi"));
        ShadowTextToSpeech second = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());

        first.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        second.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Call from ", "Anna"), first.getSpokenTextList());
        assertEquals(Arrays.asList("Text from ", "Bob", "Hi"), second.getSpokenTextList());
        assertTrue(first.isShutdown());
        assertTrue(second.isShutdown());
    }

    @Test
    public void noSegmentsOrOffHookSpeaksNothingAndShutsTheEngineDown() {
        // With zero segments an engine is still created, and it is shut down once the looper
        // idles.
        ShadowTextToSpeech empty = speak();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(empty.getSpokenTextList().isEmpty());
        assertTrue(empty.isShutdown());

        // An off-hook call state makes the service speak nothing even with segments, yet it still
        // shuts the engine down.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_OFFHOOK);

        ShadowTextToSpeech tts = speak("Call from ", "Anna");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(tts.getSpokenTextList().isEmpty());
        assertTrue(tts.isShutdown());
    }
}

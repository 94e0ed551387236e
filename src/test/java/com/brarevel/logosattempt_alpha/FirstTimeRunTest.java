/*
 * Launches the app's launcher activity under Robolectric with a fake speech engine, then checks
 * what that first run writes to the default preferences and where it sends the user next.
 */
package com.brarevel.logosattempt_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import com.brarevel.logoslibrary01.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FirstTimeRunTest {

    @Test
    public void launcherSavesTheEnginesLocalesAndOpensTheSettings() {
        Context context = RuntimeEnvironment.getApplication();
        // The engine speaks French and German: every French and German locale is kept.
        ShadowTextToSpeech.addLanguageAvailability(Locale.FRANCE);
        ShadowTextToSpeech.addLanguageAvailability(Locale.GERMANY);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

        // Built with the package's launch intent, as the home screen would start it; setup() takes
        // it through create, start and resume.
        Activity activity = Robolectric.buildActivity(FirstTimeRun.class, launch).setup().get();
        // The shadow engine does not call its init listener on its own, so the test fires SUCCESS
        // by hand; every assertion below depends on work done in that callback.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener()
                .onInit(TextToSpeech.SUCCESS);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertTrue(prefs.getBoolean(context.getString(R.string.caller_id_enabled), false));
        assertTrue(prefs.getBoolean(context.getString(R.string.sms_enabled), false));
        assertTrue(prefs.getBoolean(context.getString(R.string.ad_supported_app), false));
        // Rebuilds the stored format: "0", then "_" and the index of every available locale whose
        // language is French or German, in getAvailableLocales order; indices 3 and 7 would give
        // "0_3_7".
        String expected = "0";
        Locale[] locales = Locale.getAvailableLocales();
        for (int i = 0; i < locales.length; i++) {
            String language = locales[i].getLanguage();
            if (language.equals("fr") || language.equals("de")) {
                expected += "_" + i;
            }
        }
        assertEquals(expected,
                prefs.getString(context.getString(R.string.available_locales), null));
        // The next activity started is the settings screen, and the launcher then finishes itself.
        assertEquals(LogosAttemptAlphaPreferenceActivityNew.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

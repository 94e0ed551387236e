package com.brarevel.logosattempt_alpha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import com.brarevel.logoslibrary01.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LogosAttemptAlphaPreferenceActivityNewTest {
    private Context context;
    private SharedPreferences prefs;
    private int french;

    @Before
    public void saveLocales() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        french = Arrays.asList(Locale.getAvailableLocales()).indexOf(Locale.FRANCE);
        prefs.edit().putString(context.getString(R.string.available_locales), "0_" + french).commit();
    }

    @Test
    public void acceptingTheTermsKeepsTheScreenWithTheSavedLanguages() {
        LogosAttemptAlphaPreferenceActivityNew activity =
                Robolectric.setupActivity(LogosAttemptAlphaPreferenceActivityNew.class);

        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.license_title), shadowOf(terms).getTitle());
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs.getBoolean(context.getString(R.string.logos_license), false));
        assertFalse(activity.isFinishing());
        ListPreference languages = (ListPreference) activity.findPreference(
                context.getString(R.string.logos_audio_language));
        assertArrayEquals(new CharSequence[] {"French(France)"}, languages.getEntries());
        assertArrayEquals(new CharSequence[] {String.valueOf(french)}, languages.getEntryValues());
    }

    @Test
    public void decliningTheTermsClosesTheScreen() {
        LogosAttemptAlphaPreferenceActivityNew activity =
                Robolectric.setupActivity(LogosAttemptAlphaPreferenceActivityNew.class);

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertFalse(prefs.getBoolean(context.getString(R.string.logos_license), false));
    }
}

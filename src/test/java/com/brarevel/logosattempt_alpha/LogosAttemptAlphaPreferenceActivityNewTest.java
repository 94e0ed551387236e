/*
 * Opens the settings screen on fresh preferences and checks the terms dialog it shows first, the
 * language list built from the saved locales, and what clicking the test-audio, notification,
 * caller ID and license-update rows does.
 */
package com.brarevel.logosattempt_alpha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.widget.ListAdapter;

import com.brarevel.logoslibrary01.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LogosAttemptAlphaPreferenceActivityNewTest {
    private Context context;
    private SharedPreferences prefs;
    /**
     * Index of France in Locale.getAvailableLocales(), the form in which languages are stored and
     * offered.
     */
    private int french;

    @Before
    public void saveLocales() {
        context = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        french = Arrays.asList(Locale.getAvailableLocales()).indexOf(Locale.FRANCE);
        // The same "0_" plus indices format the first run writes; here France is the only saved
        // locale.
        prefs.edit().putString(context.getString(R.string.available_locales), "0_" + french).commit();
    }

    @Test
    public void acceptingTheTermsKeepsTheScreenWithTheSavedLanguages() {
        LogosAttemptAlphaPreferenceActivityNew activity =
                Robolectric.setupActivity(LogosAttemptAlphaPreferenceActivityNew.class);

        // The terms have not been accepted on these fresh preferences, so the terms dialog is the
        // latest one shown.
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.license_title), shadowOf(terms).getTitle());
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the click posted before the state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(prefs.getBoolean(context.getString(R.string.logos_license), false));
        assertFalse(activity.isFinishing());
        ListPreference languages = (ListPreference) activity.findPreference(
                context.getString(R.string.logos_audio_language));
        // The saved index becomes one entry labelled with language and country, valued with the
        // index as a string.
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

    /**
     * Accepts the terms so the screen stays open for the clicks that follow.
     */
    private LogosAttemptAlphaPreferenceActivityNew acceptedSettings() {
        LogosAttemptAlphaPreferenceActivityNew activity =
                Robolectric.setupActivity(LogosAttemptAlphaPreferenceActivityNew.class);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void click(LogosAttemptAlphaPreferenceActivityNew activity, int key) {
        // Finds the row whose item is the very preference for the key and clicks its position; a
        // key with no row clicks nothing.
        ListAdapter rows = activity.getPreferenceScreen().getRootAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) == activity.findPreference(context.getString(key))) {
                activity.getListView().performItemClick(null, i, i);
            }
        }
        // Idles so any work the click posted has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void testAudioSpeaksTheChosenLanguagesSentence() {
        LogosAttemptAlphaPreferenceActivityNew activity = acceptedSettings();
        // The chosen language is written directly rather than picked through the list.
        prefs.edit().putString(context.getString(R.string.logos_audio_language), String.valueOf(french)).commit();

        click(activity, R.string.test_audio_button);

        Intent speech = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The speech service is run by hand from the intent the click started.
        Robolectric.buildService(LogosAttemptAlphaUnifiedIntentService.class, speech).create().get()
                .onHandleIntent(speech);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine's init callback is fired by hand; speaking happens only after it.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Arrays.asList(context.getString(R.string.launch_test_audio_settings_french)),
                shadowOf(tts).getSpokenTextList());
        // Both the sentence and the engine language follow the stored index; a French locale gets
        // the French test sentence.
        assertEquals(Locale.FRANCE, shadowOf(tts).getCurrentLanguage());

        // The UK index is not among the saved locales, yet writing it still makes the click choose
        // the default sentence.
        int english = Arrays.asList(Locale.getAvailableLocales()).indexOf(Locale.UK);
        prefs.edit().putString(context.getString(R.string.logos_audio_language), String.valueOf(english)).commit();
        click(activity, R.string.test_audio_button);
        assertEquals(context.getString(R.string.launch_test_audio_settings),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                        .getStringExtra("MESSAGE_SEGMENT0"));
    }

    @Test
    public void notificationFollowsTheSettings() {
        // Caller ID is on before the screen opens; each later click toggles one checkbox.
        prefs.edit().putBoolean(context.getString(R.string.caller_id_enabled), true).commit();
        LogosAttemptAlphaPreferenceActivityNew activity = acceptedSettings();
        NotificationManager notifications =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Turning the status-bar option on posts one notification.
        click(activity, R.string.logos_display_notification_bar);
        assertEquals(1, shadowOf(notifications).size());

        // Turning caller ID, the only feature on, off removes it.
        click(activity, R.string.caller_id_enabled);
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void licenseUpdatesPreferenceOpensItsDialog() {
        // Clicking the license-update row opens a dialog with its own title and message.
        click(acceptedSettings(), R.string.logos_license_update);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.dialog_title_license_updates), shadowOf(dialog).getTitle());
        assertEquals(context.getString(R.string.dialog_message_license_updates), shadowOf(dialog).getMessage());
    }
}

/*
 * Drives the phone-state receiver with ringing, off-hook and idle broadcasts and checks the speech
 * service intent it starts: its segments and pauses, how contacts and unknown callers are treated,
 * the mail copy of the announcement, and the call-log screen that opens when a call ends.
 */
package com.brarevel.logosattempt_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brarevel.logosattempt_alpha.PhoneTestSupport.assertSegments;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.android.providers.standin.PhoneProvidersStandIn;
import com.brarevel.logosattempt_alpha.CallLogDisplayer.CallLogDisplayer;
import com.brarevel.logosattempt_alpha.CallLogDisplayer.IconifiedText;
import com.brarevel.logoslibrary01.R;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LogosAttemptAlphaCallerIDReceiverTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // One contact, so the number used below resolves to a name; any other number counts as
        // unknown.
        PhoneTestSupport.addContact(app, "Alice", "5550001");
        // Registers a provider under the call-log authority, so inserts here and the call-log
        // screen's queries reach the same provider.
        Robolectric.setupContentProvider(PhoneProvidersStandIn.class, CallLog.AUTHORITY);
        // Default-prefix mode is on, so the selected "Call from" is used; the custom "Ring"
        // applies only once that flag is turned off.
        prefs.edit()
                .putBoolean(app.getString(R.string.caller_id_enabled), true)
                .putBoolean(app.getString(R.string.caller_id_prefix_default_values), true)
                .putString(app.getString(R.string.caller_id_prefix_selection), "Call from")
                .putString(app.getString(R.string.caller_id_custom_prefix), "Ring")
                .commit();
    }

    /**
     * Tests read the result as the announcement intent started in answer to the broadcast, with
     * null meaning nothing was announced.
     */
    private Intent phoneState(String state, String number) {
        return PhoneTestSupport.broadcast(app, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    @Test
    public void ringingFromAContactAnnouncesPrefixAndNameAsOftenAsSet() {
        // Two announcements repeat the prefix-and-name pair, giving four segments.
        prefs.edit().putString(app.getString(R.string.caller_id_number_announcements), "2").commit();

        Intent service = phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550001");

        assertEquals(LogosAttemptAlphaUnifiedIntentService.class.getName(), service.getComponent().getClassName());
        // The prefix segment gains a trailing space: "Call from" becomes "Call from ".
        assertSegments(service, "Call from ", "Alice", "Call from ", "Alice");
        for (int i = 0; i < 4; i++) {
            // Every segment, prefix and name alike, carries a pause of "400".
            assertEquals("400", service.getStringExtra("PAUSE_SEGMENT" + i));
        }
    }

    @Test
    public void unknownNumbersAreSpelledOrSkippedPerAnnounceMode() {
        prefs.edit().putBoolean(app.getString(R.string.caller_id_prefix_default_values), false).commit();
        // A number with no contact is spelled digit by digit, each digit preceded by a space.
        assertSegments(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5559876"), "Ring ", " 5 5 5 9 8 7 6");

        // Mode 2 skips unknown numbers and still announces contacts.
        prefs.edit().putString(app.getString(R.string.caller_id_announce_contacts), "2").commit();
        assertNull(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5559876"));
        assertSegments(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550001"), "Ring ", "Alice");

        // Mode 3 announces nothing, even for a contact.
        prefs.edit().putString(app.getString(R.string.caller_id_announce_contacts), "3").commit();
        assertNull(phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550001"));
    }

    @Test
    public void mailNoticeGetsTheSegmentsOnce() {
        // Three announcements for speech, yet the mail copy below carries the prefix-and-name pair
        // only once.
        prefs.edit()
                .putBoolean(app.getString(R.string.gmail_notification_caller_id), true)
                .putString(app.getString(R.string.caller_id_number_announcements), "3")
                .commit();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550001");

        Intent mail = shadowOf(app).getNextStartedService();
        assertEquals(LogosAttemptAlphaSMTP.class.getName(), mail.getComponent().getClassName());
        assertSegments(mail, "Call from ", "Alice");
    }

    /**
     * A fixed screen size lets the list rows and the banner be laid out with real heights after
     * idling.
     */
    @Test
    @Config(qualifiers = "w480dp-h800dp-mdpi")
    public void missedCallOpensTheCallLogNewestFirstWithBanner() {
        prefs.edit().putBoolean(app.getString(R.string.ad_supported_app), true).commit();
        // The first call is older (1.0e12 ms against 1.3e12 ms), incoming and unnamed; the second
        // is newer, missed and has a cached name.
        insertCall("5559876", 1000000000000L, null, CallLog.Calls.INCOMING_TYPE);
        insertCall("5550001", 1300000000000L, "Alice", CallLog.Calls.MISSED_TYPE);

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550001");
        // Ringing then idle, with no off-hook between, opens the call-log screen when the call
        // ends.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CallLogDisplayer.class.getName(), started.getComponent().getClassName());
        CallLogDisplayer log = Robolectric.buildActivity(CallLogDisplayer.class, started).setup().get();
        ListAdapter rows = log.getListAdapter();
        assertEquals(2, rows.getCount());
        IconifiedText newest = (IconifiedText) rows.getItem(0);
        IconifiedText oldest = (IconifiedText) rows.getItem(1);
        // Rows end with "# " and then the cached name, or the number when no name was stored.
        assertTrue(newest.getText(), newest.getText().endsWith("# Alice"));
        assertTrue(oldest.getText(), oldest.getText().endsWith("# 5559876"));
        assertEquals(R.drawable.ic_call_missed_holo_dark, shadowOf(newest.getIcon()).getCreatedFromResId());
        assertEquals(R.drawable.ic_call_incoming_holo_dark, shadowOf(oldest.getIcon()).getCreatedFromResId());
        LinearLayout banner = (LinearLayout) log.findViewById(R.id.AnalyticsViewBliaCallLog);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // Layout runs only once the main looper is idled, so the row-count and height checks come
        // after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, log.getListView().getChildCount());
        assertTrue(banner.getHeight() > 0);
    }

    @Test
    public void answeredCallAlsoOpensTheCallLogWhenItEnds() {
        prefs.edit().putBoolean(app.getString(R.string.ad_supported_app), true).commit();

        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550001");
        // Going off-hook opens nothing; the screen opens only when the call returns to idle.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);

        assertEquals(CallLogDisplayer.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Inserts through the content resolver so the row lands in the provider registered in setUp; a
     * null name leaves the number as the row's label.
     */
    private void insertCall(String number, long date, String name, int type) {
        ContentValues call = new ContentValues();
        call.put(CallLog.Calls.NUMBER, number);
        call.put(CallLog.Calls.DATE, date);
        call.put(CallLog.Calls.CACHED_NAME, name);
        call.put(CallLog.Calls.TYPE, type);
        app.getContentResolver().insert(CallLog.Calls.CONTENT_URI, call);
    }
}

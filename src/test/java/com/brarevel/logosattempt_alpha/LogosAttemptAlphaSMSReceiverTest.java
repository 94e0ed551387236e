/*
 * Feeds the SMS receiver hand-built PDUs and checks the announcement intent, the sender modes and
 * on-off switch, the message screen and its dismiss button, and the mail copy sent to a local
 * SMTPS server.
 */
package com.brarevel.logosattempt_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brarevel.logosattempt_alpha.PhoneTestSupport.assertSegments;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarevel.logoslibrary01.R;
import com.google.ads.AdView;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import jakarta.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Conscrypt is off, so the SMTPS connection to the local server uses the JVM's own SSL provider.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogosAttemptAlphaSMSReceiverTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // One contact, so that number announces a name and any other number is spelled out.
        PhoneTestSupport.addContact(app, "Bob", "5550002");
        // Ads are on so the screen carries a banner; the account login is reused for the mail copy
        // in the last two tests.
        prefs.edit()
                .putBoolean(app.getString(R.string.sms_enabled), true)
                .putString(app.getString(R.string.sms_custom_prefix), "Text from")
                .putBoolean(app.getString(R.string.ad_supported_app), true)
                .putString(app.getString(R.string.logos_gmail_username_preference), "me@gmail.com")
                .putString(app.getString(R.string.logos_gmail_password_preference), "secret")
                .commit();
    }

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x00);
        out.write(0x04);
        // The address length counts digits, not bytes: 7 for a seven-digit number.
        out.write(from.length());
        out.write(0x81);
        // An odd digit count is padded with F so the digits pair up.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            // Each pair is written with its digits swapped: "5550002F" yields 0x55, 0x05, 0x00,
            // 0xF2.
            out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        out.write(0x00);
        out.write(0x08);
        out.write(new byte[] {0x62, 0x10, 0x61, 0x21, 0x43, 0x00, 0x00}, 0, 7);
        // The body is UTF-16BE, two bytes per character.
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        // The length byte counts body bytes, 4 for "Hi"; write(int) keeps only the low eight bits,
        // so bodies stay within 127 characters.
        out.write(text.length);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /** One SMS, sent as one PDU per part. */
    private Intent receive(String from, String... parts) {
        // Each part becomes its own PDU with the same sender, and the receiver joins them: "Lunch
        // at " and "noon" give "Lunch at noon".
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            pdus[i] = pdu(from, parts[i]);
        }
        return PhoneTestSupport.broadcast(app, new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", pdus));
    }

    @Test
    public void smsIsAnnouncedWithPrefixSenderAndBodyAsOftenAsSet() {
        // Two announcements repeat the prefix, sender and body triple, giving six segments.
        prefs.edit().putString(app.getString(R.string.number_sms_announcements), "2").commit();

        Intent speech = receive("5550002", "Lunch at ", "noon");

        assertEquals(LogosAttemptAlphaUnifiedIntentService.class.getName(), speech.getComponent().getClassName());
        assertSegments(speech, "Text from ", "Bob ", "Lunch at noon", "Text from ", "Bob ", "Lunch at noon");
        for (int i = 0; i < 6; i++) {
            // Pauses are "400" after the prefix and the sender and "0" after the body, at
            // positions 2 and 5.
            assertEquals(i % 3 == 2 ? "0" : "400", speech.getStringExtra("PAUSE_SEGMENT" + i));
        }
        assertEquals("Lunch at noon", shadowOf(app).getNextStartedActivity().getStringExtra("SMSMessage"));
    }

    @Test
    public void senderModesAndTheSwitch() {
        // An unknown sender is spelled digit by digit, each digit preceded by a space.
        assertSegments(receive("5559876", "Hi"), "Text from ", " 5 5 5 9 8 7 6", "Hi");
        // Each announcement also queues a screen; clearing it keeps the final null check about the
        // disabled case only.
        shadowOf(app).clearNextStartedActivities();

        // Mode 2 skips unknown senders and still announces contacts.
        prefs.edit().putString(app.getString(R.string.sms_announce_contacts), "2").commit();
        assertNull(receive("5559876", "Hi"));
        assertSegments(receive("5550002", "Hi"), "Text from ", "Bob ", "Hi");
        shadowOf(app).clearNextStartedActivities();

        // Mode 3 skips even a contact.
        prefs.edit().putString(app.getString(R.string.sms_announce_contacts), "3").commit();
        assertNull(receive("5550002", "Hi"));

        // Back to mode 1, but with SMS off nothing is announced or shown.
        prefs.edit().putString(app.getString(R.string.sms_announce_contacts), "1")
                .putBoolean(app.getString(R.string.sms_enabled), false).commit();
        assertNull(receive("5550002", "Hi"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void smsScreenShowsTheMessageUntilDismissed() {
        receive("5550002", "Lunch at noon");
        Intent shown = shadowOf(app).getNextStartedActivity();
        LogosAttemptAlphaSMSDisplayer screen =
                Robolectric.buildActivity(LogosAttemptAlphaSMSDisplayer.class, shown).setup().get();
        TextView sender = (TextView) screen.findViewById(R.id.textViewSMSSenderName);
        TextView message = (TextView) screen.findViewById(R.id.textViewSMSMessage);
        // The sender line shows the contact's name, not the number.
        assertEquals("SMS From: Bob", sender.getText().toString());
        assertEquals("MESSAGE: Lunch at noon", message.getText().toString());
        LinearLayout banner = (LinearLayout) screen.findViewById(R.id.AnalyticsViewBlia);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        screen.findViewById(R.id.btnSMSDismiss01).performClick();

        assertEquals("", sender.getText().toString());
        assertEquals("", message.getText().toString());
        assertTrue(prefs.getBoolean(app.getString(R.string.boolean_TTS_DONE), false));
        assertTrue(screen.isFinishing());
    }

    /**
     * Starts an SMTPS server on a test port and points mail.smtps.port at it, since Mail reads
     * system properties. It turns the mail copy on and receives one SMS, which leaves the SMTP
     * service intent queued. Callers must stop the returned server.
     */
    private GreenMail mailServer() {
        GreenMail greenMail = new GreenMail(ServerSetupTest.SMTPS);
        greenMail.start();
        greenMail.setUser("me@gmail.com", "me@gmail.com", "secret");
        System.setProperty("mail.smtps.port", String.valueOf(greenMail.getSmtps().getPort()));
        // Lets the transport accept the local server's certificate.
        System.setProperty("mail.smtps.ssl.trust", "*");
        prefs.edit().putBoolean(app.getString(R.string.gmail_notification_sms), true).commit();
        receive("5550002", "Lunch at noon");
        return greenMail;
    }

    private void runMailService() {
        Intent notice = shadowOf(app).getNextStartedService();
        assertEquals(LogosAttemptAlphaSMTP.class.getName(), notice.getComponent().getClassName());
        // Builds the SMTP service and runs onHandleIntent on the test thread, so delivery has been
        // attempted before this returns.
        Robolectric.buildService(LogosAttemptAlphaSMTP.class, notice).create().get().onHandleIntent(notice);
    }

    @Test
    public void mailNoticeIsSentFromAndToTheUsersAccount() throws Exception {
        GreenMail greenMail = mailServer();
        try {
            runMailService();

            // The server may store the message a moment after the send, so the test waits up to
            // 5000 ms for one message.
            assertTrue(greenMail.waitForIncomingEmail(5000, 1));
            MimeMessage mail = greenMail.getReceivedMessages()[0];
            assertEquals("me@gmail.com", mail.getFrom()[0].toString());
            assertEquals("me@gmail.com", mail.getAllRecipients()[0].toString());
            assertEquals(app.getString(R.string.gmail_notification_subject), mail.getSubject());
            // Segments are joined with single spaces, and the prefix and sender already end in a
            // space, so "Text from " + " " + "Bob " + " " + body gives the double spaces.
            assertEquals("Text from  Bob  Lunch at noon", ((String) mail.getContent()).trim());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            greenMail.stop();
        }
    }

    @Test
    public void wrongPasswordSendsNothing() {
        GreenMail greenMail = mailServer();
        try {
            // The password changes after the SMS arrives but before the service runs, so the login
            // at send time uses the wrong one.
            prefs.edit().putString(app.getString(R.string.logos_gmail_password_preference), "wrong").commit();

            runMailService();

            assertEquals(0, greenMail.getReceivedMessages().length);
        } finally {
            greenMail.stop();
        }
    }
}

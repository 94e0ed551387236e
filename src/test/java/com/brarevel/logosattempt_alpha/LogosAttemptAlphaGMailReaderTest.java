/*
 * Runs the mail reader service against a local IMAPS server holding test messages. It checks the
 * speech intent started for each announcement scope and the screen that opens. A message already
 * read is not announced twice, and failures announce nothing and close the store. A fifteen-minute
 * alarm starts the reader.
 */
package com.brarevel.logosattempt_alpha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.brarevel.logoslibrary01.R;
import com.icegreen.greenmail.imap.ImapHostManager;
import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import javax.mail.Folder;

/**
 * Conscrypt is off, so the IMAPS connection to the local server goes through the JVM's own SSL
 * provider.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogosAttemptAlphaGMailReaderTest {
    private Application app;
    private SharedPreferences prefs;
    private GreenMail greenMail;
    private GreenMailUser user;
    private LogosAttemptAlphaGMailReader reader;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit()
                .putBoolean(app.getString(R.string.gmail_enabled), true)
                .putString(app.getString(R.string.gmail_custom_prefix), "New mail from")
                .putString(app.getString(R.string.logos_gmail_subject), "Subject")
                .putString(app.getString(R.string.logos_gmail_message), "Message")
                .putString(app.getString(R.string.logos_gmail_username_preference), "me@gmail.com")
                .putString(app.getString(R.string.logos_gmail_password_preference), "secret")
                .commit();
        // ServerSetupTest.IMAPS listens on a test port rather than the standard one, so the reader
        // is pointed at it through the system properties below.
        greenMail = new GreenMail(ServerSetupTest.IMAPS);
        greenMail.start();
        // The login must match the username and password preferences written above.
        user = greenMail.setUser("me@gmail.com", "me@gmail.com", "secret");
        System.setProperty("mail.imaps.port", String.valueOf(greenMail.getImaps().getPort()));
        // Lets the reader accept the local server's certificate.
        System.setProperty("mail.imaps.ssl.trust", "*");
        deliver("From: Carol <carol@example.com>\r\nSubject: Old news\r\n\r\nOld body");
        // Delivered second, so this multipart message is the newest; its plain-text part, not the
        // HTML part, is what gets announced and shown.
        deliver("From: Dave <dave@example.com>\r\nSubject: Dinner\r\nMIME-Version: 1.0\r\n"
                + "Content-Type: multipart/alternative; boundary=\"b\"\r\n\r\n"
                + "--b\r\nContent-Type: text/plain\r\n\r\nSee you at eight\r\n"
                + "--b\r\nContent-Type: text/html\r\n\r\n<p>See you at eight</p>\r\n--b--\r\n");
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    private void deliver(String raw) {
        user.deliver(GreenMailUtil.newMimeMessage(raw));
    }

    /**
     * Runs onHandleIntent directly on the test thread and returns the next started service, the
     * speech intent or null; the service stays in reader for the reflective check below.
     */
    private Intent runReader() {
        Intent check = new Intent(app, LogosAttemptAlphaGMailReader.class);
        reader = Robolectric.buildService(LogosAttemptAlphaGMailReader.class, check).create().get();
        reader.onHandleIntent(check);
        return shadowOf(app).getNextStartedService();
    }

    private void setScope(String scope) {
        // Also clears the remembered last-read message, so the same newest mail counts as new for
        // every scope.
        prefs.edit().putString(app.getString(R.string.logos_gmail_scope_announcements), scope)
                .remove(app.getString(R.string.last_read_gmail_message)).commit();
    }

    @Test
    public void alarmWakesTheGmailClientWhichStartsTheReader() throws Exception {
        new LogosAttemptAlphaNotifier(app).updateNotification();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // updateNotification, with mail checking on, schedules a repeating alarm every fifteen
        // minutes.
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.getIntervalMs());

        // Firing the alarm's PendingIntent and idling leads to the reader service being started.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LogosAttemptAlphaGMailReader.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());

        prefs.edit().putBoolean(app.getString(R.string.gmail_enabled), false).commit();
        new LogosAttemptAlphaNotifier(app).updateNotification();
        // Turning mail checking off and updating again cancels the alarm.
        assertNull(alarms.getNextScheduledAlarm());
    }

    @Test
    public void newestMailIsAnnouncedPerScopeAndShownOnce() {
        String[] lastSegments = {"New mail from", "Dave ", "Dinner", "See you at eight"};
        for (int scope = 1; scope <= 4; scope++) {
            setScope(String.valueOf(scope));
            Intent speech = runReader();
            // Segment counts per scope: 1 gives 1, 2 gives 2, 3 gives 4 and 4 gives 6; scope 1
            // ends with the prefix, 2 with the sender, 3 with the subject and 4 with the body.
            int count = scope < 3 ? scope : 2 * scope - 2;
            assertEquals(count, speech.getIntExtra("NUMBER_OF_SEGMENTS", -1));
            assertEquals("New mail from", speech.getStringExtra("MESSAGE_SEGMENT0"));
            assertEquals(lastSegments[scope - 1], speech.getStringExtra("MESSAGE_SEGMENT" + (count - 1)));
        }
        // The screen the reader opened shows sender, subject and the plain-text body, with the
        // HTML part left out.
        Intent shown = shadowOf(app).getNextStartedActivity();
        LogosAttemptAlphaSMSDisplayer screen =
                Robolectric.buildActivity(LogosAttemptAlphaSMSDisplayer.class, shown).setup().get();
        assertEquals("Gmail FROM: Dave SUBJECT: Dinner",
                ((TextView) screen.findViewById(R.id.textViewSMSSenderName)).getText().toString());
        assertEquals("MESSAGE: See you at eight",
                ((TextView) screen.findViewById(R.id.textViewSMSMessage)).getText().toString());

        // The last run stored this message as read, so a run with nothing new announces nothing.
        assertNull(runReader());

        deliver("From: Eve <eve@example.com>\r\nSubject: Plain\r\n\r\nPlain body");
        // A single-part message is read too: at scope 4 its body is the sixth segment, index 5.
        assertEquals("Plain body", runReader().getStringExtra("MESSAGE_SEGMENT5"));
    }

    private void assertNothingAnnouncedAndDisconnected() {
        assertNull(runReader());
        // Reads the reader's private inbox field to check that the store was closed even though
        // nothing was announced.
        Folder inbox = ReflectionHelpers.getField(reader, "inbox");
        assertFalse(inbox.getStore().isConnected());
    }

    @Test
    public void noNewMailAnEmptyOrAnUnopenableInboxAnnounceNothingAndDisconnect() throws Exception {
        // The first run announces and marks the newest mail read; its screen is cleared so the
        // final check sees only later runs.
        runReader();
        shadowOf(app).clearNextStartedActivities();
        assertNothingAnnouncedAndDisconnected();

        // An empty inbox must also end with nothing announced and the store closed.
        greenMail.purgeEmailFromAllMailboxes();
        assertNothingAnnouncedAndDisconnected();

        ImapHostManager host = greenMail.getManagers().getImapHostManager();
        // Marks the inbox unselectable, so opening it fails.
        host.getStore().setSelectable(host.getInbox(user), false);
        assertNothingAnnouncedAndDisconnected();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void missingOrWrongLoginAnnouncesNothing() {
        // An empty username stops the run before any announcement.
        prefs.edit().putString(app.getString(R.string.logos_gmail_username_preference), "").commit();
        assertNull(runReader());

        // The username is restored but the password is wrong, so the login fails, again with
        // nothing announced or shown.
        prefs.edit().putString(app.getString(R.string.logos_gmail_username_preference), "me@gmail.com")
                .putString(app.getString(R.string.logos_gmail_password_preference), "wrong").commit();
        assertNull(runReader());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

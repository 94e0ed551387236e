/*
 * Checks the Gmail inbox over IMAP and announces the newest message once. onHandleIntent runs only
 * when the phone is idle and Gmail is enabled: it logs in with stored credentials, opens Inbox
 * read-only, and compares the message count with the last count saved in preferences, so the same
 * newest message is not announced twice. For a new count it extracts sender, subject and body
 * text, with getText walking the MIME parts, builds parallel text and pause segment lists by
 * announcement scope, sends them to LogosAttemptAlphaUnifiedIntentService and opens
 * LogosAttemptAlphaSMSDisplayer. The folder and store are closed at the end of each run.
 */
package com.brarevel.logosattempt_alpha;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.brarevel.logoslibrary01.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.NoSuchProviderException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;

public class LogosAttemptAlphaGMailReader extends IntentService {
    /**
     * Set to success before connecting and to failure only when connect throws; the inbox steps
     * run only on success.
     */
    private static final int AUTHENTICATION_SUCCESSFUL = 0;
    private static final int AUTHENTICATION_FAILURE = 1;


    //ANNOUNCEMENT SCOPES
    private static final int NEW_GMAIL_RECEIVED = 1;
    /**
     * Scope values match the logos_gmail_scope_announcements preference parsed as an integer, each
     * adding more spoken segments than the one before.
     */
    private static final int NEW_GMAIL_FROM = 2;
    private static final int NEW_GMAIL_FROM_SUBJECT = 3;
    private static final int NEW_GMAIL_FROM_SUBJECT_MESSAGE = 4;

    /**
     * Default for last_read_gmail_message, so the first run differs from any real count and
     * announces.
     */
    private static final int NEVER_READ_GMAIL_MESSAGE_BEFORE = -1;

    /**
     * Sender, subject and body of the newest message, filled in during onHandleIntent and read by
     * the segment switch.
     */
    private String GMAIL_FROM;
    private String GMAIL_FROM_PREFIX;
    private String GMAIL_SUBJECT;
    private String GMAIL_MESSAGE;
    private Context context;
    private int authentication_status;
    private Folder inbox = null;
    private ArrayList<String> TTS_Message_Segments = null;
    private ArrayList<String> TTS_Pause_Segments = null;
    /**
     * Inbox size at the last check; JavaMail numbers messages from 1, so this is also the newest
     * message's number.
     */
    private int message_count = 0;

    /**
     * Set by getText on every text leaf it returns, true when that leaf is text/html.
     */
    private boolean textIsHtml = false;


    //"Default" Constructor
    public LogosAttemptAlphaGMailReader() {
        // The name passed to IntentService labels its worker thread.
        super("GMailReader");
    }

    /**
     * Return the text content of a part. In alternatives an HTML part is preferred over plain text;
     * nested multiparts are searched in order.
     */
    /*
    If textIsHtml is true then the mail may contain embedded
    images so will need to be rendered in a browser object rather than a textview...
     */
    private String getText(Part p) throws MessagingException, IOException {
        // Text leaves return their content directly. In multipart/alternative, plain text is
        // remembered but scanning goes on, a non-null HTML part wins at once, and any other part
        // type ends the scan with its own result; e.g. parts [text/plain, text/html] yield the
        // HTML. Other multiparts return the first part, in order, that gives non-null text, and
        // anything else yields null.
        String text = null;
        Part bp;
        Multipart mp;
        if (p.isMimeType("text/*")) {
            String s = (String) p.getContent();
            textIsHtml = p.isMimeType("text/html");
            return s;
        }

        if (p.isMimeType("multipart/alternative")) {
            text = null;
            mp = (Multipart)p.getContent();
            for (int i = 0; i < mp.getCount(); i++) {
                bp = mp.getBodyPart(i);
                // Only the first plain part is kept, so a later HTML part can still replace it.
                if (bp.isMimeType("text/plain")) {
                    if (text == null)
                        text = getText(bp);
                    continue;
                } else if (bp.isMimeType("text/html")) {
                    String s = getText(bp);
                    if (s != null)
                        return s;
                } else {
                    return getText(bp);
                }
            }
            return text;
        } else if (p.isMimeType("multipart/*")) {
            mp = (Multipart)p.getContent();
            for (int i = 0; i < mp.getCount(); i++) {
                String s = getText(mp.getBodyPart(i));
                if (s != null)
                    return s;
            }
        }

        return null;
    }

    protected void onHandleIntent(Intent intent) {
        context = getApplicationContext();
        // Segment lists are rebuilt per intent so one run's announcement never carries over into
        // the next.
        TTS_Message_Segments = new ArrayList<String>();
        TTS_Pause_Segments = new ArrayList<String>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The spoken prefix comes from either the preset selection or the user's custom text,
        // chosen by a switch preference.
        if (prefs.getBoolean(getString(R.string.gmail_prefix_default_values), false)) {
            GMAIL_FROM_PREFIX = prefs.getString(getString(R.string.gmail_prefix_selection), "");
        } else {
            GMAIL_FROM_PREFIX = prefs.getString(getString(R.string.gmail_custom_prefix), "");
        }

        String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        // Intents from LogosAttemptAlphaGmailClient carry no phone state, so they are treated as
        // idle.
        if (phone_state == null) {
            phone_state = TelephonyManager.EXTRA_STATE_IDLE;
        }

        if (phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE) && prefs.getBoolean(getString(R.string.gmail_enabled), false)) {
            authentication_status = AUTHENTICATION_SUCCESSFUL;

                // Index 0 is the IMAP host, 1 the username and 2 the password, all passed to
                // connect in that order.
                String[] imapLogin = new String[3];
                imapLogin[0] = "imap.gmail.com";
                imapLogin[1] = prefs.getString(getString(R.string.logos_gmail_username_preference), null);
                imapLogin[2] = prefs.getString(getString(R.string.logos_gmail_password_preference), null);
                // Nothing is fetched when either credential is missing or empty.
                if(!((imapLogin[1] == null) || (imapLogin[2] == null) || (imapLogin[1].equals("")) || (imapLogin[2].equals("")))){
                    //Get system properties
                    Properties props = System.getProperties();
                    // getDefaultInstance shares one Session across the process, built from the
                    // system properties.
                    Session session = Session.getDefaultInstance(props, null);

                    Store store = null;
                    try {
                        store = session.getStore("imaps");
                    } catch (NoSuchProviderException e) {
                        e.printStackTrace();
                    }
                    try {
                        store.connect(imapLogin[0], imapLogin[1], imapLogin[2]);
                    } catch (MessagingException e) {
                        e.printStackTrace();
                        // Marking failure skips the inbox step; the cleanup below closes the
                        // folder if one is still open and the store if it is connected.
                        authentication_status = AUTHENTICATION_FAILURE;
                        try {
                      /* Close the folder and disconnect from the server */
                            if (null != inbox) {
                                if (inbox.isOpen()) {
                                    inbox.close(true);
                                }
                            }
                            if (store.isConnected()) {
                                store.close();
                            }
                        } catch (final Exception ex) {
                            Log.e(this.getClass().toString(), ex.getMessage(), ex);
                        }
                    }
                    if (authentication_status == AUTHENTICATION_SUCCESSFUL) {
                        try {

                            //Open the user's Gmail INBOX
                            inbox = store.getFolder("Inbox");
                        } catch (MessagingException e) {
                            e.printStackTrace();
                        }
                        try {
                            inbox.open(Folder.READ_ONLY);
                        } catch (MessagingException e) {
                            e.printStackTrace();
                        }

                        //Read the latest message in the user's INBOX; an empty or unopened one has none
                        Message message = null;
                        try {
                            message_count = inbox.getMessageCount();
                            // Reading only when the folder is open and non-empty leaves message
                            // null otherwise, which skips the announcement.
                            if (inbox.isOpen() && message_count > 0)
                                message = inbox.getMessage(message_count);
                        } catch (MessagingException e) {
                            e.printStackTrace();
                        }
                        // Comparison is by count: e.g. a stored 41 and an inbox of 42 announces
                        // message 42 and stores 42, while an unchanged 42 does nothing. The count
                        // is saved before extraction, so a failure below does not lead to another
                        // attempt on the same count.
                        if(message != null && message_count != prefs.getInt(getString(R.string.last_read_gmail_message), NEVER_READ_GMAIL_MESSAGE_BEFORE)){
                            prefs.edit().putInt(getString(R.string.last_read_gmail_message), message_count).commit();

                            try {
                                Address[] addresses = message.getFrom();
                                // With several From addresses the last one wins; a display name
                                // longer than two characters before '<' keeps only that part, e.g.
                                // ABC <x> becomes "ABC ".
                                for (Address address : addresses) {
                                    GMAIL_FROM = address.toString();
                                    int lthan = GMAIL_FROM.indexOf("<");
                                    if (lthan > 2) {
                                        GMAIL_FROM = GMAIL_FROM.substring(0, lthan);
                                    }
                                }
                                GMAIL_SUBJECT = message.getSubject();

                                try {
                                    Object msgContent = message.getContent();
                                    if (msgContent instanceof Multipart) {
                                        Multipart multipart = (Multipart)msgContent;
                                        // Only the first body part of a multipart message is
                                        // examined.
                                        for (int j = 0; j < 1; j++) {
                                            BodyPart bodyPart = multipart.getBodyPart(j);
                                            String disposition = bodyPart.getDisposition();
                                            if (disposition != null && (disposition.equalsIgnoreCase("ATTACHMENT"))) {
                   /* attachments are not read */
                                                bodyPart.getDataHandler();

                                            } else {
                                                // A result that is null or the literal text null
                                                // leaves GMAIL_MESSAGE unchanged.
                                                if (getText(bodyPart) != null && !getText(bodyPart).equals("null")) {
                                                    GMAIL_MESSAGE = getText(bodyPart);
                                                }
                                            }
                                        }
                                    } else {
                                        // Non-multipart content, usually a plain string, is used
                                        // through toString.
                                        GMAIL_MESSAGE = message.getContent().toString();
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } catch (MessagingException e) {
                                e.printStackTrace();
                            }
                            // Unknown scope values add no segments, yet the service is still
                            // started with zero segments.
                            int gmail_preference = Integer.parseInt(prefs.getString(getString(R.string.logos_gmail_scope_announcements), "1"));
                            switch (gmail_preference) {
                                case NEW_GMAIL_RECEIVED:
                                    TTS_Message_Segments.add(GMAIL_FROM_PREFIX);
                                    TTS_Pause_Segments.add("10"); //No pause
                                    break;
                                case NEW_GMAIL_FROM:
                                    // From this scope on, pause 200 follows a label or prefix and
                                    // 400 follows a value, matching the short and long pauses of
                                    // the caller ID receiver.
                                    TTS_Message_Segments.add(GMAIL_FROM_PREFIX);
                                    TTS_Pause_Segments.add("200"); //Short pause
                                    TTS_Message_Segments.add(GMAIL_FROM);
                                    TTS_Pause_Segments.add("400"); //Long pause
                                    break;
                                case NEW_GMAIL_FROM_SUBJECT:
                                    TTS_Message_Segments.add(GMAIL_FROM_PREFIX);
                                    TTS_Pause_Segments.add("200"); //Short pause
                                    TTS_Message_Segments.add(GMAIL_FROM);
                                    TTS_Pause_Segments.add("400"); //Long pause

                                    // Each field is introduced by a spoken label read from
                                    // preferences before the value itself.
                                    TTS_Message_Segments.add(prefs.getString(getString(R.string.logos_gmail_subject), ""));
                                    TTS_Pause_Segments.add("200"); //Short pause
                                    TTS_Message_Segments.add(GMAIL_SUBJECT);
                                    TTS_Pause_Segments.add("400"); //Long pause
                                    break;
                                case NEW_GMAIL_FROM_SUBJECT_MESSAGE:
                                    TTS_Message_Segments.add(GMAIL_FROM_PREFIX);
                                    TTS_Pause_Segments.add("200"); //Short pause
                                    TTS_Message_Segments.add(GMAIL_FROM);
                                    TTS_Pause_Segments.add("400"); //Long pause

                                    TTS_Message_Segments.add(prefs.getString(getString(R.string.logos_gmail_subject), ""));
                                    TTS_Pause_Segments.add("200"); //Short pause
                                    TTS_Message_Segments.add(GMAIL_SUBJECT);
                                    TTS_Pause_Segments.add("400"); //Long pause

                                    TTS_Message_Segments.add(prefs.getString(getString(R.string.logos_gmail_message), ""));
                                    TTS_Pause_Segments.add("200"); //Short pause
                                    TTS_Message_Segments.add(GMAIL_MESSAGE);
                                    TTS_Pause_Segments.add("400"); //Long pause
                                    break;
                                default:
                                    break;
                            }
                            // Extras use the same MESSAGE_SEGMENTi, PAUSE_SEGMENTi and
                            // NUMBER_OF_SEGMENTS layout as the caller ID receiver.
                            Intent mIntent = new Intent(context, LogosAttemptAlphaUnifiedIntentService.class);
                            for (int i = 0; i < TTS_Message_Segments.size(); i++) {
                                mIntent.putExtra("MESSAGE_SEGMENT" + i, TTS_Message_Segments.get(i));
                                mIntent.putExtra("PAUSE_SEGMENT" + i, TTS_Pause_Segments.get(i));
                            }
                            mIntent.putExtra("NUMBER_OF_SEGMENTS", TTS_Message_Segments.size());
                            context.startService(mIntent);


                            // The display activity reuses SMS extra names: incoming_number carries
                            // the sender, SMSSenderName the subject and SMSMessage the body.
                            // NEW_TASK is needed because the start comes from a service context.
                            Intent i = new Intent(context, LogosAttemptAlphaSMSDisplayer.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.putExtra("incoming_number", GMAIL_FROM);
                            i.putExtra("SMSSenderName", GMAIL_SUBJECT);
                            i.putExtra("SMSMessage", GMAIL_MESSAGE);
                            context.startActivity(i);
                        }
                        // Closing the folder with true also expunges messages marked deleted; the
                        // store is closed only if still connected.
                        try {
      /* Close the folder and disconnect from the server */
                            if (inbox.isOpen()) {
                                inbox.close(true);
                            }
                            if (store.isConnected()) {
                                store.close();
                            }
                        } catch (final Exception ex) {
                            Log.e(this.getClass().toString(), ex.getMessage(), ex);
                        }
                    }
                }
        }
    }
}

/*
 * Receiver tests seed a contact so a number lookup can find a name, send a broadcast, and then
 * check the numbered message extras of the service intent that the receiver started.
 */
package com.brarevel.logosattempt_alpha;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;

import com.android.providers.standin.PhoneProvidersStandIn;

import org.robolectric.Robolectric;

/** What the receiver tests share: a contact in the stand-in provider, broadcasts, segment checks. */
final class PhoneTestSupport {
    private PhoneTestSupport() {
    }

    static void addContact(Application app, String name, String number) {
        // Registers the provider only under the contacts authority, so PhoneLookup queries see
        // this row.
        Robolectric.setupContentProvider(PhoneProvidersStandIn.class, ContactsContract.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.PhoneLookup.DISPLAY_NAME, name);
        contact.put(ContactsContract.PhoneLookup.NUMBER, number);
        app.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
    }

    /** Sends the broadcast through the manifest's receivers and returns the next started service. */
    static Intent broadcast(Application app, Intent intent) {
        app.sendBroadcast(intent);
        // Idling runs the receivers' onReceive before the started service is read; null comes back
        // if none started.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    static void assertSegments(Intent service, String... segments) {
        // The default of -1 makes a missing count fail even when zero segments are expected; pause
        // extras are not checked.
        assertEquals(segments.length, service.getIntExtra("NUMBER_OF_SEGMENTS", -1));
        for (int i = 0; i < segments.length; i++) {
            assertEquals(segments[i], service.getStringExtra("MESSAGE_SEGMENT" + i));
        }
    }
}

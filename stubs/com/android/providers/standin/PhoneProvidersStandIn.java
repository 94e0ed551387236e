/*
 * Stand-in for the phone's own contacts and call-log providers, which the Robolectric host lacks.
 * Register one instance for each authority ("com.android.contacts", "call_log"). Contacts rows
 * (display_name, number) inserted under any contacts URI are found by PhoneLookup filter queries,
 * whose last path segment is the number; call-log rows (number, date, name, type) inserted under
 * CallLog.Calls.CONTENT_URI are queried with the caller's projection, selection and sort order.
 */
package com.android.providers.standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

public class PhoneProvidersStandIn extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // In-memory database, so rows last only as long as this provider instance, whereas the
        // platform providers keep them on disk.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, number TEXT)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, date INTEGER,"
                + " name TEXT, type INTEGER)");
        return true;
    }

    private static String table(Uri uri) {
        return CallLog.AUTHORITY.equals(uri.getAuthority()) ? "calls" : "contacts";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        if (!uri.toString().startsWith(ContactsContract.PhoneLookup.CONTENT_FILTER_URI.toString())) {
            return db.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        }
        String number = uri.getLastPathSegment();
        MatrixCursor matches = new MatrixCursor(projection);
        Cursor contacts = db.query("contacts", null, null, null, null, null, "_id");
        while (contacts.moveToNext()) {
            if (PhoneNumberUtils.compare(number, contacts.getString(contacts.getColumnIndex("number")))) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = contacts.getString(contacts.getColumnIndex(projection[i]));
                }
                matches.addRow(row);
            }
        }
        contacts.close();
        return matches;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here; the platform providers report a MIME type for their URIs.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, selection, selectionArgs);
    }
}

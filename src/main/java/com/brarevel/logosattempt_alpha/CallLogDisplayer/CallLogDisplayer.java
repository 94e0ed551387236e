/*
 * Shows the device call log as a list of icon-and-text rows and keeps a shared-preference flag
 * telling whether that list is on screen. onCreate sets the flag to true, shows an ad, reads every
 * call-log entry in the provider's default order (newest first), builds one IconifiedText per call
 * and hands the list to an IconifiedTextListAdapter. Each of onPause, onStop, onDestroy and
 * onDetachedFromWindow sets the flag back to false, closes the cursor and finishes the activity,
 * so leaving the screen in any way ends it.
 */
package com.brarevel.logosattempt_alpha.CallLogDisplayer;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.widget.LinearLayout;

import com.brarevel.logosattempt_alpha.AdMobProvider;
import com.brarevel.logoslibrary01.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CallLogDisplayer extends ListActivity {
	
	int numberColumn;

	// Call log cursor
	private Cursor c = null;

	SharedPreferences prefs;
	/**
	 * Key read from string resources; it is written true when the list opens and false on every
	 * exit path.
	 */
	private String displayCallLogKey;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log);

		displayCallLogKey = getApplicationContext().getString(
				R.string.display_call_log);

		// Mark the call log as displayed
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// commit() writes the flag synchronously before the rest of setup runs.
		prefs.edit().putBoolean(
				displayCallLogKey,
				true).commit();

		// Ad container
		LinearLayout adLayout = (LinearLayout) findViewById(
				R.id.AnalyticsViewBliaCallLog);

		// Admob presentation
		AdMobProvider admobprovider = new AdMobProvider();

		// Show Advertisement
		admobprovider.show(this, adLayout);		

		c = this.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, null,
				null, null, CallLog.Calls.DEFAULT_SORT_ORDER);
		this.startManagingCursor(c);

		numberColumn = c.getColumnIndex(CallLog.Calls.NUMBER);
		int dateColumn = c.getColumnIndex(CallLog.Calls.DATE);
		int nameColumn = c.getColumnIndex(CallLog.Calls.CACHED_NAME);
		int typeColumn = c.getColumnIndex(CallLog.Calls.TYPE);

		ArrayList<IconifiedText> callList = new ArrayList<IconifiedText>();
		// moveToFirst is false for an empty log, so the loop is skipped and the adapter gets an
		// empty list.
		if (c.moveToFirst()) {
			do {
				String callerPhoneNumber = c.getString(numberColumn);
				long callDateLong = c.getLong(dateColumn);
				int callType = c.getInt(typeColumn);
				String callName = c.getString(nameColumn);
				if (callName == null) {
					callName = "UNKNOWN";
				}
				Drawable currentIcon = null;
				// Any other call type leaves the icon null.
				switch (callType) {
				case CallLog.Calls.INCOMING_TYPE:
					currentIcon = this.getResources().getDrawable(
							R.drawable.ic_call_incoming_holo_dark);
					break;
				case CallLog.Calls.OUTGOING_TYPE:
					currentIcon = this.getResources().getDrawable(
							R.drawable.ic_call_outgoing_holo_dark);
					break;
				case CallLog.Calls.MISSED_TYPE:
					currentIcon = this.getResources().getDrawable(
							R.drawable.ic_call_missed_holo_dark);
					break;
				}

				// The pattern "HH" is the 24-hour clock, so 13:05 shows as 13:05.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");

				// format(Object) takes the epoch-millisecond long as a Number and renders it in
				// the device's default time zone.
				String dateString = formatter.format(callDateLong);

				// A cached contact name replaces the number in the row, so a saved contact shows
				// by name and an unknown caller by number.
				if (!callName.equals("UNKNOWN"))
					callerPhoneNumber = callName;

				// Row text is "@ ", the formatted time, two spaces, "# " and then the name or
				// number.
				callList.add(new IconifiedText("@ " + dateString + "  # " + callerPhoneNumber,
						currentIcon));
			} while (c.moveToNext());
		}
		// The rows are already copied into callList, so the adapter no longer needs the cursor.
		c.close();

		IconifiedTextListAdapter adapter = new IconifiedTextListAdapter(this);
		adapter.setListItems(callList);
		this.setListAdapter(adapter);
	}
	
	/**
	 * Clears the on-screen flag so other code reading the preference sees the list as closed.
	 */
	protected void onDestroy() {
		super.onDestroy();
		prefs.edit().putBoolean(
				displayCallLogKey,
				false).commit();
		c.close();
		finish();
	}
	
	/**
	 * Finishing on pause means returning to this screen always runs onCreate again and rereads the
	 * log.
	 */
	protected void onPause() {
		super.onPause();
		prefs.edit().putBoolean(
				displayCallLogKey,
				false).commit();
		c.close();
		finish();
	}

	protected void onStop() {
		super.onStop();
		prefs.edit().putBoolean(
				displayCallLogKey,
				false).commit();
		c.close();
		finish();
	}

	/**
	 * Same cleanup as the lifecycle callbacks, run when the window is detached.
	 */
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		prefs.edit().putBoolean(
				displayCallLogKey,
				false).commit();
		c.close();
		finish();
	}
}

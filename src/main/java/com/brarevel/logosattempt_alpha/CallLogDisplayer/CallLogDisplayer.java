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

/**
 * Lists the call log newest first and shows the contact name in place of the number when one is
 * known.
 */
public class CallLogDisplayer extends ListActivity {
	
	int numberColumn;

	// Call log cursor
	private Cursor c = null;

	SharedPreferences prefs;
	private String displayCallLogKey;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_log);

		displayCallLogKey = getApplicationContext().getString(
				R.string.display_call_log);

		// Mark the call log as displayed
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag stays true only while this screen is up. Each lifecycle exit below resets it
		// and finishes the activity.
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
				null, null, "date DESC");
		this.startManagingCursor(c);

		numberColumn = c.getColumnIndex("number");
		int dateColumn = c.getColumnIndex("date");
		int nameColumn = c.getColumnIndex("name");
		int typeColumn = c.getColumnIndex("type");

		ArrayList<IconifiedText> callList = new ArrayList<IconifiedText>();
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
				// The values 1, 2 and 3 match CallLog.Calls incoming, outgoing and missed. Any
				// other type leaves the icon null.
				switch (callType) {
				case 1:
					currentIcon = this.getResources().getDrawable(
							R.drawable.ic_call_incoming_holo_dark);
					break;
				case 2:
					currentIcon = this.getResources().getDrawable(
							R.drawable.ic_call_outgoing_holo_dark);
					break;
				case 3:
					currentIcon = this.getResources().getDrawable(
							R.drawable.ic_call_missed_holo_dark);
					break;
				}

				// The pattern "HH" is the 24-hour clock, so 13:05 shows as 13:05.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");

				String dateString = formatter.format(callDateLong);

				if (!callName.equals("UNKNOWN"))
					callerPhoneNumber = callName;

				callList.add(new IconifiedText("@ " + dateString + "  # " + callerPhoneNumber,
						currentIcon));
			} while (c.moveToNext());
		}
		c.close();

		IconifiedTextListAdapter adapter = new IconifiedTextListAdapter(this);
		adapter.setListItems(callList);
		this.setListAdapter(adapter);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		prefs.edit().putBoolean(
				displayCallLogKey,
				false).commit();
		c.close();
		finish();
	}
	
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

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		prefs.edit().putBoolean(
				displayCallLogKey,
				false).commit();
		c.close();
		finish();
	}
}

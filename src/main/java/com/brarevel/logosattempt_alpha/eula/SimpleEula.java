/*
 * Checks a stored boolean and, while it is not yet true, shows a modal terms dialog whose two
 * buttons either set that boolean or close the calling activity.
 */
package com.brarevel.logosattempt_alpha.eula;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brarevel.logoslibrary01.R;

/**
 * Shows the terms of use until the user accepts them. Accepting is stored under logos_license;
 * declining closes the activity that asked.
 */
public class SimpleEula {
	private Activity mActivity;

	public SimpleEula(Activity context) {
		mActivity = context;
	}

	public void show() {
		// The flag's key comes from a string resource, so changing that string's value makes every
		// user accept again.
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
		final String licenseKey = mActivity.getString(R.string.logos_license);
		if (prefs.getBoolean(licenseKey, false)) {
			return;
		}
		// Not cancelable, so the back key cannot dismiss it and one of the two buttons must be
		// pressed.
		new AlertDialog.Builder(mActivity)
				.setTitle(R.string.license_title)
				.setMessage(R.string.license_message)
				.setCancelable(false)
				.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// commit writes the flag synchronously, so a later show() in the same run
						// already returns early.
						prefs.edit().putBoolean(licenseKey, true).commit();
						dialog.dismiss();
					}
				})
				.setNegativeButton("Decline", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The flag is left unset, so the dialog comes back on the next show().
						dialog.dismiss();
						mActivity.finish();
					}
				})
				.show();
	}
}

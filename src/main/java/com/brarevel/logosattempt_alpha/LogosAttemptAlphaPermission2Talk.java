package com.brarevel.logosattempt_alpha;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class LogosAttemptAlphaPermission2Talk {
	/**
	 * Determines whether Phone is off-hook.
	 * CALL_STATE_OFFHOOK = 2, i.e. currently in a call.
	 * @param context
	 */
	static boolean permission2TalkPhoneOFFHOOK(Context context)
	{
		TelephonyManager phoneMgr = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);
		// True only while a call is dialing, active or on hold; ringing and idle both give false.
		return phoneMgr.getCallState()==TelephonyManager.CALL_STATE_OFFHOOK;

	}
	

	/**
	 * Looks up the contact display name for a phone number.
	 * Returns the number itself if no contact matches.
	 */
	static String contactsName(Context myContext, String number)
	{
		String[] projection = new String[] {
				ContactsContract.PhoneLookup.DISPLAY_NAME,
				ContactsContract.PhoneLookup._ID
		};
		// Starts as the number itself, so a lookup with no matching contact returns the number
		// unchanged.
		String NameToUse = number;
		// The number is URI-encoded so characters such as '+' or '#' stay inside one path segment
		// of the filter URI.
		Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, 
				Uri.encode(number));
		Cursor cursor = myContext.getContentResolver().query(contactUri, projection, null, null, null);
		// Only the first matching row is used; if several contacts share the number, the
		// provider's row order decides the name.
		if (cursor.moveToFirst()) {
			String contactName =cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
			//we have contact name now....
			cursor.close();
			NameToUse = contactName;
		}else 
		{

			cursor.close();
		}
		return NameToUse;
	}

	
	/**
	 * Builds a banner AdView with the unit id from AdMobID; the caller must add the returned view
	 * to a layout.
	 */
	public AdView AdHelper(Activity activity)
	{
		AdMobID my_ad_mob = new AdMobID();
		String MY_AD_UNIT_ID = my_ad_mob.My_AD_Unit_ID();

		// Create the adView.
		AdView adView = new AdView(activity, AdSize.BANNER, MY_AD_UNIT_ID);

		//set test devices
		AdRequest adRequest = new AdRequest();
		adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
		adRequest.addTestDevice("057921F98438F274DE3531B296260873");
		adRequest.addTestDevice("66E0E9CB4CD1EA0CBD75B5B9274EE562");
		
		//Fire ad
		adView.loadAd(adRequest);
		
		return adView;
	}



}

/*
 * Settings screen that shows the terms-of-use dialog, refreshes the status notification, fills the
 * audio-language list from a saved string of locale indexes, and lets the user play a test phrase.
 * The list's stored values are positions in Locale.getAvailableLocales(), and the test button
 * reads the chosen value back and indexes that same array, so both sides depend on the array's
 * order. Changing any of four notification-related preferences re-runs updateNotification; the
 * listener is registered in onCreate and removed in onDestroy.
 */
package com.brarevel.logosattempt_alpha;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;

import com.brarevel.logosattempt_alpha.eula.SimpleEula;
import com.brarevel.logoslibrary01.R;

import java.util.ArrayList;
import java.util.Locale;

public class LogosAttemptAlphaPreferenceActivityNew extends PreferenceActivity implements 
	SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener{
	

	
	/**
	 * This class is used to display settings to user and perform pertinent action based upon
	 * user selections.
	 */
	private String AvailableLocalesString = null;
	/**
	 * Parallel lists: entries holds the "Language(Country)" labels and entryValues holds the
	 * matching locale index strings.
	 */
	private ArrayList<CharSequence> entries = null;
	private ArrayList<CharSequence> entryValues = null;
	/**
	 * Segments queued for one test-audio request; they are cleared after each click so repeated
	 * presses don't pile up.
	 */
	private ArrayList<String> TTS_Message_Segments = null;
	private ArrayList<String> TTS_Pause_Segments = null;
	private CharSequence[] entriesArray;
	private CharSequence[] entryValuesArray;
	private String displayLanguage, displayCountry;
	private SharedPreferences prefs;

	private LogosAttemptAlphaNotifier mNotifier;

	@SuppressWarnings("null")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//this call displays terms of use upon first-start,and blacks-out rest of app
		new SimpleEula(this).show();
		
		entries = new ArrayList<CharSequence>();
		entryValues = new ArrayList<CharSequence>();
		TTS_Message_Segments= new ArrayList<String>();
		TTS_Pause_Segments= new ArrayList<String>();
			
		mNotifier = new LogosAttemptAlphaNotifier(this);
		mNotifier.updateNotification();		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);	
		
		/**Get saved locale strings. ***/
		AvailableLocalesString = prefs.getString(getString(R.string.available_locales), AvailableLocalesString);

		/** Split strings and store only those truly available.***/
		String[] AvailableLocalesIndex;
		// When nothing is saved, "0_".split("_") yields just ["0"], so the loop below adds no
		// languages.
		if(AvailableLocalesString != null)
			AvailableLocalesIndex = AvailableLocalesString.split("_");
		else
			{
				AvailableLocalesIndex = "0_".split("_");
			}
		Locale[] locales = Locale.getAvailableLocales();
		// Starts at 1 to skip the placeholder; for "0_12_40" this adds labels for locales[12] and
		// locales[40] with values "12" and "40".
		for(int i = 1; i < AvailableLocalesIndex.length; i++ ){
			//getDisplayLanguage
			displayLanguage = locales[Integer.parseInt(AvailableLocalesIndex[i])].getDisplayLanguage();
			displayCountry = locales[Integer.parseInt(AvailableLocalesIndex[i])].getDisplayCountry();
			entries.add( displayLanguage +"(" + displayCountry + ")");
			entryValues.add( AvailableLocalesIndex[i]);
		}
		
		PreferenceManager preferenceManager = getPreferenceManager();
        SharedPreferences sharedPreferences = preferenceManager.getSharedPreferences();
        // Registered before the preference XML is inflated, so later user changes reach
        // onSharedPreferenceChanged.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        
		// Devices below API 14 and devices on API 14 and up get separate preference layouts.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
		{
			addPreferencesFromResource(R.xml.preference_for_sdk_below_14);
        }
        else
        addPreferencesFromResource(R.xml.preference_for_sdk_over_14);	
			
		final Preference button = findPreference(getString(R.string.test_audio_button));

		final ListPreference listPreference = (ListPreference) findPreference(getString(R.string.logos_audio_language));
		/***Use parallel arrays of display names and locale indexes;
		 * store arraylists into basic arrays to satisfy existing syntax.
		 * */
		entriesArray =new CharSequence [entries.size()];
		entryValuesArray =new CharSequence[entryValues.size()];
		
		entries.toArray(entriesArray);
		entryValues.toArray(entryValuesArray);
		//important to set entries and entryValues...both
		listPreference.setEntries(entriesArray) ;
		listPreference.setEntryValues(entryValuesArray);
		
		button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {	
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Locale[] locales = Locale.getAvailableLocales();
				Locale l;

				// Uses the saved language index when one exists, otherwise the device's default
				// locale.
				if(prefs.contains(getString(R.string.logos_audio_language))){
					l = locales[Integer.valueOf(prefs.getString(getString(R.string.logos_audio_language), "33"))];
				}else{
					l = Locale.getDefault();
				}
				

				// getDisplayLanguage() names the language in the device's default locale, so these
				// English names match only when it renders them in English; any other result gets
				// the generic phrase.
				if(l.getDisplayLanguage().equals("French")){
					TTS_Message_Segments.add(getString(R.string.launch_test_audio_settings_french));
				}else if(l.getDisplayLanguage().equals("German")){
					TTS_Message_Segments.add(getString(R.string.launch_test_audio_settings_german));
				}else if(l.getDisplayLanguage().equals("Italian")){
					TTS_Message_Segments.add(getString(R.string.launch_test_audio_settings_italian));
				}else if(l.getDisplayLanguage().equals("Spanish")){
					TTS_Message_Segments.add(getString(R.string.launch_test_audio_settings_spanish));
				}else if(l.getDisplayLanguage().equals("Portuguese")){
					TTS_Message_Segments.add(getString(R.string.launch_test_audio_settings_portuguese));
				}else {
					TTS_Message_Segments.add(getString(R.string.launch_test_audio_settings));
				}
				
				// A pause of "10" pairs with the single message segment; the service matches the
				// two by index.
				TTS_Pause_Segments.add("10");
				Intent mIntent = new Intent(getApplicationContext(), LogosAttemptAlphaUnifiedIntentService.class);
				int index = 0;
				// Extras are keyed MESSAGE_SEGMENT0, PAUSE_SEGMENT0 and so on, with
				// NUMBER_OF_SEGMENTS telling the service how many to read.
				for (index = 0; index < TTS_Message_Segments.size(); index++){
					mIntent.putExtra("MESSAGE_SEGMENT" + index,TTS_Message_Segments.get(index));
					mIntent.putExtra("PAUSE_SEGMENT" + index,TTS_Pause_Segments.get(index));
				}
				mIntent.putExtra("NUMBER_OF_SEGMENTS",TTS_Message_Segments.size());
				startService(mIntent);
				
				//clear arraylists
				TTS_Message_Segments.clear();
				TTS_Pause_Segments.clear();
				return true;
			}		
		});
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed activity stops receiving
        // preference callbacks.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

		// Each of these four toggles changes what the notification shows, so each one refreshes
		// it; other keys are ignored.
		if(key.equals(getString(R.string.caller_id_enabled))){
			mNotifier.updateNotification();
		}else if(key.equals(getString(R.string.sms_enabled))){
			mNotifier.updateNotification();
		}
		else if(key.equals(getString(R.string.gmail_enabled)))
		{
			mNotifier.updateNotification();			
		}else if(key.equals(getString(R.string.logos_display_notification_bar)))
		{
			mNotifier.updateNotification();			
		}
	}	
	/**
	 * Required by View.OnClickListener; it does nothing.
	 */
	@Override
	public void onClick(View v) {
		
	}

}

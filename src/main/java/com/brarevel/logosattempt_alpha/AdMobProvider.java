package com.brarevel.logosattempt_alpha;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.brarevel.logoslibrary01.R;

public class AdMobProvider extends ActivityGroup {

    public void show(Activity classname, LinearLayout adLayout) {
        final LogosAttemptAlphaPermission2Talk av = new LogosAttemptAlphaPermission2Talk();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(classname.getApplicationContext());

        if (      prefs.getBoolean(classname.getString(R.string.ad_supported_app), false)
                ) {
            adLayout.addView(av.AdHelper(classname));
        }
    }
}

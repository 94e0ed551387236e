/*
 * Adds an ad view to a given layout only when the ad-supported preference is on; the view itself
 * comes from LogosAttemptAlphaPermission2Talk.AdHelper.
 */
package com.brarevel.logosattempt_alpha;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.brarevel.logoslibrary01.R;

public class AdMobProvider extends ActivityGroup {

    public void show(Activity activity, LinearLayout adLayout) {
        final LogosAttemptAlphaPermission2Talk permission2Talk = new LogosAttemptAlphaPermission2Talk();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        // A missing key reads as false, so no ad shows until FirstTimeRun has stored its default
        // of true.
        if (      prefs.getBoolean(activity.getString(R.string.ad_supported_app), false)
                ) {
            adLayout.addView(permission2Talk.AdHelper(activity));
        }
    }
}

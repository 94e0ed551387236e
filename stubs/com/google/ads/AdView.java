/*
 * Stand-in for the ad SDK's banner view (com.google.ads.AdView): a plain view in the banner's
 * place. It fetches and shows no ads and uses no network.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
    }

    public void loadAd(AdRequest request) {
    }
}

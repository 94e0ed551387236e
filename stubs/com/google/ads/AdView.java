/*
 * Stand-in for the ad SDK's banner view (com.google.ads.AdView): a plain grey block of the
 * banner's size in its place. It fetches and shows no ads and uses no network.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {
    private final AdSize adSize;

    /**
     * adUnitId is ignored, whereas the SDK's view uses it to request ads.
     */
    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
        setBackgroundColor(Color.GRAY);
    }

    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(
                resolveSize(Math.round(adSize.widthDp * density), widthMeasureSpec),
                resolveSize(Math.round(adSize.heightDp * density), heightMeasureSpec));
    }
}

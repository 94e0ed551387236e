/*
 * Stand-in for the ad SDK's banner sizes (com.google.ads.AdSize): only the banner the app asks
 * for, 320×50 dp.
 */
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int widthDp;
    final int heightDp;

    /**
     * Private here; the SDK's width-height constructor is public.
     */
    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}

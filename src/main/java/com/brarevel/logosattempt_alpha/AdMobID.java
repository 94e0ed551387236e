/*
 * Holds the AdMob ad unit id and returns it through My_AD_Unit_ID.
 */
package com.brarevel.logosattempt_alpha;

public class AdMobID {
    // Ad unit id used for AdMob.
    private static final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    public String My_AD_Unit_ID() {
        return MY_AD_UNIT_ID;
    }
}

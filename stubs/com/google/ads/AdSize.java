/*
 * Stand-in for the ad SDK's banner sizes (com.google.ads.AdSize): only the banner the app asks for.
 */
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}

/*
 * Stand-in for the ad SDK's request (com.google.ads.AdRequest): it asks for nothing.
 */
package com.google.ads;

public class AdRequest {
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    public void addTestDevice(String device) {
    }
}

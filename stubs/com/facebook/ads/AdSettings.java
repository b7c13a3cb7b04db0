/*
 * Stand-in for the Facebook Audience Network's settings, of which the plug-in sets only the test
 * device. It prints the device it is given.
 */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
        System.out.println("AdSettings test device " + deviceIdHash);
    }
}

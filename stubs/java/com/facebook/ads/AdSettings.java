// Stand-in for Facebook Audience Network (not served here): no ad ever fills.
package com.facebook.ads;

public class AdSettings {
    /** Test devices only matter to a real ad server; there is none here. */
    public static void addTestDevice(String deviceHash) {
    }
}

// Stand-in for Facebook Audience Network (not served here): no ad ever fills.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /** Nothing to set up: no ad network is reached. */
    public static void initialize(Context context) {
    }
}

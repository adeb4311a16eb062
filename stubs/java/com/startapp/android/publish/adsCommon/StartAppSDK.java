// Stand-in for the StartApp SDK (not served here): no ad is ever shown.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    /** Nothing to set up: no ad network is reached. */
    public static void init(Context context, String appId, boolean returnAdsEnabled) {
    }
}

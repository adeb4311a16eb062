// Stand-in for Facebook Audience Network (not served here): no ad ever fills.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** An empty view in the place of the AdChoices badge. */
public class AdChoicesView extends LinearLayout {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}

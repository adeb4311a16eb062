/*
 * Whether the ad is closed after showing or fails to show, this opens the image view screen of the
 * shape blur flow, so the flow moves on in both cases. Click and display events do nothing.
 */
package com.draronor.famousphotoframes.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class ShapeBlurAdListener implements AdDisplayListener {
    final ShapeBlurActivity activity;

    ShapeBlurAdListener(ShapeBlurActivity shapeBlurActivity) {
        this.activity = shapeBlurActivity;
    }

    public void adClicked(Ad ad) {
    }
    public void adDisplayed(Ad ad) {
    }
    public void adHidden(Ad ad) {
        activity.openImageViewActivity();
    }
    public void adNotDisplayed(Ad ad) {
        activity.openImageViewActivity();
    }
}

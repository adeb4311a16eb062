/*
 * Connects a StartApp ad shown from ImageEditingActivity to the frames screen. When the ad is
 * hidden or fails to display, it shows the frames fragment, so the user reaches the frames whether
 * or not the ad appears. Displays and clicks are ignored.
 */
package com.draronor.famousphotoframes.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class ImageEditingFrameStartAppListener implements AdDisplayListener {
    final ImageEditingActivity imageEditingActivity;

    ImageEditingFrameStartAppListener(ImageEditingActivity activity) {
        this.imageEditingActivity = activity;
    }

    @Override
    public void adHidden(Ad ad) {
        imageEditingActivity.showFramesFragment();
    }

    @Override
    public void adDisplayed(Ad ad) {

    }

    @Override
    public void adClicked(Ad ad) {

    }

    @Override
    public void adNotDisplayed(Ad ad) {
        imageEditingActivity.showFramesFragment();
    }
}

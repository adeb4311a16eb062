/*
 * Ad display listener for PhotoSaveActivity. Both adHidden and adNotDisplayed call
 * openImageViewer, so the viewer opens whether the ad was shown and closed or never shown at all;
 * display and click events do nothing.
 */
package com.draronor.famousphotoframes.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class PhotoSaveAdListener implements AdDisplayListener {

    final PhotoSaveActivity activity;

    PhotoSaveAdListener(PhotoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adHidden(Ad ad) {
        activity.openImageViewer();
    }

    @Override
    public void adDisplayed(Ad ad) {

    }

    @Override
    public void adClicked(Ad ad) {

    }

    @Override
    public void adNotDisplayed(Ad ad) {
        activity.openImageViewer();
    }
}

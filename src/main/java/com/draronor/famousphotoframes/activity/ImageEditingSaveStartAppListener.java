/*
 * Ad display callback used before saving. Whether the ad was shown and then closed, or could not
 * be shown at all, it opens the save screen, so saving goes on in both cases.
 */
package com.draronor.famousphotoframes.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class ImageEditingSaveStartAppListener implements AdDisplayListener {
    final ImageEditingActivity activity;

    ImageEditingSaveStartAppListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    public void adClicked(Ad ad) {
    }
    public void adDisplayed(Ad ad) {
    }
    public void adHidden(Ad ad) {
        activity.openSaveActivity();
    }
    public void adNotDisplayed(Ad ad) {
        activity.openSaveActivity();
    }
}

/*
 * StartApp ad display listener that opens the stickers fragment of the given ImageEditingActivity
 * once the ad is hidden or fails to show. Clicks and successful displays do nothing, so the
 * stickers appear only after the ad is out of the way.
 */
package com.draronor.famousphotoframes.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class ImageEditingStickerStartAppListener implements AdDisplayListener {
    final ImageEditingActivity activity;

    ImageEditingStickerStartAppListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adHidden(Ad ad) {
        activity.showStickersFragment();
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        activity.showStickersFragment();
    }
}

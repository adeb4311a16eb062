/*
 * Connects a StartApp ad display back to the image editor. When the ad is hidden or fails to
 * display, the editor opens its overlays panel, so the user reaches that panel whether or not the
 * ad ran.
 */
package com.draronor.famousphotoframes.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class ImageEditingOverlayStartAppListener implements AdDisplayListener
{
    final ImageEditingActivity activity;

    ImageEditingOverlayStartAppListener(final ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adClicked(final Ad ad) {
    }

    @Override
    public void adDisplayed(final Ad ad) {
    }

    @Override
    public void adHidden(final Ad ad) {
        activity.showOverlaysFragment();
    }

    @Override
    public void adNotDisplayed(final Ad ad) {
        activity.showOverlaysFragment();
    }
}

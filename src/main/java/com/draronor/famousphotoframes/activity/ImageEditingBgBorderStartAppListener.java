/*
 * Connects a StartApp ad display back to the image editor. When the ad is closed or could not be
 * shown, the editor opens its background-border panel, so the panel appears either way.
 */
package com.draronor.famousphotoframes.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class ImageEditingBgBorderStartAppListener implements AdDisplayListener
{
    final ImageEditingActivity activity;

    ImageEditingBgBorderStartAppListener(final ImageEditingActivity activity) {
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
        activity.showBgBordersFragment();
    }

    @Override
    public void adNotDisplayed(final Ad ad) {
        activity.showBgBordersFragment();
    }
}

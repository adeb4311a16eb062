/*
 * Calls CutPasteActivity.openFeatherActivity both when a displayed ad is closed and when no ad
 * could be shown, so the flow continues either way. Click and display events do nothing.
 */
package com.draronor.famousphotoframes.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class CutPasteAdListener implements AdDisplayListener {

    final CutPasteActivity activity;

    CutPasteAdListener(final CutPasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void adHidden(final Ad ad) {
        this.activity.openFeatherActivity();
    }

    @Override
    public void adNotDisplayed(final Ad ad) {
        this.activity.openFeatherActivity();
    }

    @Override
    public void adClicked(final Ad ad) {
    }

    @Override
    public void adDisplayed(final Ad ad) {
    }
}

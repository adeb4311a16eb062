/*
 * Listens to a native ad for PencilSketchActivity and acts only when it fails to load. onError
 * calls showAdLayout with just the second flag true, asking for the fallback that flag selects,
 * while every other callback is left empty.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class PencilSketchNativeAdErrorListener implements NativeAdListener {
    final PencilSketchActivity pencilSketchActivity;


    PencilSketchNativeAdErrorListener(PencilSketchActivity activity) {
        this.pencilSketchActivity = activity;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        pencilSketchActivity.showAdLayout(false, true, false);
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
    }
}

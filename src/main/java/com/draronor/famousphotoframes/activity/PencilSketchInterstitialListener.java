package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * The sketch is saved once the interstitial is closed, or when it fails, so the save is never lost.
 */
class PencilSketchInterstitialListener implements InterstitialAdListener {
    final PencilSketchActivity activity;

    PencilSketchInterstitialListener(PencilSketchActivity activity) {
        this.activity = activity;
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
        activity.saveAndOpen();
    }

    public void onError(Ad ad, AdError adError) {
        activity.saveAndOpen();
    }

    /**
     * Loading alone saves nothing. The save waits until the ad is closed or fails, so it does not
     * run while the ad covers the screen.
     */
    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}

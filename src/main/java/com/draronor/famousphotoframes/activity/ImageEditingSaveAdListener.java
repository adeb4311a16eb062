/*
 * Keeps the editing activity passed in and calls its openSaveActivity from the dismissed and the
 * error callback. The save screen therefore opens only after the ad closes or fails; the four
 * other callbacks are empty.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Opens the save screen once the interstitial is closed, or when it fails.
 */
class ImageEditingSaveAdListener implements InterstitialAdListener {
    final ImageEditingActivity activity;

    ImageEditingSaveAdListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
        activity.openSaveActivity();
    }

    public void onError(Ad ad, AdError adError) {
        activity.openSaveActivity();
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}

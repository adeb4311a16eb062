/*
 * Listens to an Audience Network interstitial shown when saving from the blur-shape screen. Only
 * the dismiss and error callbacks act; both hand control back to the activity.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Opens the saved picture once the interstitial is closed, or when it fails.
 */
class ShapeBlurSaveAdListener implements InterstitialAdListener {
    /**
     * This is the screen that receives control once the ad flow is over.
     */
    final ShapeBlurActivity activity;

    ShapeBlurSaveAdListener(ShapeBlurActivity activity) {
        this.activity = activity;
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
        activity.openImageViewActivity();
    }

    /**
     * The error path also moves on, so a failed or unavailable ad still leads to the saved
     * picture.
     */
    public void onError(Ad ad, AdError adError) {
        activity.openImageViewActivity();
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}

/*
 * Listens to an Audience Network interstitial shown before the blur screen's shape grid. Only the
 * dismiss and error callbacks act; both call the same activity method.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Opens the more-shapes grid once the interstitial is closed, or when it fails.
 */
class ShapeBlurShapesAdListener implements InterstitialAdListener {
    /**
     * This is the screen that receives control once the ad flow is over.
     */
    final ShapeBlurActivity activity;

    ShapeBlurShapesAdListener(ShapeBlurActivity activity) {
        this.activity = activity;
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
        activity.showSourceFragment();
    }

    /**
     * The error path also moves on, so a failed or unavailable ad still opens the shape grid.
     */
    public void onError(Ad ad, AdError adError) {
        activity.showSourceFragment();
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}

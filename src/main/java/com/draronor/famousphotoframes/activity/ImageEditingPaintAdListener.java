/*
 * Keeps the editing activity passed in and calls its showPaintsFragment from the dismissed and the
 * error callback. The other four callbacks do nothing, so an ad that loads, shows or is clicked
 * leads nowhere until it closes.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Opens the downloaded-paints grid once the interstitial is closed, or when it fails.
 */
class ImageEditingPaintAdListener implements InterstitialAdListener {
    final ImageEditingActivity activity;

    ImageEditingPaintAdListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
        activity.showPaintsFragment();
    }

    public void onError(Ad ad, AdError adError) {
        activity.showPaintsFragment();
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}

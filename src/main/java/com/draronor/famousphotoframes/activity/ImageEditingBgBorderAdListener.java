/*
 * Keeps the editing activity passed in and calls its showBgBordersFragment from the dismissed and
 * the error callback. The four other callbacks are empty, so an ad that only loads, displays or is
 * clicked opens nothing.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Opens the downloaded BG-borders grid once the interstitial is closed, or when it fails.
 */
class ImageEditingBgBorderAdListener implements InterstitialAdListener {
    final ImageEditingActivity activity;

    ImageEditingBgBorderAdListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
        activity.showBgBordersFragment();
    }

    public void onError(Ad ad, AdError adError) {
        activity.showBgBordersFragment();
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}

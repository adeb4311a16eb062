/*
 * Keeps the editing activity passed in and calls its showFramesFragment from both the dismissed
 * and the error callback. The four other callbacks are empty, so loading, display, a click or an
 * impression alone opens nothing.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Opens the downloaded-frames grid once the interstitial is closed, or when it fails.
 */
class ImageEditingFrameAdListener implements InterstitialAdListener {
    final ImageEditingActivity activity;

    ImageEditingFrameAdListener(ImageEditingActivity activity) {
        this.activity = activity;
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
        activity.showFramesFragment();
    }

    public void onError(Ad ad, AdError adError) {
        activity.showFramesFragment();
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}

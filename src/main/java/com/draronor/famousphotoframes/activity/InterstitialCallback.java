/*
 * Keeps the FeatherActivity passed in and calls its navigateToNextScreen from the dismissed and
 * the error callback. The four other callbacks are empty, so a display, load, click or impression
 * alone never moves on.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Moves on to the next editor once the interstitial is closed, or when it fails.
 */
class InterstitialCallback implements InterstitialAdListener {
    final FeatherActivity activity;

    InterstitialCallback(FeatherActivity activity) {
        this.activity = activity;
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
        activity.navigateToNextScreen();
    }

    public void onError(Ad ad, AdError adError) {
        activity.navigateToNextScreen();
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }
}

package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * The start screen waits for the interstitial: the main screen opens when the ad is closed, and
 * also when it fails, so the Start button always leads on.
 */
class StartInterstitialListener implements InterstitialAdListener {

    final StartActivity activity;

    StartInterstitialListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        activity.openMainActivity();
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // If this did nothing on error, a failed ad would leave the start screen waiting for a
        // dismissal that never comes.
        activity.openMainActivity();
    }

    /**
     * Display, load, click and impression need no action.
     */
    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }
}

/*
 * Forwards each interstitial event to the caller's listener. After a dismissal or an error it also
 * starts loading the shared AdManager.interstitialAd again, so a later showInterstitial can find a
 * fresh ad. The delegate is told first, and then the reload begins.
 */
package com.draronor.famousphotoframes.vq1.adsconfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

final class InterstitialListenerWrapper implements InterstitialAdListener {

    final InterstitialAdListener delegate;

    InterstitialListenerWrapper(InterstitialAdListener delegate) {
        this.delegate = delegate;
    }

    public void onAdClicked(Ad ad) {
        this.delegate.onAdClicked(ad);
    }

    public void onAdLoaded(Ad ad) {
        this.delegate.onAdLoaded(ad);
    }

    public void onError(Ad ad, AdError error) {
        this.delegate.onError(ad, error);
        AdManager.interstitialAd.loadAd();
    }

    public void onInterstitialDismissed(Ad ad) {
        this.delegate.onInterstitialDismissed(ad);
        AdManager.interstitialAd.loadAd();
    }

    public void onInterstitialDisplayed(Ad ad) {
        this.delegate.onInterstitialDisplayed(ad);
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        this.delegate.onLoggingImpression(ad);
    }
}

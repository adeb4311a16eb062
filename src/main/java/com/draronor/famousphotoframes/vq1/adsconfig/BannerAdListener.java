/*
 * Forwards each Audience Network banner event unchanged to the wrapped listener.
 * createBannerAdView installs it around the caller's listener, so a null delegate throws on the
 * first event.
 */
package com.draronor.famousphotoframes.vq1.adsconfig;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

final class BannerAdListener implements AdListener {
    final AdListener delegate;

    BannerAdListener(AdListener delegate) {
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
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        this.delegate.onLoggingImpression(ad);
    }
}

/*
 * Reports a failed native ad load back to the main screen: onError calls MainActivity.loadNativeAd
 * with only the second flag set. Loads, clicks, impressions and media downloads are ignored.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class MainNativeAdListener implements NativeAdListener
{
    final MainActivity activity;

    MainNativeAdListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(final Ad ad) {
    }

    @Override
    public void onAdLoaded(final Ad ad) {
    }

    @Override
    public void onError(final Ad ad, final AdError adError) {
        activity.loadNativeAd(false, true, false);
    }

    @Override
    public void onLoggingImpression(final Ad ad) {
    }

    @Override
    public void onMediaDownloaded(final Ad ad) {
    }
}

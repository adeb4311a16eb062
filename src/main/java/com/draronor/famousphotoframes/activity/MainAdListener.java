/*
 * Reports a failed ad load back to the main screen: onError calls MainActivity.loadNativeAd with
 * only the third flag set. The other callbacks do nothing.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class MainAdListener implements AdListener
{
    final MainActivity activity;

    MainAdListener(final MainActivity activity) {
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
        activity.loadNativeAd(false, false, true);
    }

    @Override
    public void onLoggingImpression(final Ad ad) {
    }
}

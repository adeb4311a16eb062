package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Ad listener that only acts on load errors; it goes on through showBannerAd so a failed ad does
 * not block the flow.
 */
class ImageEditingAdListener implements AdListener {

    final ImageEditingActivity activity;

    ImageEditingAdListener(final ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(final Ad ad, final AdError adError) {
        // Called with the flags false and true when the ad fails.
        this.activity.showBannerAd(false, true);
    }

    @Override
    public void onAdLoaded(final Ad ad) {
    }

    @Override
    public void onAdClicked(final Ad ad) {
    }

    @Override
    public void onLoggingImpression(final Ad ad) {
    }
}

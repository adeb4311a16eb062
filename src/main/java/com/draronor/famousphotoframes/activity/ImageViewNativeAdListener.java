/*
 * A Facebook NativeAdListener that reacts only to failure, calling activity.showAd(false, true).
 * It differs from ImageViewAdListener by passing true as the second argument; its other callbacks
 * do nothing.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class ImageViewNativeAdListener implements NativeAdListener {
    final ImageViewActivity activity;

    ImageViewNativeAdListener(ImageViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onError(Ad p1, AdError p2){
        activity.showAd(false, true);
    }

    @Override
    public void onAdLoaded(Ad p1) {}

    @Override
    public void onAdClicked(Ad p1) {}

    @Override
    public void onLoggingImpression(Ad p1) {}

    @Override
    public void onMediaDownloaded(Ad p1) {}
}

/*
 * A Facebook AdListener that reacts only to failure: onError calls activity.showAd(false, false),
 * while the load, click and impression callbacks do nothing.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class ImageViewAdListener implements AdListener {
    final ImageViewActivity activity;

    ImageViewAdListener(ImageViewActivity activity){
        this.activity = activity;
    }

    @Override
    public void onError(Ad p1, AdError p2){
        activity.showAd(false, false);
    }

    @Override
    public void onAdLoaded(Ad p1){}

    @Override
    public void onAdClicked(Ad p1){}

    @Override
    public void onLoggingImpression(Ad p1){}
}

/*
 * Reports a failed ad load back to the album screen: onError calls ViewAlbumActivity.refreshAds
 * with only the third flag set. Clicks, loads and impressions are ignored.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class ViewAlbumAdListener implements AdListener
{
    final ViewAlbumActivity activity;

    ViewAlbumAdListener(final ViewAlbumActivity activity) {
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
        activity.refreshAds(false, false, true);
    }

    @Override
    public void onLoggingImpression(final Ad ad) {
    }
}

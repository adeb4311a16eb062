/*
 * Reports a failed native ad load back to the album screen: onError calls
 * ViewAlbumActivity.refreshAds with only the second flag set. Loads, clicks, impressions and media
 * downloads are ignored.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class ViewAlbumNativeAdListener implements NativeAdListener
{
    final ViewAlbumActivity activity;

    ViewAlbumNativeAdListener(final ViewAlbumActivity activity) {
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
        activity.refreshAds(false, true, false);
    }

    @Override
    public void onLoggingImpression(final Ad ad) {
    }

    @Override
    public void onMediaDownloaded(final Ad ad) {
    }
}

/*
 * Listens to a native Facebook ad on the save screen. On an error it calls loadAds with only the
 * third flag set; load, click, impression and media events are ignored.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

class SavePencilSketchNativeAdListener implements NativeAdListener {
    final SavePencilSketchActivity activity;

    SavePencilSketchNativeAdListener(SavePencilSketchActivity savePencilSketchActivity) {
        this.activity = savePencilSketchActivity;
    }

    public void onAdClicked(Ad ad) {
    }
    public void onAdLoaded(Ad ad) {
    }
    public void onError(Ad ad, AdError adError) {
        activity.loadAds(false, false, true);
    }
    public void onLoggingImpression(Ad ad) {
    }
    public void onMediaDownloaded(Ad ad) {
    }
}

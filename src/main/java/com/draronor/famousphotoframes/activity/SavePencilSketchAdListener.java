/*
 * Listens to a Facebook ad on the save screen. On a load error it calls loadAds with only the
 * second flag set; clicks, loads and impressions are ignored.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class SavePencilSketchAdListener implements AdListener {
    final SavePencilSketchActivity activity;

    SavePencilSketchAdListener(SavePencilSketchActivity savePencilSketchActivity) {
        this.activity = savePencilSketchActivity;
    }

    public void onAdClicked(Ad ad) {
    }
    public void onAdLoaded(Ad ad) {
    }
    public void onError(Ad ad, AdError adError) {
        activity.loadAds(false, true, false);
    }
    public void onLoggingImpression(Ad ad) {
    }
}

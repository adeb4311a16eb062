/*
 * Reacts only to a failed ad load for PencilSketchActivity. On error it calls showAdLayout with
 * only the third flag set, switching to that fallback ad; impressions, loads and clicks need no
 * action.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class PencilSketchAdErrorListener implements AdListener {
    final PencilSketchActivity pencilSketchActivity;


    PencilSketchAdErrorListener(PencilSketchActivity activity) {
        this.pencilSketchActivity = activity;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        pencilSketchActivity.showAdLayout(false, false, true);
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }

    @Override
    public void onAdClicked(Ad ad) {
    }
}

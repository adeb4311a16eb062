/*
 * Facebook ad listener for PicsSelectActivity. Only a load error has an effect: it calls
 * showAdBanner(false, true) on the activity. Load, click and impression events are ignored.
 */
package com.draronor.famousphotoframes.activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

class PicsSelectAdListener implements AdListener {

    final PicsSelectActivity activity;

    PicsSelectAdListener(PicsSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.showAdBanner(false, true);
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}

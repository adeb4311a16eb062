/*
 * StartApp banner listener that ignores click, fill and failure events; createStartAppBanner
 * attaches it to each banner it creates.
 */
package com.draronor.famousphotoframes.vq1.adsconfig;

import android.view.View;

import com.startapp.android.publish.ads.banner.BannerListener;

final class EmptyBannerListener implements BannerListener {

    EmptyBannerListener() {
    }

    public void onClick(View view) {
    }

    public void onFailedToReceiveAd(View view) {
    }

    public void onReceiveAd(View view) {
    }
}

/*
 * Handles a failed native ad in an exit-list slot by clearing the slot's background and asking the
 * adapter for a banner there; the other ad events need no action.
 */
package app.adapters;

import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Native ad of an exit-list ad slot: when it fails, the slot tries a banner instead.
 */
class NativeAdLoadListener implements NativeAdListener {

    final CloseAdsAdapter adapter;
    final RelativeLayout container;

    NativeAdLoadListener(CloseAdsAdapter adapter, RelativeLayout container) {
        this.adapter = adapter;
        this.container = container;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        container.setBackground(null);
        // Passing true takes the banner path; BannerAdListener passes false when that banner fails
        // too, so a slot falls from native ad to banner to the other banner.
        adapter.showAdView(container, true);
    }

    @Override
    public void onMediaDownloaded(Ad ad) {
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

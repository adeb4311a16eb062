package app.adapters;

import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Banner of an exit-list ad slot: when it fails, the slot gets the StartApp banner instead.
 */
class BannerAdListener implements AdListener {

    final CloseAdsAdapter adapter;
    final RelativeLayout container;

    BannerAdListener(CloseAdsAdapter adapter, RelativeLayout container) {
        this.adapter = adapter;
        this.container = container;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The slot is emptied first so the failed banner's views do not stay beside the
        // replacement.
        container.removeAllViews();
        adapter.showAdView(container, false);
    }

    /**
     * Load, click and impression events need no handling here.
     */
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

package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Native banner of the shapes grid: when it fails, the grid falls back to a StartApp banner.
 */
class NativeBannerAdListener implements NativeAdListener {
    final ShapeGridFragment fragment;

    NativeBannerAdListener(ShapeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // With both flags false, the StartApp banner is the last fallback.
        fragment.showAd(false, false);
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

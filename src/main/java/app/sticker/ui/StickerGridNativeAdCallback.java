package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Native banner of the photo-borders grid: when it fails, the grid tries a plain banner instead.
 */
class StickerGridNativeAdCallback implements NativeAdListener {
    final PhotoBorderGridFragment fragment;

    StickerGridNativeAdCallback(PhotoBorderGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // (false, true) adds a Facebook banner with StickerGridBannerAdCallback, whose own failure
        // then falls back to a StartApp banner.
        fragment.showAd(false, true);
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

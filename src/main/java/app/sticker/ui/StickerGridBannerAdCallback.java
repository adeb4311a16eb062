package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Banner of the photo-borders grid: when it fails, the grid shows a StartApp banner instead.
 */
class StickerGridBannerAdCallback implements AdListener {
    final PhotoBorderGridFragment fragment;

    StickerGridBannerAdCallback(PhotoBorderGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // (false, false) skips the native ad and adds a StartApp banner, which ends the fallback
        // chain.
        fragment.showAd(false, false);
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

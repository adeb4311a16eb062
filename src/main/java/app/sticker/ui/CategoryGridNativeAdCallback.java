package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;

/**
 * Native banner of the frames grid: when it fails, the grid shows a StartApp banner instead.
 */
class CategoryGridNativeAdCallback implements NativeAdListener {
    final CategoryGridFragment fragment;

    CategoryGridNativeAdCallback(CategoryGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The second false ends the chain at the StartApp banner.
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

package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Banner of the frames grid: when it fails, the grid tries a native banner instead.
 */
class CategoryGridBannerAdCallback implements AdListener {
    final CategoryGridFragment fragment;

    CategoryGridBannerAdCallback(CategoryGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // The first false means no banner again; the true asks for the native banner next.
        fragment.showAd(false, true);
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

package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Banner of the BG-borders grid: when it fails, the grid shows a StartApp banner instead.
 */
class SimpleGridBannerAdCallback implements AdListener {
    final SimpleGridFragment fragment;

    SimpleGridBannerAdCallback(SimpleGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Only an error triggers the fallback. A loaded, clicked or logged banner needs no action,
        // so those callbacks stay empty.
        fragment.showAd(false);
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

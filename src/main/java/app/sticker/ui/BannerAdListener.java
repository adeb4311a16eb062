package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;

/**
 * Banner of the shapes grid or of the overlays screen: when it fails, the screen falls back to
 * its next ad (native banner for the grid, StartApp banner for the overlays).
 */
class BannerAdListener implements AdListener {
    final ShapeGridFragment shapeGrid;
    final StickerFragment stickerFragment;

    /**
     * Exactly one owner is non-null; the constructor used decides the fallback.
     */
    BannerAdListener(ShapeGridFragment shapeGrid) {
        this.shapeGrid = shapeGrid;
        this.stickerFragment = null;
    }

    BannerAdListener(StickerFragment stickerFragment) {
        this.shapeGrid = null;
        this.stickerFragment = stickerFragment;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        if (shapeGrid != null) {
            // No banner again; the grid tries the native banner next.
            shapeGrid.showAd(false, true);
        } else {
            // The overlays screen falls back to its StartApp banner.
            stickerFragment.showAd(false);
        }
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

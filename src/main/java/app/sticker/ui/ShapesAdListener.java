package app.sticker.ui;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * StartApp ad shown before the shapes grid: the grid opens once the ad is closed, or at once if
 * it was never shown.
 */
class ShapesAdListener implements AdDisplayListener {
    final ShapeFragment fragment;

    ShapesAdListener(ShapeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void adHidden(Ad ad) {
        fragment.showShapesFragment();
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adClicked(Ad ad) {
    }

    /**
     * Opening the grid here too means an ad that never shows does not block the shapes grid.
     */
    @Override
    public void adNotDisplayed(Ad ad) {
        fragment.showShapesFragment();
    }
}

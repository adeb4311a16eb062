package app.sticker.ui;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

/**
 * StartApp ad shown before a main effect group opens: the tapped group is applied once the ad is
 * closed, or at once if it was never shown.
 */
class EffectAdListener implements AdDisplayListener {
    final EffectFragment fragment;
    final int position;

    EffectAdListener(EffectFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void adHidden(Ad ad) {
        // Applied only on close, not when the ad is displayed or clicked.
        fragment.applyMainEffect(position);
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        // The group still opens when the ad is not shown.
        fragment.applyMainEffect(position);
    }
}

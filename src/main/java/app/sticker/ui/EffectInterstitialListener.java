package app.sticker.ui;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

/**
 * Interstitial shown before a main effect group opens: the tapped group is applied once the ad
 * is closed, or at once if the ad fails.
 */
class EffectInterstitialListener implements InterstitialAdListener {
    final EffectFragment fragment;
    final int position;

    EffectInterstitialListener(EffectFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // The tapped group is applied after the interstitial closes.
        fragment.applyMainEffect(position);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // On error the group is applied at once, so the tap still takes effect.
        fragment.applyMainEffect(position);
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

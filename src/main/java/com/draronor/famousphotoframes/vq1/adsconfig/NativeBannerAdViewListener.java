/*
 * Native banner counterpart of NativeAdViewListener. On fill it inflates native_banner_ad_unit
 * into the caller's container and fills the title, social context, sponsored label and call to
 * action. It registers the unit with its icon and sets the ad to be destroyed when the unit leaves
 * the window. AdManager.loadNativeBannerAd creates one per request. Only load results and errors
 * reach the caller, and layout failures arrive as AdError.INTERNAL_ERROR.
 */
package com.draronor.famousphotoframes.vq1.adsconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.draronor.famousphotoframes.vq1.R;

import java.util.ArrayList;
import java.util.List;

final class NativeBannerAdViewListener implements NativeAdListener {
    final Context context;
    final NativeAdListener delegate;
    final ViewGroup container;
    final NativeBannerAd nativeBannerAd;

    NativeBannerAdViewListener(NativeAdListener delegate, NativeBannerAd nativeBannerAd, Context context, ViewGroup container) {
        this.delegate = delegate;
        this.nativeBannerAd = nativeBannerAd;
        this.context = context;
        this.container = container;
    }

    /**
     * Click, impression and media events are dropped here and never reach the delegate.
     */
    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad arg0) {
    }

    public void onAdLoaded(Ad ad) {
        try {
            if (this.nativeBannerAd != ad) {
                this.delegate.onAdLoaded(ad);
            }
            // Drops any earlier view registration before the new unit is registered.
            this.nativeBannerAd.unregisterView();

            // Add the Ad view into the ad container.
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Inflate the Ad view.
            final View adView = inflater.inflate(R.layout.native_banner_ad_unit, container, false);
            // The container is not cleared first, so each successful load adds another unit.
            container.addView(adView);
            // Shown only after the unit is added; a failure before this point leaves the
            // container's visibility unchanged.
            container.setVisibility(View.VISIBLE);

            // Create native UI using the ad metadata.
            final RelativeLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            final AdChoicesView adChoicesView = new AdChoicesView(context, nativeBannerAd, true);
            // Index 0 puts the AdChoices icon first in its RelativeLayout.
            adChoicesContainer.addView(adChoicesView, 0);

            final TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            final TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            final TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            final AdIconView nativeAdIcon = adView.findViewById(R.id.native_icon_view);
            final Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Set the Text.
            nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
            // INVISIBLE keeps the button's space when the ad has no call to action.
            nativeAdCallToAction.setVisibility(
                    nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
            nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
            sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

            // Register the Title and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            // Unlike the full native ad, the inflated unit itself is the registered view, and only
            // the title and button are clickable.
            nativeBannerAd.registerViewForInteraction(adView, nativeAdIcon, clickableViews);
            // Destroys the banner ad when its unit is detached from the window.
            AdManager.destroyWhenDetached(adView, nativeBannerAd);
            // Call the listener
            this.delegate.onAdLoaded(ad);
        } catch (Exception e) {
            // The caller hears of a layout that could not be built, as of any failed load.
            this.delegate.onError(ad, AdError.INTERNAL_ERROR);
        }
    }

    /**
     * Exceptions thrown by the delegate are swallowed here and do not reach the SDK.
     */
    public void onError(Ad ad, AdError error) {
        try {
            this.delegate.onError(ad, error);
        } catch (Exception e) {

        }
    }
}

/*
 * Builds the on-screen native ad once Audience Network reports a fill. It inflates native_ad_unit
 * into the caller's container and fills the title, body, social context, sponsored label and call
 * to action from the ad. It then registers icon, media and button for clicks and sets the ad to be
 * destroyed when the unit leaves the window. AdManager.loadNativeAd creates one per request for
 * the ad it loads. The caller's listener hears only load results and errors, and a failure while
 * building the layout reaches it as AdError.INTERNAL_ERROR.
 */
package com.draronor.famousphotoframes.vq1.adsconfig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.draronor.famousphotoframes.vq1.R;

import java.util.ArrayList;
import java.util.List;

final class NativeAdViewListener implements NativeAdListener {
    final Context context;
    final NativeAdListener delegate;
    final ViewGroup container;
    final NativeAd nativeAd;

    NativeAdViewListener(NativeAdListener delegate, NativeAd nativeAd, Context context, ViewGroup container) {
        this.delegate = delegate;
        this.nativeAd = nativeAd;
        this.context = context;
        this.container = container;
    }

    /**
     * Click, impression and media events stop here and are not forwarded to the delegate.
     */
    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onMediaDownloaded(Ad arg0) {
    }

    public void onAdLoaded(Ad ad) {
        try {
            if (this.nativeAd != ad) {
                this.delegate.onAdLoaded(ad);
            }
            // Releases any views registered for this ad before the new layout is registered.
            this.nativeAd.unregisterView();

            // Add the Native Ad layout to the container
            final LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without attaching and then added explicitly; the container is not cleared,
            // so each successful load appends one more unit.
            final View adView = inflater.inflate(R.layout.native_ad_unit, container, false);
            container.addView(adView);
            // The container is shown only once the unit is in it, so a failed load leaves its
            // visibility as the caller set it.
            container.setVisibility(View.VISIBLE);

            // Create native UI using the ad metadata.
            final LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            final AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            // Index 0 puts the AdChoices icon ahead of anything else in its container.
            adChoicesContainer.addView(adChoicesView, 0);

            final AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            final TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            final TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            final MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            final TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
            final TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            final Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

            // Setting the Text
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // for ads without a call to action.
            nativeAdCallToAction.setVisibility(
                    nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

            // Register the icon, media and CTA button to listen for clicks.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdIcon);
            clickableViews.add(nativeAdMedia);
            clickableViews.add(nativeAdCallToAction);
            // Only the icon, media and button count as ad clicks; the title and body text do not.
            nativeAd.registerViewForInteraction(container, nativeAdMedia, nativeAdIcon, clickableViews);
            // Ties the ad's lifetime to the inflated unit, so the ad is destroyed when the unit is
            // detached from its window.
            AdManager.destroyWhenDetached(adView, nativeAd);
            // Call the listener
            this.delegate.onAdLoaded(ad);
        } catch (Exception e) {
            // The caller hears of a layout that could not be built, as of any failed load.
            this.delegate.onError(ad, AdError.INTERNAL_ERROR);
        }
    }

    /**
     * Exceptions thrown by the delegate are swallowed so they never travel back into the SDK
     * callback.
     */
    public void onError(Ad ad, AdError error) {
        try {
            this.delegate.onError(ad, error);
        } catch (Exception e) {

        }
    }
}

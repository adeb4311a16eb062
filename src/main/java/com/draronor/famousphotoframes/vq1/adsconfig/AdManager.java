/*
 * Static entry points for showing Audience Network and StartApp ads. Each create or load method
 * builds the ad with a fixed placement, wraps the caller's listener in a small adapter from this
 * package and starts loading. Native ads are laid out into the caller's container by their
 * listener once they fill. The interstitial is one shared instance: AppController.onCreate creates
 * it, showInterstitial reuses it and its listener wrapper reloads it. The public static counters
 * and flags are process-wide state, and VersionCallback writes minVersion and forceUpdate.
 */
package com.draronor.famousphotoframes.vq1.adsconfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.draronor.famousphotoframes.vq1.R;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

@SuppressLint("StaticFieldLeak")
public class AdManager extends AdConfigBase {

    /**
     * Null until AppController.onCreate assigns it, so showInterstitial and
     * AppController.loadInterstitial must only run after application startup.
     */
    public static InterstitialAd interstitialAd;
    public static int interstitialCount = 0;
    public static boolean showNative = true;
    public static int nativeCount = 0;
    public static boolean showBanner = true;
    public static int bannerCount = 0;
    public static int rewardCount = 0;
    public static int videoCount = 0;
    public static int splashCount = 0;
    public static int offerwallCount = 0;
    /**
     * Set to true only by VersionCallback; nothing in this class sets it back to false.
     */
    public static boolean forceUpdate = false;
    public static int clickThreshold = 0;
    public static int loadCount = 0;
    public static int startCount = 0;
    public static int exitCount = 0;
    public static int requestCount = 0;
    public static int limitCount = 0;
    public static int adMode = 1;
    public static int adCooldown = 1;
    /**
     * The first version code from the server response, written by VersionCallback; stays 0 until a
     * response has been parsed.
     */
    public static float minVersion = 0;
    public static int frameAdCount = 0;

    /** Told whether a native ad filled the container. */
    public interface AdLoadListener {
        void onAdLoaded(boolean loaded);
    }

    /** Told whether a banner view got an ad. */
    public interface ResultCallBack {
        void callBack(boolean success);
    }


    /**
     * Returns at once and the result arrives later through the listener. NativeAdViewListener
     * inflates the ad into container on fill and reports errors, including layout failures, as
     * onError.
     */
    public static void loadNativeAd(Context context, final ViewGroup container, NativeAdListener listener) {

        NativeAd nativeAd = new NativeAd(context, "YOUR_NATIVE_PLACEMENT_ID");
        NativeAdListener nativeAdListener = new NativeAdViewListener(listener, nativeAd, context, container);
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();
    }

    /** Releases a native ad once its view leaves the screen, not while it is shown. */
    static void destroyWhenDetached(View adView, NativeAdBase ad) {
        // The listener lives as long as the view, so an ad whose view is never attached and then
        // detached is not destroyed here.
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                ad.destroy();
            }
        });
    }

    /**
     * Same flow as loadNativeAd, but with the smaller native banner layout that
     * NativeBannerAdViewListener builds.
     */
    public static void loadNativeBannerAd(Context context, final ViewGroup container, NativeAdListener listener) {

        NativeBannerAd nativeBannerAd = new NativeBannerAd(context, "YOUR_NATIVE_BANNER_PLACEMENT_ID");
        NativeAdListener nativeAdListener = new NativeBannerAdViewListener(listener, nativeBannerAd, context, container);
        nativeBannerAd.setAdListener(nativeAdListener);
        nativeBannerAd.loadAd();
    }

    public static void showInterstitial(InterstitialAdListener listener) {
        // Each call replaces the previous listener, so only the most recent caller hears events.
        // The wrapper also reloads the shared ad after a dismissal or an error.
        AdManager.interstitialAd.setAdListener(new InterstitialListenerWrapper(listener));
        AdManager.interstitialAd.show();
    }

    public static AdView createRectangleAdView(Context context, AdListener listener) {
        // Loading starts before the view is returned; the caller must add the view to a layout to
        // show the 250-high rectangle.
        AdView adView = new AdView(context, "YOUR_RECTANGLE_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
        AdListener adListener = new RectangleAdListener(listener);
        adView.setAdListener(adListener);
        adView.loadAd();
        return adView;
    }

    public static AdView createBannerAdView(Context context, AdListener listener) {
        // Same as createRectangleAdView but with a 50-high banner size.
        AdView adView = new AdView(context, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        AdListener adListener = new BannerAdListener(listener);
        adView.setAdListener(adListener);
        adView.loadAd();
        return adView;
    }

    /**
     * loadNativeAd with a yes/no result: true once the ad is shown, false on an error.
     */
    public static void loadAd(Activity activity, ViewGroup container, final AdLoadListener listener) {
        // Adapts the native listener to a yes/no result: only onAdLoaded and onError reach the
        // caller, and click, impression and media events are dropped.
        loadNativeAd(activity, container, new NativeAdListener() {
            public void onMediaDownloaded(Ad ad) { }
            public void onError(Ad ad, AdError adError) { listener.onAdLoaded(false); }
            public void onAdLoaded(Ad ad) { listener.onAdLoaded(true); }
            public void onAdClicked(Ad ad) { }
            public void onLoggingImpression(Ad ad) { }
        });
    }

    /**
     * createBannerAdView with a yes/no result.
     */
    public static View createAdView(Context context, final ResultCallBack callBack) {
        // The view comes back before any result, so the callback fires later, when the banner
        // loads or fails.
        return createBannerAdView(context, new AdListener() {
            public void onError(Ad ad, AdError adError) { callBack.callBack(false); }
            public void onAdLoaded(Ad ad) { callBack.callBack(true); }
            public void onAdClicked(Ad ad) { }
            public void onLoggingImpression(Ad ad) { }
        });
    }

    /**
     * The last fallback: a StartApp banner.
     */
    public static View createAdView(Activity activity) {
        // Gives no result callback, because the StartApp banner ignores its own events through
        // EmptyBannerListener.
        return createStartAppBanner(activity);
    }

    public static Banner createStartAppBanner(final Activity activity) {
        return new Banner(activity, new EmptyBannerListener());
    }

    public static void showStartAppAd(final Activity activity, StartAppAd.AdMode mode,  AdDisplayListener listener) {
        // A new StartAppAd on every call, so nothing is cached between calls; each call loads and
        // then asks to show right away.
        StartAppAd startAppAd = new StartAppAd(activity);
        AdDisplayListener adDisplayListener = new AdDisplayListenerWrapper(listener);
        // A null mode throws NullPointerException here, as a switch on an enum does.
        switch (mode) {
            case AUTOMATIC:
                startAppAd.loadAd(StartAppAd.AdMode.AUTOMATIC);
                startAppAd.showAd(adDisplayListener);
                break;
            case VIDEO:
                startAppAd.loadAd(StartAppAd.AdMode.VIDEO);
                startAppAd.showAd(adDisplayListener);
                break;
            case OFFERWALL:
                startAppAd.loadAd(StartAppAd.AdMode.OFFERWALL);
                startAppAd.showAd(adDisplayListener);
                break;
            case FULLPAGE:
            // FULLPAGE and every mode not named above both load a full-page ad.
            default:
                startAppAd.loadAd(StartAppAd.AdMode.FULLPAGE);
                startAppAd.showAd(adDisplayListener);
                break;
        }
    }

    public static void showSplash(final Activity activity, Bundle savedInstanceState) {
        // Uses the app's activity_splash layout as the splash screen instead of a built-in theme.
        StartAppAd.showSplash(activity, savedInstanceState,
                new SplashConfig()
                        .setTheme(SplashConfig.Theme.USER_DEFINED)
                        .setCustomScreen(R.layout.activity_splash)
        );
    }



}

/*
 * Rotates MainActivity's promo slot through the circle ads in AdCache.adsConfig. On each run while
 * isSlideScheduled is set, it advances promoIndex and shows that ad's icon and name, or hides the
 * container when there are none. It then reposts itself to the image switcher four seconds later.
 */
package com.draronor.famousphotoframes.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.utils.AdCache;

import com.nostra13.universalimageloader.core.ImageLoader;

class SlideshowRunnable implements Runnable {

    final MainActivity activity;

    SlideshowRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        if (activity.isSlideScheduled) {
            // The index advances before display and wraps to 0 on reaching the list size, so with
            // three ads a start at 0 shows 1, 2, 0; with no ads it is held at 0.
            activity.promoIndex += 1;
            if (AdCache.adsConfig.getCircleAds() != null && AdCache.adsConfig.getCircleAds().size() != 0) {
                if (activity.promoIndex == AdCache.adsConfig.getCircleAds().size()) {
                    activity.promoIndex = 0;
                }
            } else {
                activity.promoIndex = 0;
            }

            if (AdCache.adsConfig.getCircleAds() != null && AdCache.adsConfig.getCircleAds().size() != 0) {

                activity.promoContainer.setVisibility(View.VISIBLE);

                try {
                    // loadImageSync returns only after the image is loaded, on the thread running
                    // this runnable. OutOfMemoryError is an Error rather than an Exception, so it
                    // needs its own catch; either failure skips this slide's update.
                    String bannerUrl = "http://cdn.example/" + AdCache.adsConfig.getCircleAds().get(activity.promoIndex).getIcon();
                    activity.promoImageSwitcher.setImageDrawable(
                            new BitmapDrawable(MainActivity.currentActivity.getResources(),
                                    ImageLoader.getInstance().loadImageSync(bannerUrl))
                    );
                    String text = AdCache.adsConfig.getCircleAds().get(activity.promoIndex).getName();
                    activity.promoButtonText.setText(text);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                activity.promoContainer.setVisibility(View.INVISIBLE);
            }

            // Reposted even after a failure; clearing isSlideScheduled is the only way the loop
            // stops.
            // A copy still queued on the view (posted before a short pause) is dropped, so only
            // one loop runs after MainActivity posts it again.
            activity.promoImageSwitcher.removeCallbacks(this);
            activity.promoImageSwitcher.postDelayed(this, 4000);
        }
    }
}

package com.draronor.famousphotoframes.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.editor.app.core.util.AdCache;
import com.draronor.famousphotoframes.rest.model.AdsConfig;

import d.f.a.b.j;

/**
 * Self-rescheduling promo slideshow: each run advances to the next promo item and queues itself
 * again after 4 seconds while isSlideScheduled is true.
 */
class SlideshowRunnable implements Runnable {

    final MainActivity activity;

    SlideshowRunnable(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        if (activity.isSlideScheduled) {
            // Wraps to 0 past the last item; with no items the index stays 0 and the promo
            // container is hidden.
            activity.promoIndex += 1;
            if (AdCache.promoConfig.getPromoItems() != null && AdCache.promoConfig.getPromoItems().size() != 0) {
                if (activity.promoIndex == AdCache.promoConfig.getPromoItems().size()) {
                    activity.promoIndex = 0;
                }
            } else {
                activity.promoIndex = 0;
            }

            if (AdCache.promoConfig.getPromoItems() != null && AdCache.promoConfig.getPromoItems().size() != 0) {

                activity.promoContainer.setVisibility(View.VISIBLE);

                try {
                    String bannerUrl = "http://cdn.example/" + ((AdsConfig.PromoItem) AdCache.promoConfig.getPromoItems().get(activity.promoIndex)).getImage();
                    activity.promoImageSwitcher.setImageDrawable(
                            new BitmapDrawable(MainActivity.currentActivity.getResources(),
                                    j.a().a(bannerUrl, false))
                    );
                    String text = ((AdsConfig.PromoItem) AdCache.promoConfig.getPromoItems().get(activity.promoIndex)).getTitle();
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
            activity.promoImageSwitcher.postDelayed(this, 4000);
        }
    }
}

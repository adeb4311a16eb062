/*
 * Fades a loaded image into its view: when the image loader reports a finished load, the view's
 * alpha animates from 0 to 1 over 300 ms.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Fades a back-ad row's icon in once it has loaded.
 */
class AdImageListener extends SimpleImageLoadingListener {

    final CloseAdsAdapter adapter;

    AdImageListener(CloseAdsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Loads made without a target view report null here.
        if (view != null) {
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(300);
            view.startAnimation(fadeIn);
        }
    }
}

/*
 * Clears the spinner of a photo border item when its thumbnail finishes loading or fails to load;
 * the holder is the one passed in when the load was started.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Thumbnail of a photo border in LocalFrameAdapter: hides the item's progress bar once the load ends.
 */
public class LocalFrameLoadListener extends SimpleImageLoadingListener {
    private final LocalFrameAdapter adapter;
    private final LocalFrameAdapter.LocalFrameHolder holder;

    public LocalFrameLoadListener(LocalFrameAdapter adapter, LocalFrameAdapter.LocalFrameHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.progressBar.setVisibility(View.GONE);
    }

    /**
     * Same as on success: whichever way the load ends, the bar goes.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.progressBar.setVisibility(View.GONE);
    }
}

/*
 * Ends the loading state of a frame grid item: when the image loader finishes the thumbnail, or
 * gives up on it, the progress bar of the holder captured at bind time is set to GONE.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Thumbnail of a frame in BgFrameAdapter: hides the item's progress bar once the load ends.
 */
public class BgFrameThumbListener extends SimpleImageLoadingListener {
    private final BgFrameAdapter adapter;
    private final BgFrameAdapter.FrameHolder holder;

    public BgFrameThumbListener(BgFrameAdapter adapter, BgFrameAdapter.FrameHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure ends the spinner as well, so a broken thumbnail does not leave the item looking
        // as if it were still loading.
        holder.getProgressBar().setVisibility(View.GONE);
    }
}

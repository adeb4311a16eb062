/*
 * Takes an overlay thumbnail's progress bar out of the layout once the image loader ends the load,
 * with success and failure treated alike; the holder's progressBar field is reached directly.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Thumbnail of an overlay in FrameAdapter: hides the item's progress bar once the load ends.
 */
public class FrameLoadListener extends SimpleImageLoadingListener {
    private final FrameAdapter adapter;
    private final FrameAdapter.FrameHolder holder;

    public FrameLoadListener(FrameAdapter adapter, FrameAdapter.FrameHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // GONE rather than INVISIBLE, so the bar no longer takes up space in the item.
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.progressBar.setVisibility(View.GONE);
    }
}

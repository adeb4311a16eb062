package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Thumbnail of a BG border in FrameAdapter3: hides the item's progress bar once the load ends.
 */
public class FrameLoadingListener extends SimpleImageLoadingListener {
    private final FrameAdapter3 adapter;
    private final FrameAdapter3.FrameViewHolder holder;

    public FrameLoadingListener(FrameAdapter3 adapter, FrameAdapter3.FrameViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.getProgressBar().setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.getProgressBar().setVisibility(View.GONE);
    }
}

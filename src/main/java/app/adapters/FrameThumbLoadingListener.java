package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Thumbnail of a frame in FrameAdapter2: hides the item's progress bar once the load ends.
 */
public class FrameThumbLoadingListener extends SimpleImageLoadingListener {
    private final FrameAdapter2 adapter;
    private final FrameAdapter2.FrameHolder holder;

    public FrameThumbLoadingListener(FrameAdapter2 adapter, FrameAdapter2.FrameHolder holder) {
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

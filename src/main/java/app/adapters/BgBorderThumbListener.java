/*
 * Hides a border grid item's loading spinner once its thumbnail load ends: the holder captured at
 * bind time has its progress bar set to GONE on both success and failure.
 */
package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Thumbnail of a BG border in BgBorderAdapter: hides the item's progress bar once the load ends.
 */
public class BgBorderThumbListener extends SimpleImageLoadingListener {
    private final BgBorderAdapter adapter;
    /**
     * The view holder the load was started from; the listener touches only its progress bar.
     */
    private final BgBorderAdapter.FrameViewHolder holder;

    public BgBorderThumbListener(BgBorderAdapter adapter, BgBorderAdapter.FrameViewHolder holder) {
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

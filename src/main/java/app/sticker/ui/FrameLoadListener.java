/*
 * Made per grid cell with that cell's view holder; Universal Image Loader calls back when the
 * thumbnail request ends, and the listener touches only the holder's spinner, leaving the image
 * itself to the loader.
 */
package app.sticker.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Thumbnail of an overlay in the overlays grid: hides the cell's spinner once the load ends.
 */
class FrameLoadListener extends SimpleImageLoadingListener {
    final OverlayGridFragment.StickerGridAdapter adapter;
    final OverlayGridFragment.StickerGridAdapter.StickerViewHolder holder;

    FrameLoadListener(OverlayGridFragment.StickerGridAdapter adapter, OverlayGridFragment.StickerGridAdapter.StickerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // A failed load hides the spinner too, so the cell does not keep spinning where the
        // thumbnail would have been.
        holder.progressBar.setVisibility(View.GONE);
    }
}

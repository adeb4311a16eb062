package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sticker thumbnail of StickerStripAdapter: it is loaded by size, not into a view, so the loaded
 * bitmap is put into the item's image view here.
 */
public class StickerThumbListener extends SimpleImageLoadingListener {
    private final StickerStripAdapter adapter;
    private final StickerStripAdapter.PaintHolder holder;

    public StickerThumbListener(StickerStripAdapter adapter, StickerStripAdapter.PaintHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Only success is handled. On failure or cancel the row keeps whatever it showed before,
        // which may be another sticker's image.
        holder.imageView.setImageBitmap(loadedImage);
    }
}

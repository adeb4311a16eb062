package app.adapters;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Sticker thumbnail of PaintAdapter2: it is loaded by size, not into a view, so the loaded
 * bitmap is put into the item's image view here.
 */
public class PaintThumbLoadingListener extends SimpleImageLoadingListener {
    private final PaintAdapter2 adapter;
    private final PaintAdapter2.PaintHolder holder;

    public PaintThumbLoadingListener(PaintAdapter2 adapter, PaintAdapter2.PaintHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.imageView.setImageBitmap(loadedImage);
    }
}

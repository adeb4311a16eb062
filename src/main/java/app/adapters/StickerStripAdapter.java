/*
 * Shows a strip of sticker thumbnails. Positions below AssetCache.stickers.size() read path
 * strings from that list; later positions read StickerImage originals from items, shifted down by
 * that size. Each bind asks the Universal Image Loader for a bitmap of about 50×50 pixels.
 * loadImage does not draw into any view, so StickerThumbListener receives both the holder and the
 * bitmap. A tap decodes the full sticker synchronously, moves the outline only if it decoded, and
 * always passes the path to the PaintClickListener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.rest.model.StickerConfig.StickerCategory.StickerImage;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.gesture.PaintClickListener;

import java.util.ArrayList;

public class StickerStripAdapter extends RecyclerView.Adapter {
    private ImageView selectedView;
    /**
     * -1 means nothing selected; otherwise it is the position of the outlined row.
     */
    private int selectedPosition = -1;
    private final Context context;
    /**
     * Raw list; elements are cast to StickerImage where they are read.
     */
    private final ArrayList items;
    private final PaintClickListener listener;
    private final DisplayImageOptions displayOptions;

    public StickerStripAdapter( Context context,  ArrayList items,  PaintClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.img_loading);
        builder.showImageForEmptyUri(R.drawable.no_image);
        builder.showImageOnFail(R.drawable.no_image);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        this.displayOptions = builder.build();
    }

    private void bindHolder(StickerStripAdapter.PaintHolder paintHolder, int position) {
        // Positions inside the listener are read from the holder at click time, not taken from the
        // bound position.
        paintHolder.imageView.setOnClickListener( view -> {
            String str;
            // Bundled stickers come first, downloaded ones after them
            if (paintHolder.getAdapterPosition() < AssetCache.stickers.size()) {
                str = (String) AssetCache.stickers.get(paintHolder.getAdapterPosition());
            } else {
                // Example: with 20 bundled stickers, position 23 reads items.get(3).getOriginal().
                str = ((StickerImage) StickerStripAdapter.this.items.get(paintHolder.getAdapterPosition() - AssetCache.stickers.size())).getOriginal();
            }
            Bitmap bitmap = null;
            try {
                // Blocks the UI thread while the full sticker decodes; OutOfMemoryError is an
                // Error and needs its own catch.
                bitmap = ImageLoader.getInstance().loadImageSync(str);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (bitmap != null) {
                StickerStripAdapter.this.setSelected(view);
                // Updated only on a successful decode, so a failed tap keeps the old outline.
                selectedPosition = paintHolder.getAdapterPosition();
            }
            // Always called, even when the decode failed.
            StickerStripAdapter.this.listener.onPaintClick(str);
        });
        // A recycled view keeps its background, so each bind outlines only the selected item.
        paintHolder.imageView.setBackgroundResource(position == selectedPosition ? R.drawable.frame_stroke_visible : R.drawable.stroke_invisible);
        if (position == selectedPosition) {
            // Keeps selectedView on whichever recycled view now shows the selected position.
            selectedView = paintHolder.imageView;
        }
        try {
            String str;
            if (position < AssetCache.stickers.size()) {
                str = (String) AssetCache.stickers.get(position);
            } else {
                str = ((StickerImage) StickerStripAdapter.this.items.get(position - AssetCache.stickers.size())).getOriginal();
            }
            // A target-size hint, so the loader decodes a small bitmap instead of the full image.
            ImageSize imageSize = new ImageSize(50, 50);
            // OutOfMemoryError from this call is swallowed silently, so the row keeps its previous
            // image.
            ImageLoader.getInstance().loadImage(str, imageSize, StickerStripAdapter.this.displayOptions, new StickerThumbListener(this, paintHolder));
        } catch (OutOfMemoryError unused) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PaintHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        // This row layout is the same one ShapeAdapter uses in mode 2.
        return new PaintHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_paint, viewGroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        bindHolder((PaintHolder) vh, i);
    }

    /**
     * The tapped view holds the layout id R.id.imageView, so findViewById on it returns the view
     * itself; the old outline is cleared first and then frame_stroke_visible is drawn on the new
     * one.
     */
    private void setSelected(View view) {
        Drawable drawable;
        if (this.selectedView != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                drawable = this.context.getResources().getDrawable(R.drawable.stroke_invisible, null);
            } else {
                drawable = this.context.getResources().getDrawable(R.drawable.stroke_invisible);
            }
            if (Build.VERSION.SDK_INT < 16) {
                this.selectedView.setBackgroundDrawable(drawable);
            } else {
                this.selectedView.setBackground(drawable);
            }
        }
        this.selectedView = (ImageView) view.findViewById(view.getId());
        if (Build.VERSION.SDK_INT >= 23) {
            drawable = this.context.getResources().getDrawable(R.drawable.frame_stroke_visible, null);
        } else {
            drawable = this.context.getResources().getDrawable(R.drawable.frame_stroke_visible);
        }
        if (Build.VERSION.SDK_INT < 16) {
            this.selectedView.setBackgroundDrawable(drawable);
        } else {
            this.selectedView.setBackground(drawable);
        }
    }

    public int getItemCount() {
        // Bundled stickers plus downloaded items, matching the index split used in bindHolder.
        return AssetCache.stickers.size() + items.size();
    }

    public class PaintHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        PaintHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView);
        }
    }

}

/*
 * Shows a scrollable strip of frame thumbnails. Positions below AssetCache.frames.size() read path
 * strings from that list, and later positions read FrameItem originals from items, shifted down by
 * that size. Each bind starts an asynchronous Universal Image Loader request with the shared
 * displayOptions. A tap loads the full image synchronously, moves the outline only if a bitmap
 * decoded, and reports the pick to the CategoryListener whether or not it decoded.
 * selectedPosition survives rebinds and selectedView tracks the view that carries the outline, so
 * setSelected can clear the old stroke before drawing the new one.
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
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.rest.model.FrameConfig;
import com.draronor.famousphotoframes.rest.model.FrameConfig.FrameItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.gesture.CategoryListener;

import java.util.ArrayList;

public class BgFrameAdapter extends RecyclerView.Adapter {
    /**
     * View currently drawn with frame_stroke_visible, or null before any selection; setSelected
     * clears its stroke before moving it.
     */
    private ImageView selectedView;
    /**
     * -1 means nothing is selected, because no adapter position can equal it.
     */
    private int selectedPosition = -1;
    private final Context context;
    private final ArrayList<FrameItem> items;
    private final CategoryListener listener;
    private final DisplayImageOptions displayOptions;

    public BgFrameAdapter(Context context, ArrayList<FrameConfig.FrameItem> items, CategoryListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // One option set is reused for every thumbnail: img_loading shows while loading, no_image
        // shows for empty or failed URIs, results are cached in memory and on disk, EXIF
        // orientation is applied, and decoding uses full 32-bit ARGB_8888.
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

    private void bindHolder( FrameHolder frameHolder, final int position) {
        // The click and the thumbnail below use the bound position captured here.
        frameHolder.getImageView().setOnClickListener( view -> {
            String str;
            // Bundled frames come first, downloaded ones after them
            if (position < AssetCache.frames.size()) {
                // Example: with 10 bundled frames, position 3 reads AssetCache.frames.get(3),
                // while position 12 falls to the else branch and reads items.get(2).
                str = (String) AssetCache.frames.get(position);
            } else {
                str = BgFrameAdapter.this.items.get(position - AssetCache.frames.size()).getOriginal();
            }
            Bitmap bitmap = null;
            try {
                // Click listeners run on the UI thread, so this call blocks it until the full
                // image decodes. OutOfMemoryError is an Error, not an Exception, so it needs its
                // own catch.
                bitmap = ImageLoader.getInstance().loadImageSync(str);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // The outline moves only when the image decoded; on failure the previous item stays
            // outlined.
            if (bitmap != null) {
                BgFrameAdapter.this.setSelected(view);
                selectedPosition = position;
            }
            // The index is read from the holder at click time, while str comes from the position
            // captured at bind. The listener is called even when bitmap is null.
            BgFrameAdapter.this.listener.onItemSelected(frameHolder.getAdapterPosition(), str, false);
        });
        // A recycled view keeps its background, so each bind outlines only the selected item.
        frameHolder.getImageView().setBackgroundResource(position == selectedPosition ? R.drawable.frame_stroke_visible : R.drawable.stroke_invisible);
        if (position == selectedPosition) {
            // Re-pointing selectedView here makes setSelected clear the view that now shows the
            // selected item after recycling.
            selectedView = frameHolder.getImageView();
        }
        try {
            String str;
            if (position < AssetCache.frames.size()) {
                str = (String) AssetCache.frames.get(position);
            } else {
                str = BgFrameAdapter.this.items.get(position - AssetCache.frames.size()).getOriginal();
            }
            // The thumbnail load is asynchronous; BgFrameThumbListener receives this holder. An
            // OutOfMemoryError here is swallowed and the view keeps whatever it showed before.
            ImageLoader.getInstance().displayImage(str, frameHolder.getImageView(), BgFrameAdapter.this.displayOptions, new BgFrameThumbListener(this, frameHolder), null);
        } catch (OutOfMemoryError unused) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public FrameHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        // The parent supplies layout params; attachToRoot is false because RecyclerView attaches
        // the row itself.
        return new FrameHolder(LayoutInflater.from(this.context).inflate(R.layout.frames_adapter_item, viewGroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        bindHolder((FrameHolder) vh, i);
    }

    /**
     * Swaps the outline from the old selectedView to the tapped view. Theme-aware getDrawable is
     * used from API 23 and setBackground from API 16, with the deprecated calls below those
     * levels.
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
        // View.findViewById checks the view's own id first, so this returns the tapped view
        // itself. It returns null if the view has no id, which the next check covers.
        this.selectedView = (ImageView) view.findViewById(view.getId());
        if (this.selectedView != null) {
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
    }

    public int getItemCount() {
        // Bundled frames plus downloaded items, matching the index split used in bindHolder.
        return AssetCache.frames.size() + this.items.size();
    }

    public class FrameHolder extends RecyclerView.ViewHolder {
        final private ImageView imageView;
        /**
         * Looked up once per row; this adapter only exposes it through getProgressBar.
         */
        final ProgressBar progressBar;

        FrameHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView);
            this.progressBar = view.findViewById(R.id.progressBar);
        }

        ImageView getImageView() {
            return this.imageView;
        }

        ProgressBar getProgressBar() {
            return this.progressBar;
        }
    }

}

/*
 * Fills a RecyclerView with background border thumbnails from two sources in a row: the URLs in
 * AssetCache.bgBorders come first, then the originals of the items list. bindItem maps a position
 * to a URL, starts the thumbnail load through the shared ImageLoader, and attaches a click
 * handler. That handler loads the full image synchronously, moves the highlight stroke from the
 * previously selected view to the tapped one, and reports the URL to the listener. The selected
 * view and position are the adapter's only mutable state, and the click handler and later binds
 * share them so that a recycled view shows the right outline.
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

import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.rest.model.BorderConfig;
import com.draronor.famousphotoframes.vq1.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.gesture.BgBorderSelectListener;

import java.util.ArrayList;

public class BgBorderAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Shared by every thumbnail load. It sets placeholders for the loading, empty-URI and failed
     * cases, caches in memory and on disk, honours EXIF orientation and decodes to 32-bit colour.
     */
    private final DisplayImageOptions displayOptions;
    private final BgBorderSelectListener clickListener;
    private final ArrayList<BorderConfig.BorderItem> items;
    /**
     * The view that now carries the visible stroke. It is null until the first successful click
     * and is replaced on each later one.
     */
    private ImageView selectedImage;
    /**
     * Combined position of the selected border. -1 matches no position, so no item is outlined
     * until a click succeeds.
     */
    private int selectedPosition = -1;

    public BgBorderAdapter(Context context, ArrayList<BorderConfig.BorderItem> items, BgBorderSelectListener listener) {
        this.context = context;
        this.items = items;
        clickListener = listener;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.img_loading);
        builder.showImageForEmptyUri(R.drawable.no_image);
        builder.showImageOnFail(R.drawable.no_image);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        displayOptions = builder.build();
    }

    /**
     * The click handler and the load below use the bind-time position.
     */
    private void bindItem(FrameViewHolder holder, int position) {

        holder.getImageView().setOnClickListener((v) -> {

            String imgUrl;
            // Positions below the cache size index AssetCache.bgBorders and the rest are offset
            // into items. With 3 cached URLs and 2 items, position 4 reads items.get(1).
            if (position < AssetCache.bgBorders.size()) {
                imgUrl = AssetCache.bgBorders.get(position);
            } else {
                BorderConfig.BorderItem item = items.get(position - AssetCache.bgBorders.size());
                imgUrl = item.getOriginal();
            }

            // A null result, from a failed load or a caught error, leaves the highlight untouched,
            // but the listener below is still called with the URL.
            Bitmap bitmap = null;
            try {
                bitmap = ImageLoader.getInstance().loadImageSync(imgUrl);
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (bitmap != null) {
                // Clears the stroke on the previous selection before moving it; when nothing was
                // selected yet this step is skipped.
                if (selectedImage != null) {
                    Drawable drawable;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        drawable = context.getResources().getDrawable(R.drawable.stroke_invisible, null);
                    } else {
                        drawable = context.getResources().getDrawable(R.drawable.stroke_invisible);
                    }

                    // setBackground exists only from API 16, so older releases use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < 16) {
                        selectedImage.setBackgroundDrawable(drawable);
                    } else {
                        selectedImage.setBackground(drawable);
                    }
                }

                // A view matches its own id, so this lookup returns the clicked image view itself.
                selectedImage = v.findViewById(v.getId());
                selectedPosition = position;
                Drawable drawable;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable = context.getResources().getDrawable(R.drawable.frame_stroke_visible, null);
                } else {
                    drawable = context.getResources().getDrawable(R.drawable.frame_stroke_visible);
                }

                if (Build.VERSION.SDK_INT < 16) {
                    selectedImage.setBackgroundDrawable(drawable);
                } else {
                    selectedImage.setBackground(drawable);
                }
            }

            // Reports the holder's current adapter position, which can differ from the bind-time
            // position captured above if items have moved since binding; the false flag is passed
            // through unchanged.
            clickListener.onItemSelected(holder.getAdapterPosition(), imgUrl, false);

        });


        // The progress bar is hidden on every bind, before the thumbnail request starts.
        holder.getProgressBar().setVisibility(View.GONE);
        // A recycled view keeps its background, so each bind outlines only the selected item.
        holder.getImageView().setBackgroundResource(position == selectedPosition ? R.drawable.frame_stroke_visible : R.drawable.stroke_invisible);
        if (position == selectedPosition) {
            // Rebinding the selected position points selectedImage at the view now showing that
            // item, so the next click clears the stroke on the correct view.
            selectedImage = holder.getImageView();
        }

        // An out-of-memory error while starting the load is swallowed and other exceptions are
        // only logged, so the view keeps whatever the loader already set.
        try {
            String imgUrl;
            if (position < AssetCache.bgBorders.size()) {
                imgUrl = AssetCache.bgBorders.get(position);
            } else {
                BorderConfig.BorderItem item = items.get(position - AssetCache.bgBorders.size());
                imgUrl = item.getOriginal();
            }

            ImageLoader.getInstance().displayImage(
                    imgUrl,
                    holder.getImageView(),
                    displayOptions,
                    new BgBorderThumbListener(this, holder),
                    null
            );
        } catch (OutOfMemoryError outOfMemoryError) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Cached URLs plus items, the same split that bindItem uses to resolve a position.
        return AssetCache.bgBorders.size() + items.size();
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(
                LayoutInflater.from(context).inflate(R.layout.frames_adapter_item, parent, false)
        );
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((FrameViewHolder) holder, position);
    }

    public class FrameViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ProgressBar progressBar;

        FrameViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            progressBar = view.findViewById(R.id.progressBar);
        }

        ImageView getImageView() {
            return imageView;
        }

        ProgressBar getProgressBar() {
            return progressBar;
        }
    }
}

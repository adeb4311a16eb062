/*
 * Shows border thumbnails whose first AssetCache.photoBorders.size() positions come from that
 * cached list and the rest from the given BorderItem list via getOriginal. A tap resolves its
 * address from the holder's current adapter position, loads the full image synchronously, moves
 * the outline only on success, and reports the position and address to the listener whether or not
 * the load worked. selectedView and selectedPosition let rebinding restore a single outline on
 * recycled rows.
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

import app.gesture.LocalFrameSelectListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class LocalFrameAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final ArrayList<BorderConfig.BorderItem> items;
    private final LocalFrameSelectListener selectListener;
    private ImageView selectedView;
    /**
     * -1 means nothing is selected yet.
     */
    private int selectedPosition = -1;
    private final DisplayImageOptions imageOptions;

    public LocalFrameAdapter(Context context2, ArrayList<BorderConfig.BorderItem> arrayList, LocalFrameSelectListener localFrameSelectListener) {
        context = context2;
        items = arrayList;
        selectListener = localFrameSelectListener;
        // Thumbnail options: placeholder while loading, fallback for empty or failed addresses,
        // memory and disk caches, EXIF orientation and 32-bit ARGB bitmaps.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.img_loading);
        builder.showImageForEmptyUri(R.drawable.no_image);
        builder.showImageOnFail(R.drawable.no_image);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        imageOptions = builder.build();
    }

    private void bindView(final LocalFrameHolder holder, final int position) {
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String imgURl = "";
                // Offset mapping: with 3 cached borders, adapter position 5 reads items.get(2).
                if (holder.getAdapterPosition() < AssetCache.photoBorders.size()) {
                    imgURl = AssetCache.photoBorders.get(holder.getAdapterPosition());
                } else {
                    imgURl = items.get(holder.getAdapterPosition() - AssetCache.photoBorders.size()).getOriginal();
                }


                Bitmap bm = null;
                try {
                    // Synchronous load; an OutOfMemoryError or other exception is logged and
                    // leaves bm null, so the outline stays where it was.
                    bm = ImageLoader.getInstance()
                            .loadImageSync(imgURl);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (bm != null) {
                    // Removes the outline from the old selection first, so only one view is
                    // outlined.
                    if (selectedView != null) {
                        Drawable background = null;
                        if (Build.VERSION.SDK_INT >= 23) {
                            background = context.getResources().getDrawable(R.drawable.stroke_invisible, null);
                        } else {
                            background = context.getResources().getDrawable(R.drawable.stroke_invisible);
                        }
                        int sdk = Build.VERSION.SDK_INT;
                        if (sdk < 16) {
                            selectedView.setBackgroundDrawable(background);
                        } else {
                            selectedView.setBackground(background);
                        }
                    }
                    // The tapped view looks itself up by its own id, so selectedView becomes that
                    // view.
                    selectedView = view.findViewById(view.getId());
                    // Stores the adapter position so later binds of this row redraw the outline.
                    selectedPosition = holder.getAdapterPosition();
                    Drawable background = null;
                    if (Build.VERSION.SDK_INT >= 23) {
                        background = context.getResources().getDrawable(R.drawable.frame_stroke_visible, null);
                    } else {
                        background = context.getResources().getDrawable(R.drawable.frame_stroke_visible);
                    }
                    int sdk2 = Build.VERSION.SDK_INT;
                    if (sdk2 < 16) {
                        selectedView.setBackgroundDrawable(background);
                    } else {
                        selectedView.setBackground(background);
                    }
                }
                // Reached on success and failure alike; the address is whichever one was
                // attempted.
                selectListener.onItemSelected(holder.getAdapterPosition(), imgURl, false);
            }
        });
        // The bar is hidden on every bind; the load listener below is given this holder.
        holder.progressBar.setVisibility(View.GONE);
        // A recycled view keeps its background, so each bind outlines only the selected item.
        holder.imageView.setBackgroundResource(position == selectedPosition ? R.drawable.frame_stroke_visible : R.drawable.stroke_invisible);
        if (position == selectedPosition) {
            // Rebinds point selectedView at the holder now showing the selected position, so the
            // next tap clears the right view.
            selectedView = holder.imageView;
        }
        try {
            String imageURL = "";

            // The thumbnail here is chosen from position, while the click handler recomputes the
            // index from holder.getAdapterPosition().
            if (position < AssetCache.photoBorders.size()) {
                imageURL = AssetCache.photoBorders.get(position);
            } else {
                imageURL = items.get(position - AssetCache.photoBorders.size()).getOriginal();
            }

            // Display is asynchronous, showing the placeholders from imageOptions while it runs.
            ImageLoader.getInstance()
                    .displayImage(imageURL, holder.imageView, imageOptions, new LocalFrameLoadListener(this, holder), null);
        } catch (OutOfMemoryError e) {
        } catch (Exception e2) {
            // An OutOfMemoryError is ignored and other exceptions logged, leaving the recycled
            // view's old image.
            e2.printStackTrace();
        }
    }

    @Override
    public LocalFrameHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LocalFrameHolder(LayoutInflater.from(this.context).inflate(R.layout.frames_adapter_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((LocalFrameHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Cached borders come first, then the given items, the same order every lookup uses.
        return AssetCache.photoBorders.size() + items.size();
    }

    public class LocalFrameHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        final ProgressBar progressBar;

        LocalFrameHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}

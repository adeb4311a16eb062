/*
 * Shows paint categories as icons, each category holding several images; the first
 * AssetCache.paints.size() positions come from that cached list and the rest from the given list.
 * Binding displays the icon and requests every image of the category through ImageDownloader. A
 * tap loads all the category's images synchronously, moves the outline only if every one loaded,
 * and passes the bitmaps that did load to the listener.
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

import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.rest.model.PaintConfig;
import com.draronor.famousphotoframes.vq1.R;

import app.gesture.PaintSelectListener;
import app.utils.ImageDownloader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class PaintAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final ArrayList<PaintConfig.PaintCategory> items;
    private ImageView selectedView;
    /**
     * -1 means no category is selected yet.
     */
    private int selectedPosition = -1;
    private final PaintSelectListener selectListener;
    private static int selectedId = 0;
    private final DisplayImageOptions imageOptions;

    private void bindView(final PaintHolder holder, final int position) {
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bitmap bm = null;
                ArrayList<Bitmap> bitmaps = new ArrayList<>();
                // Turns false as soon as any image fails and never turns back, so one failure
                // blocks the highlight.
                boolean canProceed = true;
                PaintConfig.PaintCategory category;
                // Category lookup uses the position at tap time; with 2 cached paints, position 3
                // reads items.get(1).
                if (holder.getAdapterPosition() < AssetCache.paints.size()) {
                    category = AssetCache.paints.get(holder.getAdapterPosition());
                } else {
                    category = items.get(holder.getAdapterPosition() - AssetCache.paints.size());
                }

                // Loads each image in turn on the calling thread; an OutOfMemoryError or other
                // exception is logged and counts as a failed image.
                for (int i = 0; i < category.getImages().size(); i++) {
                    String imgURl = category.getImages().get(i);
                    bm = null;
                    try {
                        bm = ImageLoader.getInstance()
                                .loadImageSync(imgURl);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bm == null) {
                        canProceed = false;
                    }
                    // Failed images are skipped, so bitmaps can be shorter than the image list:
                    // with 3 images and the second failing, it holds 2 and canProceed is false.
                    if (bm != null) {
                        bitmaps.add(bm);
                    }
                }

                if (canProceed) {
                    // Clears the old outline before marking the tapped view.
                    if (selectedView != null) {
                        Drawable d = null;
                        if (Build.VERSION.SDK_INT >= 23) {
                            d = context.getResources().getDrawable(R.drawable.stroke_invisible, null);
                        } else {
                            d = context.getResources().getDrawable(R.drawable.stroke_invisible);
                        }
                        if (Build.VERSION.SDK_INT < 16) {
                            selectedView.setBackgroundDrawable(d);
                        } else {
                            selectedView.setBackground(d);
                        }
                    }

                    selectedId = view.getId();
                    // The tapped view is found by its own id, so selectedView becomes that view.
                    selectedView = view.findViewById(selectedId);
                    selectedPosition = holder.getAdapterPosition();
                    Drawable d = null;
                    if (Build.VERSION.SDK_INT >= 23) {
                        d = context.getResources().getDrawable(R.drawable.frame_stroke_visible, null);
                    } else {
                        d = context.getResources().getDrawable(R.drawable.frame_stroke_visible);
                    }
                    if (Build.VERSION.SDK_INT < 16) {
                        selectedView.setBackgroundDrawable(d);
                    } else {
                        selectedView.setBackground(d);
                    }
                }
                // Called whether or not every image loaded, with only the bitmaps that did; a
                // category with no images sends an empty list and still moves the outline.
                selectListener.onPaintSelected(holder.getAdapterPosition(), bitmaps, false);
            }
        });
        // A recycled view keeps its background, so each bind outlines only the selected item.
        holder.imageView.setBackgroundResource(position == selectedPosition ? R.drawable.frame_stroke_visible : R.drawable.stroke_invisible);
        // Points selectedView at this recycled holder so the next tap clears the right view.
        if (position == selectedPosition) {
            selectedView = holder.imageView;
        }
        PaintConfig.PaintCategory category;
        if (position < AssetCache.paints.size()) {
            category = AssetCache.paints.get(position);
        } else {
            category = items.get(position - AssetCache.paints.size());
        }
        try {
            // Only the category icon is shown in the row, loaded asynchronously with the
            // placeholders from imageOptions.
            ImageLoader.getInstance().displayImage(category.getCategoryIcon(), holder.imageView, imageOptions, new PaintLoadListener(this), null);
        } catch (OutOfMemoryError e) {
        } catch (Exception e2) {
            // An OutOfMemoryError is ignored and other exceptions logged; the image requests below
            // still run.
            e2.printStackTrace();
        }

        for (int i = 0; i < category.getImages().size(); i++) {
            // Each bind requests every image of the category with an empty listener, ahead of any
            // tap.
            ImageDownloader.download(category.getImages().get(i), new SimpleImageLoadingListener(), false);
        }
    }

    public PaintAdapter(Context context2, ArrayList<PaintConfig.PaintCategory> paints, PaintSelectListener imageSaveCallback) {
        context = context2;
        items = paints;
        selectListener = imageSaveCallback;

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

    @Override
    public PaintHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new PaintHolder(LayoutInflater.from(context).inflate(R.layout.adapter_paint, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((PaintHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Cached paint categories come first, then the given ones.
        return AssetCache.paints.size() + items.size();
    }

    public class PaintHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;

        PaintHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
        }
    }
}

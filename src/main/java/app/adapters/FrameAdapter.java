/*
 * Shows frame thumbnails where the first AssetCache.overlays.size() positions come from that
 * overlay list and the rest from the frames passed in. A tap loads the full image synchronously;
 * only if it loads does the outline move to the tapped view, and the listener is called with the
 * position and address either way. selectedView and selectedPosition carry the selection so
 * rebinding recycled rows keeps one outline.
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
import com.draronor.famousphotoframes.rest.model.OverlayConfig;
import com.draronor.famousphotoframes.vq1.R;

import app.gesture.FrameSelectListener;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<OverlayConfig.OverlayCategory.OverlayImage> frames;
    private FrameSelectListener selectListener;
    private ImageView selectedView;
    /**
     * -1 means no frame is selected yet.
     */
    private int selectedPosition = -1;
    private DisplayImageOptions imageOptions;

    public FrameAdapter(Context context, ArrayList<OverlayConfig.OverlayCategory.OverlayImage> frames, FrameSelectListener frameSelectListener) {
        this.context = context;
        this.frames = frames;
        this.selectListener = frameSelectListener;

        // Thumbnail options: loading placeholder, fallback image for empty or failed addresses,
        // memory and disk caching, EXIF-aware orientation and 32-bit ARGB bitmaps.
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

    private void bindView(final FrameHolder holder, final int position) {
        // The click handler uses the position captured at bind time.
        holder.imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Bitmap original;
                String imgURl = "";

                // With 4 overlays, position 2 is overlays.get(2) and position 6 is frames.get(2).
                if (position < AssetCache.overlays.size()) {
                    imgURl = AssetCache.overlays.get(position);
                } else {
                    imgURl = frames.get(position - AssetCache.overlays.size()).getOriginal();
                }

                original = null;
                try {
                    // Blocks until the image loads or fails; either kind of failure leaves
                    // original null.
                    original = ImageLoader.getInstance()
                            .loadImageSync(imgURl);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (original != null) {
                    // Clears the outline from the previously selected view before marking the new
                    // one.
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
                    // findViewById with the view's own id returns the view itself.
                    selectedView = view.findViewById(view.getId());
                    selectedPosition = position;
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
                // Runs even if the load failed, with the address that was tried.
                selectListener.onFrameSelected(position, imgURl, false);
            }
        });
        holder.progressBar.setVisibility(View.GONE);
        // A recycled view keeps its background, so each bind outlines only the selected item.
        holder.imageView.setBackgroundResource(position == selectedPosition ? R.drawable.frame_stroke_visible : R.drawable.stroke_invisible);
        if (position == selectedPosition) {
            // Points selectedView at this holder's view, so the next tap clears the outline on the
            // view now showing the selected frame.
            selectedView = holder.imageView;
        }
        try {
            String path = "";
            if (position < AssetCache.overlays.size()) {
                path = AssetCache.overlays.get(position);
            } else {
                path = frames.get(position - AssetCache.overlays.size()).getOriginal();
            }
            // Displays asynchronously into the thumbnail; FrameLoadListener receives the adapter
            // and holder.
            ImageLoader.getInstance()
                    .displayImage(path, holder.imageView, imageOptions, new FrameLoadListener(this, holder), null);
        } catch (OutOfMemoryError e) {
        } catch (Exception e2) {
            // An OutOfMemoryError is ignored and other exceptions only logged, so the row keeps
            // whatever image it showed.
            e2.printStackTrace();
        }
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FrameHolder(LayoutInflater.from(this.context).inflate(R.layout.frames_adapter_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindView((FrameHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Overlay entries come first, then the frame entries, matching the index mapping used
        // above.
        return AssetCache.overlays.size() + frames.size();
    }

    public class FrameHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        ProgressBar progressBar;

        FrameHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}

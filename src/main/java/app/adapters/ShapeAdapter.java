/*
 * Lists shapes: entries from assetPaths come first, then extraItems. Each part of an item has its
 * own split point: the icon uses assetPaths, the frame uses thumbUrls or getFrames, and the mask
 * uses imageUrls or getMask. Layout mode 2 skips masks entirely and inflates adapter_paint. Each
 * bind displays the icon and starts ImageDownloader fetches for the frame and, outside mode 2, the
 * mask. A tap decodes these synchronously, outlines the view with backgroundRes only if the needed
 * images decoded, and always reports the tap to ShapeClickListener. selectedView and selectedId
 * are static and shared across instances; selectedPosition belongs to each instance.
 */
package app.adapters;

import android.annotation.SuppressLint;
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
import com.draronor.famousphotoframes.rest.model.ShapeConfig;
import com.draronor.famousphotoframes.rest.model.ShapeConfig.ShapeItem;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.gesture.ShapeClickListener;
import app.utils.ImageDownloader;

import java.util.ArrayList;

public class ShapeAdapter extends RecyclerView.Adapter {
    @SuppressLint("StaticFieldLeak")
    public static ImageView selectedView;
    public static int selectedId;
    /**
     * Set from the tapped view's id, which bindHolder sets to the position; -1 means nothing is
     * selected.
     */
    private int selectedPosition = -1;
    private final Context context;
    /**
     * Drawable resource used as the selection outline.
     */
    private final int backgroundRes;
    /**
     * Value 2 selects the adapter_paint row and drops masks; any other value uses
     * shapes_adapter_item with masks.
     */
    private final int layoutMode;
    private final ArrayList<ShapeItem> extraItems;
    private final ArrayList<String> assetPaths;
    private final ArrayList<String> thumbUrls;
    private final ArrayList<String> imageUrls;
    private final ShapeClickListener listener;
    private final DisplayImageOptions displayOptions;

    public ShapeAdapter(Context context, int backgroundRes, int layoutMode, ArrayList<ShapeConfig.ShapeItem> extraItems, ArrayList<String> assetPaths, ArrayList<String> thumbUrls, ArrayList<String> imageUrls, ShapeClickListener listener) {
        this.context = context;
        this.backgroundRes = backgroundRes;
        this.layoutMode = layoutMode;
        this.extraItems = extraItems;
        this.assetPaths = assetPaths;
        this.thumbUrls = thumbUrls;
        this.imageUrls = imageUrls;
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

    private void bindHolder(ShapeHolder shapeHolder, final int i) {
        shapeHolder.imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Stays "" in mode 2, so the listener then receives an empty mask path.
                String maskPath = "";
                String framePath;
                if (shapeHolder.getAdapterPosition() < ShapeAdapter.this.thumbUrls.size()) {
                    // Example: with five thumbUrls, position 7 reads
                    // extraItems.get(2).getFrames().
                    framePath = ShapeAdapter.this.thumbUrls.get(shapeHolder.getAdapterPosition());
                } else {
                    framePath = ShapeAdapter.this.extraItems.get(shapeHolder.getAdapterPosition() - ShapeAdapter.this.thumbUrls.size()).getFrames();
                }
                Bitmap bitmap = null;
                try {
                    bitmap = ImageLoader.getInstance().loadImageSync(framePath);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                Bitmap maskBitmap = null;
                // Layout mode 2 has no mask image
                if (ShapeAdapter.this.layoutMode != 2) {
                    if (shapeHolder.getAdapterPosition() < ShapeAdapter.this.imageUrls.size()) {
                        maskPath = ShapeAdapter.this.imageUrls.get(shapeHolder.getAdapterPosition());
                    } else {
                        maskPath = ShapeAdapter.this.extraItems.get(shapeHolder.getAdapterPosition() - ShapeAdapter.this.imageUrls.size()).getMask();
                    }
                    try {
                        maskBitmap = ImageLoader.getInstance().loadImageSync(maskPath);
                    } catch (OutOfMemoryError e3) {
                        e3.printStackTrace();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }
                // Selection needs the frame decoded and, outside mode 2, the mask as well.
                if (bitmap != null) {
                    if (ShapeAdapter.this.layoutMode != 2) {
                        if (maskBitmap != null) {
                            ShapeAdapter.this.setSelected(view);
                        }
                    } else {
                        ShapeAdapter.this.setSelected(view);
                    }
                }
                // Reported on every tap, even when a decode failed.
                ShapeAdapter.this.listener.onShapeClick(shapeHolder.getAdapterPosition(), framePath, maskPath, false);
            }
        });
        // The id carries the position to setSelected, which stores it as selectedId and
        // selectedPosition.
        shapeHolder.imageView.setId(i);
        // A recycled view keeps its background, so each bind outlines only the selected item.
        boolean selected = selectedView != null && i == selectedPosition;
        shapeHolder.imageView.setBackgroundResource(selected ? this.backgroundRes : R.drawable.stroke_invisible);
        if (selected) {
            selectedView = shapeHolder.imageView;
        }
        try {
            String iconPath;
            if (i < this.assetPaths.size()) {
                iconPath = (String) this.assetPaths.get(i);
            } else {
                iconPath = ((ShapeItem) this.extraItems.get(i - this.assetPaths.size())).getIcon();
            }
            // ShapeIconLoadingListener is given this adapter; the icon split point is
            // assetPaths.size().
            ImageLoader.getInstance().displayImage(iconPath, shapeHolder.imageView, this.displayOptions, new ShapeIconLoadingListener(this), null);
        } catch (OutOfMemoryError unused) {
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.layoutMode != 2) {
            // Mask and frame fetches start on every bind, ahead of any tap, each with its own
            // callback.
            ImageDownloader.download(i < this.imageUrls.size() ? (String) this.imageUrls.get(i) : ( (ShapeItem) this.extraItems.get(i - this.imageUrls.size())).getMask(), new ShapeMaskDownloadCallback(this), false);
        }
        ImageDownloader.download(i < this.thumbUrls.size() ? (String) this.thumbUrls.get(i) : ( (ShapeItem) this.extraItems.get(i - this.thumbUrls.size())).getFrames(), new ShapeFrameDownloadCallback(this), false);
    }

    public ShapeHolder onCreateViewHolder( ViewGroup viewGroup, int i) {
        // The viewType argument is ignored; only layoutMode picks the layout.
        if (this.layoutMode != 2) {
            return new ShapeHolder(LayoutInflater.from(this.context).inflate(R.layout.shapes_adapter_item, viewGroup, false));
        }
        return new ShapeHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_paint, viewGroup, false));
    }

    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindHolder((ShapeHolder) viewHolder, i);
    }

    /**
     * Clears the previously outlined view, even one belonging to another instance, and then
     * records the tapped view and draws backgroundRes on it.
     */
    private void setSelected(View view) {
        Drawable drawable;
        if (selectedView != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                drawable = this.context.getResources().getDrawable(R.drawable.stroke_invisible, null);
            } else {
                drawable = this.context.getResources().getDrawable(R.drawable.stroke_invisible);
            }
            if (Build.VERSION.SDK_INT < 16) {
                selectedView.setBackgroundDrawable(drawable);
            } else {
                selectedView.setBackground(drawable);
            }
        }
        selectedId = view.getId();
        // Example: an item bound at position 4 has id 4, so selectedPosition becomes 4.
        selectedPosition = selectedId;
        selectedView = (ImageView) view.findViewById(selectedId);
        if (Build.VERSION.SDK_INT >= 23) {
            drawable = this.context.getResources().getDrawable(this.backgroundRes, null);
        } else {
            drawable = this.context.getResources().getDrawable(this.backgroundRes);
        }
        if (Build.VERSION.SDK_INT < 16) {
            selectedView.setBackgroundDrawable(drawable);
        } else {
            selectedView.setBackground(drawable);
        }
    }

    public int getItemCount() {
        // The count splits at assetPaths, while frames and masks split at thumbUrls and imageUrls.
        return this.assetPaths.size() + this.extraItems.size();
    }

    public class ShapeHolder extends RecyclerView.ViewHolder {
        final private ImageView imageView;

        ShapeHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.imageView);
        }
    }
}

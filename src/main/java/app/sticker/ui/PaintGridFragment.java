/*
 * Shows the categories of a PaintConfig as a four-column grid and a banner ad in the same view.
 * Tapping a cell asks a yes/no question, downloads all of that category's images, and hands the
 * bitmaps to a PaintSelectListener; a Yes also stores the category. The activity field is set in
 * onCreateView and adContainer in onViewCreated, and the ad and dialog code later reads both. The
 * banner is added in onStart and cleared in onStop, so each visible period holds a fresh set of ad
 * views.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.rest.database.MultiImageSaveApi;
import com.draronor.famousphotoframes.rest.model.PaintConfig;

import app.gesture.PaintSelectListener;
import app.network.NetworkChecker;
import com.nostra13.universalimageloader.core.assist.FailReason;
import app.utils.DialogUtils;
import app.utils.ImageDownloader;
import app.utils.SpacingItemDecoration;

import java.util.ArrayList;

public class PaintGridFragment extends Fragment {

    /** The system re-creates the fragment through this one; the editor then closes it. */
    public PaintGridFragment() {
        // With null data, onViewCreated sets no adapter, and with a null callback a finished
        // download is handed to nobody.
        this(null, null, false);
    }

    @SuppressLint("ValidFragment")
    public PaintGridFragment(PaintSelectListener callback, PaintConfig stickerData, boolean useCache) {
        this.callback = callback;
        this.stickerData = stickerData;
        this.useCache = useCache;
    }

    /**
     * Source of the grid's categories; the adapter keeps the same list object rather than a copy.
     */
    private PaintConfig stickerData;
    private FragmentActivity activity;
    private PaintSelectListener callback;
    /**
     * Passed unchanged to every ImageDownloader.download call in savePaints.
     */
    private boolean useCache;
    private RelativeLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for the ad builders and the confirm dialog, which run later.
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker_grid, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Offline, the container is hidden and no ad is requested; online, addAdView(true)
            // tries the Facebook banner first. Any exception, such as a null container, is
            // swallowed so the fragment still starts.
            if (NetworkChecker.isConnected())
                addAdView(true);
            else
                adContainer.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Clearing here keeps repeated start/stop cycles from stacking one banner per onStart
            // in the container.
            adContainer.removeAllViews();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.stickerRecyclerView);

        try {
            SpacingItemDecoration decoration = new SpacingItemDecoration();
            // A failure to build or add the spacing is ignored; the grid still works without it.
            decoration.setSpacing(1);
            recyclerView.addItemDecoration(decoration);
        } catch (Exception ignored) {
        }
        // Read here, after the layout exists; onStart and onStop use this field and catch the
        // failure if it is null.
        adContainer = view.findViewById(R.id.adView);

        GridLayoutManager recyclerViewLayoutManager = new GridLayoutManager(getActivity(), 4,
                GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // A missing or empty category list leaves the grid with no adapter, so nothing is drawn.
        if (stickerData != null && stickerData.getPaints() != null && stickerData.getPaints().size() != 0) {
            recyclerView.setAdapter(new StickerAdapter(activity, stickerData.getPaints()));
        }

    }

    /**
     * With admob true, a failed Facebook banner load falls back to a StartApp banner in the same
     * container; any exception while building hides the container.
     */
    final void addAdView(boolean admob) {
        try {
            if (admob)
                adContainer.addView(AdManager.createBannerAdView(activity, new AdListener() {
                    @Override
                    public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {
                        // Runs later, on the ad callback, outside the surrounding try, so an
                        // exception here is not caught by it.
                        adContainer.addView(AdManager.createStartAppBanner(activity));
                    }

                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                    }

                    public void onAdClicked(com.facebook.ads.Ad ad) {
                    }

                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }
                }));
            else
                adContainer.addView(AdManager.createStartAppBanner(activity));

        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public class StickerAdapter extends RecyclerView.Adapter {
        private ImageOptionsHolder unusedGuard;
        private final ArrayList<PaintConfig.PaintCategory> paints;
        private final LayoutInflater inflater;
        private final DisplayImageOptions options;

        /**
         * All cells share one set of display options: a loading placeholder, a no_image fallback
         * for empty or failed URIs, memory and disk caching, EXIF orientation applied, and full
         * 32-bit ARGB bitmaps.
         */
        StickerAdapter(Context context, ArrayList<PaintConfig.PaintCategory> paints) {
            this.paints = paints;
            this.inflater = LayoutInflater.from(context);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.img_loading);
            builder.showImageForEmptyUri(R.drawable.no_image);
            builder.showImageOnFail(R.drawable.no_image);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            this.options = builder.build();
        }

        @Override
        public ImageOptionsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageOptionsHolder(this.inflater.inflate(R.layout.adapter_frame, parent, false));
        }

        /**
         * The cell shows the category icon (a full URL); a tap asks whether to keep the category,
         * then downloads it either way.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            final ImageOptionsHolder holder = (ImageOptionsHolder) viewHolder;
            ImageLoader.getInstance().displayImage(this.paints.get(position).getCategoryIcon(), holder.imageView, this.options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // Both outcomes hide the cell's progress bar, so the spinner never outlives
                    // the load.
                    holder.progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.progressBar.setVisibility(View.GONE);
                }
            }, null);
            // The position is read with getAdapterPosition when the dialog answers, not captured
            // at bind time, so a recycled or moved holder still maps to its current category.
            holder.itemView.setOnClickListener(v -> DialogUtils.showConfirmDialog(activity,
                    getString(R.string.confirm_save_title),
                    save -> savePaints(holder.getAdapterPosition(), save)));
        }

        /**
         * Downloads every image of the category. Once all arrived, a Yes keeps the category in the
         * paints store, and the images go to the listener; if one fails, only the dialog closes.
         */
        void savePaints(int position, boolean save) {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving Image ...");
            progressDialog.show();
            final PaintConfig.PaintCategory category = this.paints.get(position);
            // Slots are indexed by request order, so images keep the category's order whatever
            // order downloads finish in.
            final Bitmap[] images = new Bitmap[category.getImages().size()];
            // A one-element array lets the anonymous listeners share and change one counter. Every
            // callback, success or failure, decrements it once, and only the last one calls
            // onPaintsLoaded. With three images, it goes 3, 2, 1, 0, and the third callback
            // triggers the finish.
            final int[] pending = {images.length};
            for (int i = 0; i < images.length; i++) {
                final int index = i;
                ImageDownloader.download(category.getImages().get(i), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        images[index] = loadedImage;
                        if (--pending[0] == 0) {
                            onPaintsLoaded(category, images, save, progressDialog);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed download leaves its slot null, and onPaintsLoaded treats that
                        // null as a reason to deliver nothing.
                        if (--pending[0] == 0) {
                            onPaintsLoaded(category, images, save, progressDialog);
                        }
                    }
                }, useCache);
            }
        }

        private void onPaintsLoaded(PaintConfig.PaintCategory category, Bitmap[] images, boolean save, ProgressDialog progressDialog) {
            // The dialog is dismissed before the null check, so it closes on failure too.
            progressDialog.dismiss();
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (Bitmap image : images) {
                if (image == null) {
                    return;
                }
                bitmaps.add(image);
            }
            if (save) {
                // A copy that cannot be kept, e.g. once the grid is closed, does not stop the pick.
                try {
                    // Stores the category's id, icon URL and image list, not the downloaded
                    // bitmaps.
                    new MultiImageSaveApi().save(PaintGridFragment.this.getContext(), category.getId(), category.getCategoryIcon(), category.getImages());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (callback != null) {
                // Called only when every image arrived. The list has one bitmap per category
                // image, in category order.
                callback.onPaintSelected(0, bitmaps, true);
            }
        }

        @Override
        public int getItemCount() {
            // Equals the category count; the grid has one cell per category.
            return this.paints.size();
        }
    }
}

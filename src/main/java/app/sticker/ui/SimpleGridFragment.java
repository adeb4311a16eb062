/*
 * Builds a border thumbnail grid from a list passed to the constructor and runs the pick flow for
 * each cell. onCreateView stores the activity; onViewCreated adds spacing, finds the ad container
 * and sets the adapter. onStart adds a banner view when online, and onStop removes it. A tap shows
 * a confirmation question. Either answer starts the full-size download, and the answer only
 * decides whether SaveImageListener stores a copy before reporting the pick.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.gesture.BgBorderSelectListener;
import app.network.NetworkChecker;
import app.utils.DialogCallbacks;
import app.utils.DialogUtils;
import app.utils.ImageDownloader;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.rest.model.BorderConfig;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of borders, four per row. Selection goes to a BgBorderSelectListener, and the download handling is
 * delegated to SaveImageListener.
 */
public class SimpleGridFragment extends Fragment {
    /**
     * Set in onCreateView; the confirm dialog, the adapter's inflater and showAd all use it.
     */
    private FragmentActivity activity;
    /**
     * Found in onViewCreated; onStart fills or hides it, and onStop clears it.
     */
    private RelativeLayout adContainer;
    private boolean cacheEnabled;
    /**
     * Handed to the adapter by reference; the no-argument constructor makes it an empty list.
     */
    private ArrayList<BorderConfig.BorderItem> frames;
    /**
     * Package-visible so that SaveImageListener can reach it through the adapter; it may be null.
     */
    BgBorderSelectListener listener;

    public class SimpleAdapter extends RecyclerView.Adapter {
        private final ArrayList<BorderConfig.BorderItem> frames;
        private final LayoutInflater inflater;
        /**
         * Options shared by all cells: a loading placeholder, a fallback image for an empty URI or
         * a failure, memory and disk caching, EXIF orientation and 32-bit bitmaps.
         */
        private final DisplayImageOptions options;
        /**
         * Exposes the outer fragment so SaveImageListener, a separate class, can get its context
         * and listener.
         */
        final SimpleGridFragment fragment = SimpleGridFragment.this;

        public class SimpleViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbnail;
            final ProgressBar progressBar;

            SimpleViewHolder(View itemView) {
                super(itemView);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
                this.progressBar = (ProgressBar) this.itemView.findViewById(R.id.progressBar);
            }
        }

        SimpleAdapter(Context context, ArrayList<BorderConfig.BorderItem> frames) {
            this.frames =  frames;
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

        /** The thumbnail URL is the fixed host plus the thumb path. */
        void bindFrame(final SimpleViewHolder viewHolder, final int pos) {
            // The spinner is hidden and the bitmap set only when the returned view is an
            // ImageView; the final null attaches no progress listener.
            ImageLoader.getInstance().displayImage("http://assets.example/" + this.frames.get(pos).getThumb(), viewHolder.thumbnail, this.options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    try {
                        if (view instanceof ImageView) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                            ((ImageView) view).setImageBitmap(loadedImage);
                        }
                    } catch (Exception unused) {
                    }
                }
            }, null);
            // Rebinding a recycled holder replaces this listener, so pos always belongs to the
            // cell being clicked.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showConfirmDialog(SimpleGridFragment.this.activity, SimpleGridFragment.this.getString(R.string.confirm_save_title), new DialogCallbacks.DialogCallback() {
                        // true means the user confirmed, and saveImage then has a copy stored;
                        // false still downloads and picks.
                        public void onDialogCallback(boolean isOnline) {
                            if (isOnline) {
                                SimpleAdapter.this.saveImage(pos, true);
                            } else {
                                SimpleAdapter.this.saveImage(pos, false);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching; the RecyclerView adds the cell itself.
            return new SimpleViewHolder(this.inflater.inflate(R.layout.adapter_frame, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates SimpleViewHolder instances.
            bindFrame((SimpleViewHolder) holder, position);
        }

        /**
         * Shows a non-cancelable dialog, builds the full-size URL and gives both to
         * SaveImageListener, which closes the dialog and notifies the listener.
         */
        private void saveImage(final int pos, boolean isImageOnline) {
            final ProgressDialog progressDialog = new ProgressDialog(SimpleGridFragment.this.getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving Image ...");
            progressDialog.show();
            // The host prefix is the same as the thumbnail's, with the original path in place of
            // the thumb path.
            final String url = "http://assets.example/" + this.frames.get(pos).getOriginal();
            // The item, the URL and the dialog are all passed on, so SaveImageListener needs no
            // lookups of its own.
            ImageDownloader.download(url, new SaveImageListener(this, isImageOnline, this.frames.get(pos), url, progressDialog), true);
        }

        @Override
        public int getItemCount() {
            // The count is the list size; an empty list gives no cells.
            return this.frames.size();
        }
    }

    /** The system re-creates the fragment through this one; the editor then closes it. */
    public SimpleGridFragment() {
        // Null listener and empty list, so the grid is built with zero cells and any pick goes
        // unreported.
        this(null, new ArrayList<>(), false);
    }

    /**
     * Lint's constructor check is silenced; these arguments exist only in fields and are absent
     * after the system re-creates the fragment.
     */
    @SuppressLint({"ValidFragment"})
    public SimpleGridFragment(BgBorderSelectListener shapeSelectListener, ArrayList<BorderConfig.BorderItem> list, boolean cacheEnabled) {
        this.listener = shapeSelectListener;
        this.frames = list;
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker_grid, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // showAd(true) always adds the banner view; offline, the container is hidden.
            if (NetworkChecker.isConnected()) {
                showAd(true);
            } else {
                // Offline, the container is hidden and no ad call is made.
                this.adContainer.setVisibility(View.GONE);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Clearing on stop lets each onStart add a single fresh banner instead of stacking
            // them.
            this.adContainer.removeAllViews();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.stickerRecyclerView);
        try {
            // Adds spacing of 1 between cells; if this throws, the grid is built without the
            // spacing.
            app.utils.SpacingItemDecoration itemDecoration = new app.utils.SpacingItemDecoration();
            itemDecoration.setSpacing(1);
            recyclerView.addItemDecoration(itemDecoration);
        } catch (Exception unused) {
        }
        this.adContainer = (RelativeLayout) view.findViewById(R.id.adView);
        // Four columns, vertical scrolling, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        // Set without an emptiness check.
        recyclerView.setAdapter(new SimpleAdapter(this.activity,  frames));
    }

    /**
     * True adds a banner view whose callback gets this fragment, and false adds a different banner
     * view; any exception hides the container. onStart only ever passes true.
     */
    final void showAd(boolean isStartApp) {
        try {
            if (isStartApp) {
                this.adContainer.addView(AdManager.createBannerAdView(this.activity, new SimpleGridBannerAdCallback(this)));
            } else {
                this.adContainer.addView(AdManager.createStartAppBanner(this.activity));
            }
        } catch (Exception unused) {
            this.adContainer.setVisibility(View.GONE);
        }
    }
}

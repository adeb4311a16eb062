/*
 * Shows a list of BorderConfig border items as a four-column thumbnail grid, with an ad area above
 * or beside it. The list comes straight from the constructor. onCreateView records the activity,
 * onViewCreated finds the ad container and then sets the adapter, and onStart and onStop fill and
 * clear the ad area. A tap asks for confirmation and downloads the full-size border. A copy is
 * stored through ImageSaveApi only when the user confirms, and the full-size URL then goes to the
 * LocalFrameSelectListener.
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

import app.gesture.LocalFrameSelectListener;
import app.network.NetworkChecker;
import app.utils.DialogCallbacks;
import app.utils.DialogUtils;
import app.utils.ImageDownloader;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.rest.model.BorderConfig;
import com.draronor.famousphotoframes.vq1.rest.database.ImageSaveApi;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PhotoBorderGridFragment extends Fragment {
    private RelativeLayout adContainer;
    private boolean cacheEnabled;
    /**
     * Package-visible. It is set in onCreateView and used for the confirm and progress dialogs and
     * for the ad calls.
     */
    FragmentActivity activity;
    /**
     * The no-argument constructor supplies an empty list, which gives a grid with zero cells.
     */
    private ArrayList<BorderConfig.BorderItem> frames;
    /**
     * May be null; it is checked before each call.
     */
    LocalFrameSelectListener listener;

    /**
     * One cell per border item; binding loads the thumbnail, and a click runs the confirm,
     * download and pick flow.
     */
    public class StickerAdapter extends RecyclerView.Adapter {
        private final ArrayList<BorderConfig.BorderItem> frames;
        private final LayoutInflater inflater;
        /**
         * Options shared by all cells: a loading placeholder, a fallback image for an empty URI or
         * a failure, memory and disk caching, EXIF orientation and 32-bit bitmaps.
         */
        private final DisplayImageOptions options;

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbnail;
            final ProgressBar progressBar;

            StickerViewHolder(View itemView) {
                super(itemView);
                // this.itemView is the view the super constructor stored, so both lookups search
                // the inflated adapter_frame cell.
                this.thumbnail = (ImageView) this.itemView.findViewById(R.id.imageView);
                this.progressBar = (ProgressBar) this.itemView.findViewById(R.id.progressBar);
            }
        }

        /**
         * The list is kept by reference, and its size drives getItemCount.
         */
        StickerAdapter(Context context, ArrayList<BorderConfig.BorderItem> frames) {
            this.frames = frames;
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

        /**
         * Loads the thumbnail for pos into the holder and installs a click handler bound to that
         * same pos.
         */
        void bindFrame(final StickerViewHolder viewHolder, final int pos) {
            // The thumbnail URL is the fixed host plus the item's thumb path.
            ImageLoader.getInstance().displayImage("http://assets.example/" + this.frames.get(pos).getThumb(), viewHolder.thumbnail, this.options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The spinner is hidden and the bitmap set only when the callback's view is an
                    // ImageView; the trailing null passes no progress listener.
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
            // A recycled holder is rebound, which replaces this listener, so the captured pos
            // always matches the current cell.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The question is shown over the stored activity, titled by the
                    // confirm_save_title string.
                    DialogUtils.showConfirmDialog(PhotoBorderGridFragment.this.activity, PhotoBorderGridFragment.this.getString(R.string.confirm_save_title), new DialogCallbacks.DialogCallback() {
                        public void onDialogCallback(boolean isPositive) {
                            // Both answers start the download; true makes the download store a
                            // copy before the pick is reported, and false skips the copy.
                            if (isPositive) {
                                StickerAdapter.this.saveImage(pos, true);
                            } else {
                                StickerAdapter.this.saveImage(pos, false);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, because the RecyclerView adds the cell itself.
            return new StickerViewHolder(this.inflater.inflate(R.layout.adapter_frame, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder comes from onCreateViewHolder, so the cast holds.
            bindFrame((StickerViewHolder) holder, position);
        }

        /**
         * Uses the activity field for the dialog, so it needs onCreateView to have run; the dialog
         * stays up until a download callback closes it.
         */
        private void saveImage(final int pos, boolean isOnline) {
            final ProgressDialog progressDialog = new ProgressDialog(PhotoBorderGridFragment.this.activity);
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving Image ...");
            progressDialog.show();
            final BorderConfig.BorderItem frame = this.frames.get(pos);
            // The full-size image comes from the same host prefix as the thumbnail, with the
            // original path in place of the thumb path.
            final String url = "http://assets.example/" + frame.getOriginal();
            final boolean saveCopy = isOnline;
            ImageDownloader.download(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    if (loadedImage != null) {
                        try {
                            if (saveCopy) {
                                // A copy that cannot be kept, e.g. once the grid is closed, does
                                // not stop the pick: the dialog still closes and the listener
                                // still hears of it.
                                try {
                                    // The copy is stored under the border's id, with the URL it
                                    // was downloaded from.
                                    new ImageSaveApi().save(PhotoBorderGridFragment.this.getContext(), frame.getId(), url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dialog closes before the listener is told, so an exception from
                            // the listener is swallowed after the dialog is gone.
                            progressDialog.dismiss();
                            if (PhotoBorderGridFragment.this.listener != null) {
                                // Always reports index 0 and true, together with the full-size
                                // URL.
                                PhotoBorderGridFragment.this.listener.onItemSelected(0, url, true);
                            }
                        } catch (Exception unused) {
                        }
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed download only closes the dialog; the listener is not called and no
                    // message is shown.
                    super.onLoadingFailed(imageUri, view, failReason);
                    try {
                        progressDialog.dismiss();
                    } catch (Exception unused) {
                    }
                }
            }, true);
        }

        @Override
        public int getItemCount() {
            // The grid shows exactly as many cells as the list holds.
            return this.frames.size();
        }
    }

    /** The system re-creates the fragment through this one; the editor then closes it. */
    public PhotoBorderGridFragment() {
        // An empty list instead of null, so the adapter is built with a count of 0.
        this(null, new ArrayList<>(), false);
    }

    /**
     * Lint's check on fragment constructors is silenced; these arguments exist only in fields and
     * are absent when the system re-creates the fragment.
     */
    @SuppressLint({"ValidFragment"})
    public PhotoBorderGridFragment(LocalFrameSelectListener listener, ArrayList<BorderConfig.BorderItem> list, boolean cacheEnabled) {
        this.listener = listener;
        this.frames = list;
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before onViewCreated, which passes this activity to the layout manager and the
        // adapter.
        this.activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker_grid, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // The ad only loads when a connection is present; otherwise the container is hidden.
            if (NetworkChecker.isConnected()) {
                // With (true, false), showAd loads a native banner and then also adds a plain
                // banner view, because its two tests are separate.
                showAd(true, false);
            } else {
                this.adContainer.setVisibility(View.GONE);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Removing the ad views on stop keeps each onStart from stacking another banner in the
            // container.
            this.adContainer.removeAllViews();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Found before the grid is set up, so onStart can use it even if the decoration step
        // fails.
        this.adContainer = (RelativeLayout) view.findViewById(R.id.adView);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.stickerRecyclerView);
        try {
            // Adds spacing of 1 between cells; a failure here only loses the spacing.
            app.utils.SpacingItemDecoration itemDecoration = new app.utils.SpacingItemDecoration();
            itemDecoration.setSpacing(1);
            recyclerView.addItemDecoration(itemDecoration);
        } catch (Exception unused) {
        }
        // Four columns, vertical scrolling, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 4, GridLayoutManager.VERTICAL, false));
        // The adapter is always set here, with no emptiness check; an empty list gives an empty
        // grid.
        recyclerView.setAdapter(new StickerAdapter(this.activity, this.frames));
    }

    /**
     * The two tests are independent. isStartApp loads a native banner into the container, and then
     * isCircular chooses which banner view is added: one with a callback when true, the other when
     * false. So (true, false) yields a native banner plus a plain banner. Any exception hides the
     * whole container.
     */
    final void showAd(boolean isStartApp, boolean isCircular) {
        try {
            if (isStartApp) {
                AdManager.loadNativeBannerAd(this.activity, this.adContainer, new StickerGridNativeAdCallback(this));
            }
            if (isCircular) {
                this.adContainer.addView(AdManager.createBannerAdView(this.activity, new StickerGridBannerAdCallback(this)));
            } else {
                this.adContainer.addView(AdManager.createStartAppBanner(this.activity));
            }
        } catch (Exception unused) {
            this.adContainer.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the frames of one FrameConfig category as a three-column grid of thumbnails, with a banner
 * ad area whose content follows the fragment lifecycle. onCreateView records the host activity,
 * onViewCreated builds the grid and finds the ad container, onStart fills or hides that container,
 * and onStop empties it. Tapping a cell asks a confirmation question, downloads the full-size
 * image, stores a copy through ImageDownloadApi when the answer is yes, and then reports the
 * full-size URL to the CategoryListener. Both answers lead to the download; the answer only
 * decides whether a copy is stored.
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

import app.gesture.CategoryListener;
import app.network.NetworkChecker;
import app.utils.DialogCallbacks;
import app.utils.DialogUtils;
import app.utils.ImageDownloader;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.rest.model.FrameConfig;
import com.draronor.famousphotoframes.vq1.rest.database.ImageDownloadApi;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CategoryGridFragment extends Fragment {
    /**
     * Set in onCreateView and used by the adapter's confirm dialog and by showAd, so those uses
     * depend on the view having been created.
     */
    private FragmentActivity activity;
    /**
     * Found in onViewCreated, so it can only be used from then on; onStart adds to it or hides it,
     * and onStop clears it.
     */
    private RelativeLayout adContainer;
    private boolean cacheEnabled;
    /**
     * Category whose frame list feeds the adapter; it is null after the no-argument constructor,
     * and then no adapter is set.
     */
    private FrameConfig frameCategory;
    /**
     * Receives the full-size URL once a picked frame has downloaded; it may be null, and the call
     * is then skipped.
     */
    CategoryListener listener;

    /**
     * One cell per frame item; binding a cell loads its thumbnail and installs the confirm,
     * download and pick flow on click.
     */
    public class CategoryAdapter extends RecyclerView.Adapter {
        private final ArrayList<FrameConfig.FrameItem> frames;
        private final LayoutInflater inflater;
        /**
         * Options shared by every cell: a placeholder while loading, a fallback image for an empty
         * URI or a failure, memory and disk caching, EXIF orientation and full 32-bit bitmaps.
         */
        private final DisplayImageOptions options;

        /**
         * Holds the thumbnail and the spinner over it, both taken from the adapter_frame layout.
         */
        public class CategoryViewHolder extends RecyclerView.ViewHolder {
            private final ImageView thumbnail;
            final ProgressBar progressBar;

            CategoryViewHolder(View itemView) {
                super(itemView);
                this.thumbnail = (ImageView) itemView.findViewById(R.id.imageView);
                this.progressBar = (ProgressBar) this.itemView.findViewById(R.id.progressBar);
            }
        }

        /**
         * The list is kept by reference.
         */
        CategoryAdapter(Context context, ArrayList<FrameConfig.FrameItem> frames) {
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

        /** The thumbnail URL is the fixed host plus the item's thumb path. */
        void bindFrame(final CategoryViewHolder viewHolder, final int pos) {
            // The placeholder shows first. On completion the spinner is hidden and the bitmap is
            // set only when the returned view is an ImageView. The trailing null means no
            // download-progress listener is attached.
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
            // pos is captured at bind time; a recycled cell is bound again, which replaces this
            // listener with one for its new position.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The question is shown over the host activity, with its title taken from the
                    // confirm_save_title string.
                    DialogUtils.showConfirmDialog(CategoryGridFragment.this.activity, CategoryGridFragment.this.getString(R.string.confirm_save_title), new DialogCallbacks.DialogCallback() {
                        public void onDialogCallback(boolean isPositive) {
                            // A yes passes true, so a copy is stored before the pick is reported;
                            // a no passes false and still downloads and picks, only without the
                            // copy.
                            if (isPositive) {
                                CategoryAdapter.this.saveImage(pos, true);
                            } else {
                                CategoryAdapter.this.saveImage(pos, false);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the cell itself.
            return new CategoryViewHolder(this.inflater.inflate(R.layout.adapter_frame, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only creates CategoryViewHolder instances.
            bindFrame((CategoryViewHolder) holder, position);
        }

        /**
         * Downloads the full-size image for the item at pos behind a progress dialog; on success
         * it may store a copy, then closes the dialog and tells the listener, and on failure it
         * only closes the dialog.
         */
        private void saveImage(final int pos, boolean isOnline) {
            final ProgressDialog progressDialog = new ProgressDialog(CategoryGridFragment.this.getActivity());
            // The dialog is not cancelable, so only the download callbacks below close it.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving Image ...");
            progressDialog.show();
            final FrameConfig.FrameItem frame = this.frames.get(pos);
            // Full-size URL: the same host prefix as the thumbnail followed by the item's original
            // path instead of its thumb path.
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
                                    // The copy is stored under the frame's id together with the
                                    // URL it came from.
                                    new ImageDownloadApi().save(CategoryGridFragment.this.getContext(), frame.getId(), url);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The dialog is dismissed before the listener runs, so an exception
                            // thrown by the listener is caught below after the dialog has already
                            // closed.
                            progressDialog.dismiss();
                            if (CategoryGridFragment.this.listener != null) {
                                // The call always passes index 0 and true; the URL passed is the
                                // full-size one, not the thumbnail.
                                CategoryGridFragment.this.listener.onItemSelected(0, url, true);
                            }
                        } catch (Exception unused) {
                        }
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Only the dialog is closed; no listener call and no message follow, so the
                    // user only sees the dialog close.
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
            // The count is the list size; onViewCreated sets an adapter only when that list has at
            // least one item.
            return this.frames.size();
        }
    }

    /** The system re-creates the fragment through this one; the editor then closes it. */
    public CategoryGridFragment() {
        // Passes a null listener and a null category, so onViewCreated sets no adapter and the
        // grid stays empty.
        this(null, null, false);
    }

    /**
     * The lint check for fragment constructors is silenced because this one takes arguments; they
     * live only in fields, so a fragment re-created by the system has none of them.
     */
    @SuppressLint({"ValidFragment"})
    public CategoryGridFragment(CategoryListener listener, FrameConfig item, boolean cacheEnabled) {
        this.listener = listener;
        this.frameCategory = item;
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Recorded here, before onViewCreated builds the adapter that uses it.
        this.activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker_grid, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any exception here, for example from a missing container, is swallowed, and the fragment
        // starts without an ad.
        try {
            // With a connection, showAd(true, false) adds the banner view; without one, the
            // container is hidden.
            if (NetworkChecker.isConnected()) {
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
            // Clearing on stop means each onStart adds one fresh banner instead of stacking a new
            // one on top of the old.
            this.adContainer.removeAllViews();
        } catch (Exception unused) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.stickerRecyclerView);
        try {
            // Adds spacing of 1 between cells; if this throws, the grid is still built without the
            // spacing.
            app.utils.SpacingItemDecoration itemDecoration = new app.utils.SpacingItemDecoration();
            itemDecoration.setSpacing(1);
            recyclerView.addItemDecoration(itemDecoration);
        } catch (Exception unused) {
        }
        // Three columns, scrolling vertically, not reversed.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false));
        this.adContainer = (RelativeLayout) view.findViewById(R.id.adView);
        // A null category, a null frame list or an empty one leaves the grid without an adapter.
        if (!(this.frameCategory == null || this.frameCategory.getFrames() == null || this.frameCategory.getFrames().size() == 0)) {
            recyclerView.setAdapter(new CategoryAdapter(this.activity, this.frameCategory.getFrames()));
        }
    }

    /**
     * Chooses one of three ads. When isStartApp is true, a banner view with a callback is added;
     * otherwise, when isCircular is true, a native banner is loaded into the container; otherwise
     * a different banner view is added. Any exception hides the container. onStart only takes the
     * first branch.
     */
    final void showAd(boolean isStartApp, boolean isCircular) {
        try {
            if (isStartApp) {
                // The callback is given this fragment.
                this.adContainer.addView(AdManager.createBannerAdView(this.activity, new CategoryGridBannerAdCallback(this)));
            } else if (isCircular) {
                AdManager.loadNativeBannerAd(this.activity, this.adContainer, new CategoryGridNativeAdCallback(this));
            } else {
                this.adContainer.addView(AdManager.createStartAppBanner(this.activity));
            }
        } catch (Exception unused) {
            this.adContainer.setVisibility(View.GONE);
        }
    }
}

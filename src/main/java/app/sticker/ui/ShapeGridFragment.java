/*
 * Shows a four-column grid of shapes from the given list and hands a chosen shape's frame and mask
 * URLs to a ShapeClickListener. Binding displays each icon and starts downloads of its frame and,
 * for every type except 2, its mask. A tap opens a confirm dialog whose action object receives the
 * adapter and the holder. saveShape loads the frame and mask synchronously behind a modal progress
 * dialog, records the shape in the store that matches shapeType when asked, and then notifies the
 * listener. A banner ad is added to the ad container on start when the network is up and is
 * removed on stop.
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

import com.draronor.famousphotoframes.rest.model.ShapeConfig;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.rest.local.ShapeLoader;
import com.draronor.famousphotoframes.vq1.rest.request.ShapeListRequest;
import com.draronor.famousphotoframes.vq1.rest.dao.ShapeDao;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.gesture.ShapeClickListener;
import app.network.NetworkChecker;
import app.utils.DialogUtils;
import app.utils.ImageDownloader;
import app.utils.SpacingItemDecoration;

import java.util.ArrayList;

public class ShapeGridFragment extends Fragment {

    /**
     * Selects both the store used in saveShape and whether a mask is needed: types 0 and 1 need
     * one, type 2 uses the frame alone.
     */
    private final int shapeType;
    /**
     * Passed through to every ImageDownloader call made while binding.
     */
    private final boolean fromCache;
    private final boolean cacheImages;
    private final ArrayList shapes;
    /**
     * Captured in onCreateView and used as the context for the adapter, ads, dialogs and stores.
     */
    private FragmentActivity host;
    private ShapeClickListener listener;
    /**
     * Assigned in onViewCreated; onStart, onStop and showAd all depend on it being set first.
     */
    private RelativeLayout adContainer;

    /** The system re-creates the fragment through this one; see onCreate. */
    public ShapeGridFragment() {
        // This path leaves the listener null, the type at 0 and the list empty.
        this(null, false, 0, new ArrayList(), false);
    }

    /**
     * A grid re-created by the system has lost the shapes and the listener it was given, so it
     * closes; "more shapes" opens a new one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on a first creation, so only a system re-creation takes this branch.
        if (savedInstanceState != null) {
            getParentFragmentManager().beginTransaction().remove(this).commit();
        }
    }

    @SuppressLint("ValidFragment")
    public ShapeGridFragment(ShapeClickListener clickListener, boolean cacheImages, int shapeType, ArrayList shapes, boolean fromCache) {
        listener = clickListener;
        this.shapeType = shapeType;
        this.shapes = shapes;
        this.cacheImages = cacheImages;
        this.fromCache = fromCache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        host = getActivity();
        return inflater.inflate(R.layout.fragment_shape_grid, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Any exception, including one from an unset ad container, is swallowed so the grid
            // stays usable without an ad.
            if (NetworkChecker.isConnected()) {
                showAd(true, false);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Each onStart adds a new banner view, so clearing here stops the container from
            // holding one banner per start.
            adContainer.removeAllViews();
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        RecyclerView recyclerView = view.findViewById(R.id.shapeRecyclerView);
        try {
            SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration();
            spacingItemDecoration.setSpacing(1);
            recyclerView.addItemDecoration(spacingItemDecoration);
        } catch (Exception exception) {
        }
        adContainer = view.findViewById(R.id.adView);

        // Four columns, laid out vertically from top to bottom.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
        // The adapter keeps the same list reference as the fragment.
        recyclerView.setAdapter(new ShapeAdapter(host, cacheImages, shapes));
    }

    /**
     * onStart always passes showBanner true, so the banner with BannerAdListener is the branch
     * reached from here. A failure in whichever branch runs hides the container.
     */
    final void showAd(boolean showBanner, boolean showInterstitial) {
        try {
            if (showBanner) {
                adContainer.addView(AdManager.createBannerAdView(host, new BannerAdListener(this)));
            } else {
                if (showInterstitial) {
                    AdManager.loadNativeBannerAd(host, adContainer, new NativeBannerAdListener(this));
                } else {
                    adContainer.addView(AdManager.createStartAppBanner(host));
                }
            }
        } catch (Exception exception) {
            adContainer.setVisibility(View.GONE);
        }
    }

    public class ShapeAdapter extends RecyclerView.Adapter {

        private final boolean cacheImages;
        private final DisplayImageOptions imageLoaderOptions;
        private final ArrayList shapes;
        private final LayoutInflater inflater;

        ShapeAdapter(Context context, boolean cacheImages, ArrayList shapes) {
            this.cacheImages = cacheImages;
            this.shapes = shapes;
            inflater = LayoutInflater.from(context);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.img_loading);
            builder.showImageForEmptyUri(R.drawable.no_image);
            builder.showImageOnFail(R.drawable.no_image);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            imageLoaderOptions = builder.build();
        }

        @Override
        public ShapeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShapeViewHolder(inflater.inflate(R.layout.adapter_shape2, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindShape((ShapeViewHolder) holder, position);
        }

        void bindShape(ShapeViewHolder holder, int position) {
            // A tap only asks for confirmation; what follows approval is left to
            // ConfirmSaveAction, which is given this adapter and the holder.
            holder.itemView.setOnClickListener(v -> DialogUtils.showConfirmDialog(host,
                    getString(R.string.confirm_save_title),
                    new ConfirmSaveAction(this, holder)));
            // The icon is displayed using the bind-time position; each asset path is appended to
            // the same base URL.
            ImageLoader.getInstance().displayImage(
                    "http://assets.example/" + ((ShapeConfig.ShapeItem) shapes.get(position)).getIcon(),
                    holder.imageView,
                    imageLoaderOptions,
                    new ShapeLoadListener(this),
                    null);
            // Type 2 shapes have no mask, so only their frame is fetched. These downloads use the
            // holder's current adapter position, while the icon uses the bind position. Every bind
            // starts new downloads as items scroll into view.
            if (shapeType != 2) {
                ImageDownloader.download("http://assets.example/" + ((ShapeConfig.ShapeItem) shapes.get(holder.getAdapterPosition())).getMask(), new ShapeCacheListener(this), fromCache);
            }
            ImageDownloader.download("http://assets.example/" + ((ShapeConfig.ShapeItem) shapes.get(holder.getAdapterPosition())).getFrames(), new ShapeThumbListener(this), fromCache);
        }

        /**
         * Runs entirely on the calling thread: it shows the dialog, loads both images with
         * blocking calls, notifies the listener, and only then dismisses the dialog.
         */
        void saveShape(int position, boolean isNetwork) {
            final ProgressDialog progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Saving Image ...");
            progressDialog.show();
            ShapeConfig.ShapeItem shape = ((ShapeConfig.ShapeItem) this.shapes.get(position));
            Bitmap frameBitmap = null;
            String framesUrl = "http://assets.example/" + shape.getFrames();
            try {
                // A failed or out-of-memory load leaves frameBitmap null; then nothing is saved
                // and the listener is not called.
                frameBitmap = ImageLoader.getInstance().loadImageSync(framesUrl);
            } catch (OutOfMemoryError outOfMemoryError) {
                outOfMemoryError.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap maskBitmap = null;
            // Stays empty for type 2, so the listener then receives an empty mask URL.
            String maskUrl = "";
            if (shapeType != 2) {
                maskUrl = "http://assets.example/" + shape.getMask();
                try {
                    maskBitmap = ImageLoader.getInstance().loadImageSync(maskUrl);
                } catch (OutOfMemoryError outOfMemoryError) {
                    outOfMemoryError.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String icon = "http://assets.example/" + shape.getIcon();
            if (frameBitmap != null) {
                try {
                    // For example, type 1 with both images loaded and isNetwork true saves through
                    // ShapeDao and then notifies; the same case with a missing mask does neither.
                    // A shapeType other than 0, 1 or 2 matches no case.
                    switch (shapeType) {
                        case 0:
                            if (maskBitmap != null) {
                                try {
                                    // isNetwork only decides whether the shape is recorded; the
                                    // listener is called either way.
                                    if (isNetwork) {
                                        new ShapeLoader().save(host, shape.getId(), icon, framesUrl, maskUrl);
                                    }

                                    if (listener != null) {
                                        // The leading 0 and the trailing true are the same for
                                        // every shape type.
                                        listener.onShapeClick(0, framesUrl, maskUrl, true);
                                    }

                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                            break;
                        case 1:
                            if (maskBitmap != null) {
                                try {
                                    if (isNetwork) {
                                        new ShapeDao().save(host, shape.getId(), icon, framesUrl, maskUrl);
                                    }

                                    if (listener != null) {
                                        listener.onShapeClick(0, framesUrl, maskUrl, true);
                                    }
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                            break;
                        case 2:
                            try {
                                if (isNetwork) {
                                    // This store call takes no mask URL, unlike the two cases
                                    // above.
                                    new ShapeListRequest().save(host, shape.getId(), icon, framesUrl);
                                }

                                if (listener != null) {
                                    listener.onShapeClick(0, framesUrl, maskUrl, true);
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                            }
                            break;
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }

            progressDialog.dismiss();
        }

        @Override
        public int getItemCount() {
            // Counts the same list the fragment was given.
            return shapes.size();
        }

        public class ShapeViewHolder extends RecyclerView.ViewHolder {
            private final ImageView imageView;

            ShapeViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageView);
            }
        }
    }

}

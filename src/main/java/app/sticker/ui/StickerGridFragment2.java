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

import com.google.android.gms.ads.AdListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.rest.api.MultiImageSaveApi;
import com.draronor.famousphotoframes.rest.model.PaintConfig;

import app.gesture.ImageSaveCallback;
import app.sticker.network.NetworkChecker;
import app.sticker.util.AbstractDialogConfirmListener;
import app.sticker.util.DialogUtils;
import app.sticker.util.ImageDownloader;
import app.widget.decoration.SpacingItemDecoration;

import java.util.ArrayList;

/**
 * Shows a four-column grid of stickers from one PaintConfig, with a banner ad below when the
 * device is online.
 */
public class StickerGridFragment2 extends Fragment {

    /**
     * A constructor with arguments, so the fragment cannot be rebuilt by the system from its class
     * alone; the lint check is suppressed for that.
     */
    @SuppressLint("ValidFragment")
    public StickerGridFragment2(ImageSaveCallback callback, PaintConfig stickerData, boolean useCache) {
        this.callback = callback;
        this.stickerData = stickerData;
        this.useCache = useCache;
    }

    private PaintConfig stickerData;
    private FragmentActivity activity;
    private ImageSaveCallback callback;
    private boolean useCache;
    private RelativeLayout adContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker_grid, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The try swallows errors because adContainer is only set in onViewCreated and may still
        // be null here.
        try {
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
        // Removing the views on stop means onStart adds a fresh banner each time instead of
        // stacking one on every restart.
        try {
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
            decoration.setSpacing(1);
            recyclerView.addItemDecoration(decoration);
        } catch (Exception ignored) {
        }
        // Looked up after the decoration step, so a failure there does not stop the ad container
        // from being set.
        adContainer = view.findViewById(R.id.adView);

        GridLayoutManager recyclerViewLayoutManager = new GridLayoutManager(getActivity(), 4,
                GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        // With null or empty paints no adapter is set and the grid stays empty.
        if (stickerData != null && stickerData.getPaints() != null && stickerData.getPaints().size() != 0) {
            recyclerView.setAdapter(new StickerAdapter(activity, stickerData.getPaints()));
        }

    }

    /**
     * With admob true, a failed AdMob load falls back to a StartApp banner in the same container;
     * any exception while building hides the container.
     */
    final void addAdView(boolean admob) {
        try {
            if (admob)
                adContainer.addView(AdManager.createBannerAdView(activity, new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adContainer.addView(AdManager.createStartAppBanner(activity));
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
    }
}

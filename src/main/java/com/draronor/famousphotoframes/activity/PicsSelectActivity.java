/*
 * onCreate fills the bucket list and the image grid from AppController's bucket map, starts a
 * looping circle ad when online with ads configured, and opens the banner slot. Picking an image
 * goes to openEditor, while clicks on the circle ad or the in-house banner open links through
 * AdClickHandler. The circle ad and its click both use AdManager.requestCount, and each in-house
 * banner shown advances the shared AdManager.limitCount.
 */
package com.draronor.famousphotoframes.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.draronor.famousphotoframes.rest.model.ImageModel;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;

import java.io.File;

import app.adapters.FolderAdapter;
import app.adapters.FolderListAdapter;
import app.network.NetworkChecker;
import app.utils.AdCache;
import app.utils.AdClickHandler;
import app.utils.BitmapHolder;
import app.utils.FileUtils;

/**
 * Gallery picker: the device's image buckets on top, the chosen bucket's images below. The picked
 * photo goes on by MainActivity.photoEditMode: pencil sketch gets its Uri, the other modes get the
 * decoded bitmap in BitmapHolder.sourceBitmap and open the cut-out screen.
 */
@SuppressLint("StaticFieldLeak")
public class PicsSelectActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout adContainer;
    Button installButton;
    private ImageView adImage;
    private RelativeLayout bannerContainer;
    private RelativeLayout inHouseBanner;
    /**
     * The in-house ad now in the banner. It stays null until showAdBanner picks one, and the
     * install clicks read its package.
     */
    private AdsConfig.AdsDetail currentBanner;
    private FolderAdapter folderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pics_select);

        AppController appController = AppController.getInstance();

        RecyclerView folderList = findViewById(R.id.recyclerFolders);
        RecyclerView imageGrid = findViewById(R.id.recyclerImages);
        // With no buckets both lists are hidden and folderAdapter stays null.
        if (appController.getImagesByBucket() == null || appController.getImagesByBucket().isEmpty()) {
            folderList.setVisibility(View.GONE);
            imageGrid.setVisibility(View.GONE);
            findViewById(R.id.textNoImages).setVisibility(View.VISIBLE);
        } else {
            FolderListAdapter folderListAdapter = new FolderListAdapter(this);
            folderAdapter = new FolderAdapter(this);
            // Choosing a bucket only tells the image grid to redraw; no bucket is passed to it.
            folderListAdapter.setListener((view, item) -> folderAdapter.notifyDataSetChanged());
            // Items from the grid are taken to be ImageModel.
            folderAdapter.setListener((view, item) -> openEditor((ImageModel) item));
            folderList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            folderList.setAdapter(folderListAdapter);
            imageGrid.setLayoutManager(new GridLayoutManager(this, 3));
            imageGrid.setAdapter(folderAdapter);
        }
        findViewById(R.id.imgBack).setOnClickListener(this);

        adContainer = findViewById(R.id.llAdView);
        adImage = findViewById(R.id.imgAd);
        adImage.setOnClickListener(this);
        bannerContainer = findViewById(R.id.nativeView);
        inHouseBanner = findViewById(R.id.qctbanner);
        inHouseBanner.setOnClickListener(this);
        installButton = findViewById(R.id.btnInstall2);
        installButton.setOnClickListener(this);

        // The circle ad needs a connection and at least one circle ad in the config; otherwise its
        // container is hidden.
        if (NetworkChecker.isConnected() && AdCache.adsConfig != null && AdCache.adsConfig.getCircleAds() != null
                && AdCache.adsConfig.getCircleAds().size() != 0) {
            // The ad shown is the one at AdManager.requestCount, the same index the click handler
            // opens.
            String adImageUrl = "http://cdn.example/" + AdCache.adsConfig.getCircleAds().get(AdManager.requestCount).getIcon();
            Glide.with(getApplicationContext()).load(adImageUrl).into(adImage);
            Animation zoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
            Animation zoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
            // Each animation's listener is handed the other animation, and the zoom-in starts
            // first.
            zoomIn.setAnimationListener(new ZoomInAnimationListener(this, zoomOut));
            zoomOut.setAnimationListener(new PicsSelectAdZoomOutEndListener(this, zoomIn));
            adContainer.startAnimation(zoomIn);
        } else {
            adContainer.setVisibility(View.GONE);
        }

        // The banner chain begins with Facebook; offline, the slot is hidden.
        if (NetworkChecker.isConnected()) {
            showAdBanner(true, false);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Pencil sketch gets the file's Uri and opens in crop mode; the other modes decode the photo
     * into the shared source bitmap and go to the cut-out screen.
     */
    void openEditor(ImageModel image) {
        File file = new File(image.getImagePath());
        // Pencil sketch takes the Uri through FileUtils rather than a bitmap, and returns before
        // any decode.
        if (MainActivity.photoEditMode == MainActivity.EditMode.PENCIL_SKETCH) {
            FileUtils.selectedImageUri = Uri.fromFile(file);
            // tool_title is passed as a one-element array holding CROP.
            startActivity(new Intent(this, PencilSketchActivity.class).putExtra("tool_title", new String[]{"CROP"}));
            return;
        }
        Bitmap bitmap = app.utils.ImageDownloader.decodeFile(file.getPath());
        // A file that cannot be decoded gives a toast and leaves the user on this screen.
        if (bitmap == null) {
            Toast.makeText(this, R.string.image_corrupted, Toast.LENGTH_SHORT).show();
            return;
        }
        // The bitmap travels through the static holder rather than an intent extra.
        BitmapHolder.sourceBitmap = bitmap;
        startActivity(new Intent(this, CutPasteActivity.class));
    }

    /**
     * The banner slot's fallback chain: (true, false) a Facebook banner, whose error comes back as
     * (false, true) the in-house app banner, which without ad details falls to (false, false) the
     * StartApp banner.
     */
    void showAdBanner(boolean isFacebook, boolean isInHouse) {
        // Any exception from building a banner is swallowed and leaves the slot as it was.
        try {
            if (isFacebook) {
                bannerContainer.addView(AdManager.createBannerAdView(this, new PicsSelectAdListener(this)));
            } else if (isInHouse && AdCache.adDetails != null && AdCache.adDetails.size() != 0) {
                // Hides the ad-network container; the in-house banner is a separate view shown
                // below.
                bannerContainer.setVisibility(View.GONE);
                // Rotates through the ad details: with 3 entries and limitCount 2, entry 2 is
                // shown and limitCount wraps to 0.
                currentBanner = AdCache.adDetails.get(AdManager.limitCount % AdCache.adDetails.size());
                AdManager.limitCount = (AdManager.limitCount + 1) % AdCache.adDetails.size();
                // Fills the banner from the chosen ad. The description is cut at its first period,
                // so 'Fast editor. Free.' shows 'Fast editor'.
                Glide.with(getApplicationContext()).load("http://cdn.example/" + currentBanner.getAppIcon())
                        .into((ImageView) findViewById(R.id.imgAppIconbanner));
                ((TextView) findViewById(R.id.txtAppNamebanner)).setText(currentBanner.getAppName());
                ((TextView) findViewById(R.id.txtRatingbanner)).setText(currentBanner.getRating());
                ((TextView) findViewById(R.id.txtInstallsbanner)).setText(currentBanner.getDownload());
                ((TextView) findViewById(R.id.txtDescriptionbanner)).setText(currentBanner.getDescription().split("\\.")[0]);
                inHouseBanner.setVisibility(View.VISIBLE);
                Animation buttonOut = AnimationUtils.loadAnimation(this, R.anim.zoomout_animation);
                Animation buttonIn = AnimationUtils.loadAnimation(this, R.anim.zoomin_animation);
                // The two install-button animations get each other through their listeners, as the
                // circle ad's animations do.
                buttonIn.setAnimationListener(new PicsSelectButtonAnimationLoop(this, buttonOut));
                buttonOut.setAnimationListener(new PicsSelectButtonAnimationRestart(this, buttonIn));
                installButton.startAnimation(buttonIn);
            } else {
                // Clears any earlier view from the slot before the StartApp banner goes in.
                bannerContainer.removeAllViews();
                bannerContainer.addView(AdManager.createStartAppBanner(this));
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgAd:
                try {
                    // Opens the link of the circle ad shown, at the same requestCount index; any
                    // failure is only printed.
                    AdClickHandler.openLink(this, AdCache.adsConfig.getCircleAds().get(AdManager.requestCount).getLink());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.qctbanner:
            case R.id.btnInstall2:
                // Before an in-house ad has been shown, or when it has no package, these clicks do
                // nothing.
                if (currentBanner != null && currentBanner.getAppPackage() != null)
                    AdClickHandler.openLink(this, currentBanner.getAppPackage());
                break;
        }
    }
}

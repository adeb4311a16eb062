/*
 * The four intent extras read in onCreate pass unchanged to ImageViewActivity in onImageSaved. The
 * static strength links the seek bar, through applyIntensity, to openImageViewer, which decides
 * whether to rewrite the file. onImageSaved is reached either directly or, after a rewrite, from
 * ImageDownloader.saveBitmap on the main thread.
 */
package com.draronor.famousphotoframes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.startapp.android.publish.adsCommon.StartAppAd;

import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;

import app.network.NetworkChecker;
import app.utils.DialogUtils;
import app.utils.FilterConfigs;
import app.utils.ImageDownloader;
import app.utils.SaveCallbacks;

/**
 * The screen after the photo editor saved: it shows the saved picture with a filter whose strength
 * the bar sets (0 = the picture as saved), then, after an ad, opens the viewer on the saved file. A
 * strength above 0 is written over that file first. Back asks before leaving.
 */
public class PhotoSaveActivity extends BaseActivity implements View.OnClickListener, SaveCallbacks.SaveListener {

    /** Filter strength 0..100, kept while the screen is reopened; reset on leaving. */
    static int filterIntensity;
    private ImageGLSurfaceView preview;
    private boolean fromFrames;
    private String imgFilePath;
    private int shareColor;
    private int orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_save);
        Intent intent = getIntent();
        fromFrames = intent.getBooleanExtra("fromFrames", false);
        imgFilePath = intent.getStringExtra("imgFilePath");
        shareColor = intent.getIntExtra("shareColor", R.color.color_theme_photo_editor);
        orientation = intent.getIntExtra("orientation", 0);

        // The bitmap the editor kept in memory is preferred; the file is decoded only when none is
        // kept.
        Bitmap picture = ImageDownloader.savedBitmap != null ? ImageDownloader.savedBitmap : ImageDownloader.decodeFile(imgFilePath);
        preview = findViewById(R.id.imgSavedPreview);
        preview.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        // The image and filter can be set only once the GL surface exists. The strength maps
        // 0..100 onto 0..1, so 40 gives 0.4.
        preview.setSurfaceCreatedCallback(() -> {
            preview.setImageBitmap(picture);
            preview.setFilterWithConfig(FilterConfigs.configs[1]);
            preview.setFilterIntensity(filterIntensity / 100f);
        });
        SeekBar intensityBar = findViewById(R.id.seekFilterIntensity);
        intensityBar.setMax(100);
        // Restores the bar from the static strength so it matches the preview when the screen is
        // reopened.
        intensityBar.setProgress(filterIntensity);
        intensityBar.setOnSeekBarChangeListener(new PhotoSaveSeekListener(this));
        findViewById(R.id.backbutton).setOnClickListener(this);
        findViewById(R.id.donetext).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.backbutton) {
            onBackPressed();
        } else if (NetworkChecker.isConnected()) {
            AdManager.showStartAppAd(this, StartAppAd.AdMode.AUTOMATIC, new PhotoSaveAdListener(this));
        } else {
            openImageViewer();
        }
    }

    @Override
    public void onBackPressed() {
        DialogUtils.showConfirmDialog(this, "Do You Want to Leave Without Moving On?", new PhotoSaveExitListener(this));
    }

    void applyIntensity(int progress) {
        filterIntensity = progress;
        preview.setFilterIntensity(progress / 100f);
    }

    /**
     * Clears both the static strength and the shared saved bitmap, so the next save screen starts
     * unfiltered and reads its own image.
     */
    void resetFilterState() {
        filterIntensity = 0;
        ImageDownloader.savedBitmap = null;
    }

    /** Writes the filtered picture over the saved file first when a strength is set. */
    void openImageViewer() {
        // A strength of 0 or a missing file path leaves the saved file as it is.
        if (filterIntensity > 0 && imgFilePath != null) {
            // The filtered result arrives by callback and is written on a background thread. This
            // activity is the SaveListener, so onImageSaved follows with both flags false.
            preview.getResultBitmap(bmp -> ImageDownloader.saveBitmap(this, new File(imgFilePath), bmp, false, false));
        } else {
            onImageSaved(false, false);
        }
    }

    @Override
    public void onImageSaved(boolean shareCall, boolean wallPaper) {
        Intent intent = new Intent(this, ImageViewActivity.class);
        intent.putExtra("fromFrames", fromFrames);
        intent.putExtra("imgFilePath", imgFilePath);
        intent.putExtra("shareColor", shareColor);
        intent.putExtra("orientation", orientation);
        startActivity(intent);
    }
}

/*
 * Activity that places the user's picture inside a chosen blur shape and saves the result. On
 * create it shows the shape list and loads the first frame and mask from AssetCache. After a
 * delay, showPreview scales BitmapHolder.sourceBitmap to the screen width, makes a blurred copy,
 * and hands all of these to a ShapeMotionView inside motionLayout. Picking a shape runs
 * shapeSelectedListener, which swaps the frame and mask and closes the shape grid. Saving writes
 * the view's bitmap to a file; onImageSaved then goes through the ad rotation, driven by static
 * counters in AdManager, before opening ImageViewActivity.
 */
package com.draronor.famousphotoframes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;
import com.draronor.famousphotoframes.vq1.rest.ApiInterface;
import com.draronor.famousphotoframes.vq1.rest.RetrofitClient;
import com.draronor.famousphotoframes.vq1.rest.local.ShapeLoader;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.rest.model.ShapeConfig;
import com.draronor.famousphotoframes.vq1.views.ShapeMotionView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import app.utils.SpacingItemDecoration;
import app.adapters.ShapeAdapter;
import app.gesture.ShapeClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.sticker.ui.ShapeGridFragment;
import app.display.DensityUtils;
import app.network.NetworkChecker;
import app.utils.AdCache;
import app.utils.BitmapHolder;
import app.utils.BlurUtils;
import app.utils.DialogUtils;
import app.utils.FileUtils;
import app.utils.ImageDownloader;
import app.utils.SaveCallbacks;
import app.utils.SnackbarUtils;

import java.io.File;
import java.util.ArrayList;

public class ShapeBlurActivity extends AppCompatActivity implements View.OnClickListener, SaveCallbacks.SaveListener {
    /**
     * Set to this in onCreate and used wherever lambdas, dialogs or toasts need the activity as a
     * context.
     */
    private ShapeBlurActivity activity;
    /**
     * Measured once in onCreate. The width is the target for scaling the preview, and the height
     * is used to centre it vertically.
     */
    private int screenWidth, screenHeight;

    private LinearLayout bottomLayout;
    private RelativeLayout motionLayout;
    private RecyclerView shapeRecyclerView;
    private RelativeLayout noImageLayout;
    private ShapeMotionView shapeView;


    /**
     * The current frame and the alpha-only copy of its mask. They are replaced together, and only
     * when both images load.
     */
    private Bitmap sourceBitmap, alphaBitmap;
    /**
     * Null until loadShapeList builds it, so onBackPressed and the shape listener check for null
     * before removing it.
     */
    private ShapeGridFragment sourceFragment;
    private ShapeClickListener shapeSelectedListener;
    ProgressBar progressBar;
    private RelativeLayout snackBarLayout;

    /**
     * Blocks a second "more shapes" request while one is pending. It is set on tap and cleared
     * when the server list is empty or the grid is closed.
     */
    boolean loadingMore;

    /**
     * Filled by saveImage before the asynchronous save finishes, and read later by
     * openImageViewActivity.
     */
    private String imagePath;
    private boolean saving;

    /**
     * Only after the snackbar permission request succeeds does this set the global edit mode,
     * reload images and switch to PicsSelectActivity. Any exception in that block is swallowed.
     */
    private void openPicsSelect() {
        SnackbarUtils.requestPermission(activity, snackBarLayout, getString(R.string.permission_read_external_storage_rationale),
                () -> {
                    try {
                        MainActivity.photoEditMode = MainActivity.EditMode.PHOTO_EDIT;
                        AppController.getInstance().loadImages();
                        Intent intent = new Intent(activity, PicsSelectActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        activity.startActivity(intent);
                        activity.finish();
                    } catch (Exception e) {
                    }
                });
    }


    /**
     * Decides how the shape grid appears. Offline, only a toast is shown, the grid stays hidden
     * and the counter is not advanced. Online, counter 0 launches a full-screen ad activity (the
     * grid follows in onActivityResult), counter 2 uses a loaded interstitial, and anything else
     * shows the grid at once.
     */
    private void showInterstitialAd() {
        if (NetworkChecker.isConnected()) {
            if (AdManager.videoCount == 0) {
                // Without cached ad details there is no full-screen ad to show, so the grid opens
                // directly.
                if (null != AdCache.adDetails) {
                    if (AdManager.adMode == 1) {
                        startActivityForResult(new Intent(ShapeBlurActivity.this, FullScreenAdBasic.class).putExtra("resultCode", 100), 100);
                    } else if (AdManager.adMode == 2) {
                        startActivityForResult(new Intent(ShapeBlurActivity.this, FullScreenAdGradient.class).putExtra("resultCode", 100), 100);
                    } else if (AdManager.adMode == 3) {
                        // Resetting to 0 before the increment below sends the next call back to
                        // mode 1, so the modes run 1, 2, 3, 1, and so on.
                        AdManager.adMode = 0;
                        startActivityForResult(new Intent(ShapeBlurActivity.this, FullScreenAdRoundRect.class).putExtra("resultCode", 100), 100);
                    }
                    // Runs after any branch, so the mode advances once per full-screen ad launch.
                    AdManager.adMode++;
                } else {
                    showSourceFragment();
                }
            } else if (AdManager.videoCount == 2) {
                if (AdManager.interstitialAd.isAdLoaded()) {
                    AdManager.showInterstitial(new ShapeBlurShapesAdListener(this));
                } else {
                    showSourceFragment();
                }
            } else {
                showSourceFragment();
            }

            // the ad placement counter cycles through 0..2
            AdManager.videoCount++;
            // Example: 2 becomes 3 and resets to 0, so every third online call hits the
            // full-screen ad branch.
            if (AdManager.videoCount > 2) {
                AdManager.videoCount = 0;
            }
        } else {
            Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same three-step rotation on nativeCount. Counter 0 shows the interstitial if one is loaded,
     * counter 2 shows a StartApp ad, and counter 1 opens the result at once. Offline, the result
     * always opens directly and the counter does not move.
     */
    private void showAdAndOpenResult() {
        if (NetworkChecker.isConnected()) {
            if (AdManager.nativeCount == 0) {
                if (AdManager.interstitialAd.isAdLoaded()) {
                    AdManager.showInterstitial(new ShapeBlurSaveAdListener(this));
                } else {
                    openImageViewActivity();
                }
            } else if (AdManager.nativeCount == 2) {
                AdManager.showStartAppAd(activity, StartAppAd.AdMode.AUTOMATIC, new ShapeBlurAdListener(this));
            } else {
                openImageViewActivity();
            }

            AdManager.nativeCount++;
            if (AdManager.nativeCount > 2) {
                AdManager.nativeCount = 0;
            }
        } else {
            openImageViewActivity();
        }
    }

    /**
     * Collects the ids of the shapes ShapeLoader returns, wraps them with AdCache.buildRequest
     * under "BlurShapes", and posts them. The reply is handled asynchronously by
     * ShapeFetchCallback using the same Gson instance.
     */
    private void loadShapesFromServer() {
        Gson gson = new Gson();
        ShapeLoader shapeLoader = new ShapeLoader();
        ArrayList<ShapeConfig.ShapeItem> shapes = shapeLoader.load(ShapeBlurActivity.this);
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < shapes.size(); i++) {
            list.add(shapes.get(i).getId());

        }
        JsonObject body = AdCache.buildRequest("BlurShapes", list);
        // The request path includes this app's package name.
        String SERVER_URL = "http://shapes.example/api/public/" + getPackageName() + "/BlurShape";
        RetrofitClient.getClient().create(ApiInterface.class)
                .getUrlData(SERVER_URL, body)
                .enqueue(new ShapeFetchCallback(this, gson));
    }

    /**
     * The saving flag stops a second tap from starting another save while one is running. It is
     * cleared 2 seconds after the result screen opens, on a null bitmap, or on an exception. The
     * share folder is still cleared on every tap with a valid save file.
     */
    private void saveImage() {
        // If createOutputFile returns null, the whole method does nothing, including clearing the
        // share folder.
        File savedFile = FileUtils.createOutputFile(this);
        try {
            if (null != savedFile) {
                if (!saving) {
                    saving = true;
                    // Takes the composed image from the shape view; this can be null.
                    Bitmap bitmap = shapeView.getBitmap();
                    progressBar.setVisibility(View.VISIBLE);
                    // The save completes through onImageSaved, which hides the progress bar and
                    // continues the flow.
                    if (bitmap != null)
                        ImageDownloader.saveBitmap(ShapeBlurActivity.this, savedFile, bitmap, false, false);
                    else {
                        progressBar.setVisibility(View.GONE);
                        saving = false;
                    }
                    // Recorded even when the bitmap was null; openImageViewActivity later passes
                    // this path on.
                    imagePath = savedFile.getAbsolutePath();

                }
                // Deletes the "bichooser" folder under external storage on each tap that has a
                // save file, whether or not a save starts.
                File shareDir = new File(Environment.getExternalStorageDirectory().toString() + "/bichooser");
                ImageDownloader.deleteRecursive(shareDir);
            }
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            saving = false;
            e.printStackTrace();
        }
    }

    /**
     * Requires loadShapeList to have created sourceFragment first. It adds the fragment to the
     * source_fragment container.
     */
    final void showSourceFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.source_fragment, sourceFragment);
        fragmentTransaction.commit();
    }

    /**
     * Shows the picture in the first blur shape. If its frame does not load, the picture waits for
     * a shape picked from the list.
     */
    private void loadDefaultBitmap() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            Bitmap defaultBitmap = null;
            try {
                // An empty or null frame list throws here; the catch turns this into a null
                // bitmap, and the progress bar is hidden. OutOfMemoryError is an Error, not an
                // Exception, so it needs its own catch.
                defaultBitmap = ImageLoader.getInstance().loadImageSync(AssetCache.blurFrames.get(0));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (defaultBitmap != null) {
                loadPreviewBitmap(defaultBitmap);
            } else {
                progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the saved file in ImageViewActivity. The saving flag stays set for 2000 ms afterwards,
     * so taps in that window do not start another save.
     */
    final void openImageViewActivity() {
        Intent intent = new Intent(getApplicationContext(), ImageViewActivity.class);
        intent.putExtra("fromFrames", true);
        intent.putExtra("imgFilePath", imagePath);
        intent.putExtra("shareColor", R.color.color_theme_3d_shape);
        intent.putExtra("orientation", 1);
        startActivity(intent);
        new Handler().postDelayed(() -> saving = false, 2000);
    }

    /**
     * If the server returned no blur shapes, a dialog is shown and loadingMore is cleared so the
     * user can retry. Otherwise the grid fragment is built from AdCache.shapeConfig.blurShapes and
     * shown through the ad rotation.
     */
    final void loadShapeList() {
        if (null == AdCache.shapeConfig || null == AdCache.shapeConfig.blurShapes || AdCache.shapeConfig.blurShapes.size() == 0) {
            loadingMore = false;
            try {
                progressBar.setVisibility(View.GONE);
                DialogUtils.showDialog(ShapeBlurActivity.this, "Shapes ", new ShapeBlurDialogListener(this));
            } catch (Exception e) {
            }
        } else {
            sourceFragment = new ShapeGridFragment(shapeSelectedListener, false, 0, AdCache.shapeConfig.blurShapes, false);
            progressBar.setVisibility(View.GONE);
            showInterstitialAd();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 matches all three full-screen ad launches. The grid is shown after the
        // ad closes, whatever resultCode it returns.
        if (requestCode == 100) {
            showSourceFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // Pressing back first closes a visible shape grid and allows a new "more shapes" request.
        // Only when no grid is visible does it ask whether to leave the editor.
        Fragment fragment = sourceFragment;
        if (fragment != null && fragment.isVisible()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(sourceFragment);
            fragmentTransaction.commit();
            loadingMore = false;
        } else {
            try {
                DialogUtils.showConfirmDialog(activity, "Do You Wants to Quite Current Page Editor?", new ShapeBlurExitDialogListener(this));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgSave:
                saveImage();
                break;
            case R.id.relNoImage:
                openPicsSelect();
                break;
            case R.id.moreShapeImageView:
            case R.id.moreShapeTextView:
            // All three "more shapes" views share one handler. loadingMore stops repeated requests
            // until the list arrives or the grid closes.
            case R.id.moreShapeView:
                if (NetworkChecker.isConnected()) {
                    if (!loadingMore) {
                        loadingMore = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadShapesFromServer();
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_shape);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        screenWidth = DensityUtils.getScreenWidth(this);
        screenHeight = DensityUtils.getScreenHeight(this);
        // Views and listeners are set up on every start, a restore included.
        {
            activity = this;
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            ImageButton imageButton = (ImageButton) findViewById(R.id.imgSave);
            imageButton.setOnClickListener(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imageButton.setBackgroundColor(getResources().getColor(R.color.color_theme_3d_shape, null));
            } else {
                imageButton.setBackgroundColor(getResources().getColor(R.color.color_theme_3d_shape));
            }
            snackBarLayout = (RelativeLayout) findViewById(R.id.relSnackBar);
            TextView text = (TextView) findViewById(R.id.txtConnection);
            text.setText(getResources().getText(R.string.enable_connection));
            text.setVisibility(View.GONE);
            noImageLayout = (RelativeLayout) findViewById(R.id.relNoImage);
            noImageLayout.setVisibility(View.GONE);
            noImageLayout.setOnClickListener(this);
            motionLayout = (RelativeLayout) findViewById(R.id.viewMotion);
            bottomLayout = (LinearLayout) findViewById(R.id.bottomView);
            // Created here but attached to motionLayout only in showPreview.
            shapeView = new ShapeMotionView(this);
            LinearLayoutManager horizontalLayoutManager
                    = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            shapeRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewShape);
            shapeRecyclerView.setLayoutManager(horizontalLayoutManager);
            try {
                SpacingItemDecoration itemDecoration = new SpacingItemDecoration();
                itemDecoration.setSpacing(5);
                shapeRecyclerView.addItemDecoration(itemDecoration);
            } catch (Exception e) {
            }
            // The shape view's masks and the preview change only when both the frame and the mask
            // load. If either one fails, the previous ones stay, and the grid is still hidden.
            shapeSelectedListener = (position, url, maskUrl, showAfterLoad) -> {
                progressBar.setVisibility(View.VISIBLE);
                Bitmap bitmap = null, mask = null;
                try {
                    bitmap = ImageLoader.getInstance().loadImageSync(url);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    mask = ImageLoader.getInstance().loadImageSync(maskUrl);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null && mask != null) {
                    // extractAlpha keeps only the mask's alpha channel, which the view uses as the
                    // shape.
                    alphaBitmap = mask.extractAlpha();
                    sourceBitmap = bitmap;
                    shapeView.setMasks(alphaBitmap, sourceBitmap);
                    shapeView.invalidate();
                }
                // The grid closes after every pick, even when the images failed to load.
                Fragment fragment = sourceFragment;
                if (fragment != null && fragment.isVisible()) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.remove(sourceFragment);
                    fragmentTransaction.commit();
                    loadingMore = false;
                }
                if (bitmap != null && mask != null) {
                    // showPreview sets the images again 500 ms later, from the same frame and
                    // mask.
                    schedulePreview(bitmap, mask);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
                // Rebuilds the horizontal adapter scrolled to the picked position, so the pick
                // stays in view.
                if (showAfterLoad) {
                    setupShapeAdapter(position);
                }
            };
            findViewById(R.id.moreShapeImageView).setOnClickListener(this);
            findViewById(R.id.moreShapeTextView).setOnClickListener(this);
            findViewById(R.id.moreShapeView).setOnClickListener(this);
            // The list is built at position 0 before the default frame loads, so the user can pick
            // a shape even if loadDefaultBitmap fails.
            setupShapeAdapter(0);
            loadDefaultBitmap();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The alpha channel is taken from the mask and the image is stored as the source bitmap.
     * Without a preview bitmap, only the "no image" layout is shown and the progress bar is left
     * as is.
     */
    private void showPreview(Bitmap image, Bitmap mask) {
        if (null != BitmapHolder.sourceBitmap) {
            // The user's picture is scaled to the screen width. The blurred copy and the layout
            // size both come from this scaled bitmap.
            Bitmap previewBitmapTemp = ImageDownloader.scaleBitmap(BitmapHolder.sourceBitmap, screenWidth);
            Bitmap blurBitmap = BlurUtils.blur(previewBitmapTemp, 20);
            motionLayout.measure(0, 0);
            int width = previewBitmapTemp.getWidth();
            int height = previewBitmapTemp.getHeight();
            alphaBitmap = mask.extractAlpha();
            sourceBitmap = image;
            // The last argument is passed as null.
            shapeView.setImages(previewBitmapTemp, alphaBitmap, sourceBitmap, blurBitmap, null);
            // motionLayout takes the exact size of the scaled preview and is pinned to the left
            // edge.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            motionLayout.setLayoutParams(layoutParams);
            motionLayout.setX(0.0f);
            // center vertically in the space above the bottom bar
            float y = (screenHeight - bottomLayout.getHeight() - height) >> 1;
            // When the preview is taller than the free space, the raw value goes negative. In that
            // case the top edge is placed at the top of the screen.
            if (y < 0) {
                y = 0;
            }
            motionLayout.setY(y);
            try {
                // addView throws IllegalStateException when the view already has a parent. That
                // happens on later previews, so this catch keeps the view attached where it
                // already is.
                motionLayout.addView(shapeView);
            } catch (Exception e) {
            }

            progressBar.setVisibility(View.GONE);
        } else {
            // Without a source picture, tapping this layout leads to openPicsSelect.
            noImageLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bottom bar is shown at once. The preview, which reads the bar's height, runs 500 ms
     * later on a Handler bound to the current thread's looper.
     */
    private void schedulePreview(Bitmap image, Bitmap mask) {
        bottomLayout.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(() -> showPreview(image, mask), 500L);
    }

    @Override
    public void onImageSaved(boolean share, boolean wallpaper) {
        runOnUiThread(() -> {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(activity, getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show();
            showAdAndOpenResult();
        });
    }

    /**
     * Reloads the shape list from ShapeLoader on every call. The adapter takes the parallel
     * AssetCache lists of icons, frames and masks, along with the shared selection listener.
     */
    private void setupShapeAdapter(int position) {
        ShapeLoader shapeLoader = new ShapeLoader();
        ArrayList<ShapeConfig.ShapeItem> shapes = shapeLoader.load(ShapeBlurActivity.this);
        ShapeAdapter shapeAdapter = new ShapeAdapter(this,
                R.drawable.shape_blur_stroke_visible,
                0,
                shapes,
                AssetCache.blurIcons, AssetCache.blurFrames,
                AssetCache.blurMasks, shapeSelectedListener);
        shapeRecyclerView.setAdapter(shapeAdapter);
        // Keeps the given position visible after the adapter is replaced.
        shapeRecyclerView.scrollToPosition(position);
    }

    /**
     * Like loadDefaultBitmap, this leaves the picture to a picked shape if the first mask does not
     * load. The frame already loaded is passed along unchanged.
     */
    private void loadPreviewBitmap(Bitmap defaultBitmap) {
        Bitmap defaultMaskBitmap = null;
        try {
            try {
                // An empty or null mask list throws here and is caught, leaving the mask null, so
                // no preview is scheduled.
                defaultMaskBitmap = ImageLoader.getInstance().loadImageSync(AssetCache.blurMasks.get(0));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != defaultMaskBitmap) {
                schedulePreview(defaultBitmap, defaultMaskBitmap);
            } else {
                progressBar.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

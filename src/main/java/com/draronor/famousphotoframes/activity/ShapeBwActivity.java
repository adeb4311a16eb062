/*
 * Places a picture inside a shape over a desaturated copy of a held source bitmap, and lets the
 * user pick other shapes from a horizontal list or from a grid of shapes fetched from the server.
 * On start it decodes the first cached frame and mask and builds the shape view after a short
 * delay. Picking a shape decodes its image and mask synchronously, keeps the mask's alpha, and
 * lays the view out again. Saving writes the view's result bitmap to a file, and the save callback
 * opens the picture, sometimes after an ad whose turn depends on counters shared through
 * AdManager. The isSaving and isLoadingShapes flags drop repeated taps while work is pending.
 */
package com.draronor.famousphotoframes.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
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

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;
import com.draronor.famousphotoframes.vq1.rest.ApiInterface;
import com.draronor.famousphotoframes.vq1.rest.RetrofitClient;
import com.draronor.famousphotoframes.vq1.rest.dao.ShapeDao;
import com.draronor.famousphotoframes.rest.model.ShapeConfig;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.vq1.views.ShapeView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.adapters.ShapeAdapter;
import app.gesture.ShapeClickListener;
import app.utils.AdCache;
import app.utils.DialogUtils;
import app.utils.FileUtils;
import app.utils.ImageDownloader;
import app.utils.SaveCallbacks;
import app.utils.SnackbarUtils;
import app.utils.SpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;

public class ShapeBwActivity extends AppCompatActivity implements View.OnClickListener, SaveCallbacks.SaveListener {
    /**
     * Set when a fetch of more shapes starts; cleared when the grid is closed or the fetch yields
     * no shapes. While it is true, taps on the more-shape views are ignored.
     */
    boolean isLoadingShapes;
    private ShapeBwActivity activity;
    /**
     * Alpha-only copy of the decoded shape, made with extractAlpha. It is replaced on every shape
     * pick where both bitmaps decode.
     */
    private Bitmap maskBitmap;
    private Bitmap sourceBitmap;
    private ShapeView shapeView;
    private int screenWidth;
    private int screenHeight;
    /**
     * Paint whose colour matrix has saturation 0. It is built once in onCreate and passed to the
     * shape view in setupShapeView.
     */
    private Paint grayscalePaint;
    private ShapeClickListener shapeSelectedListener;
    /**
     * Set when a save starts. It is cleared when the result bitmap is null, when the save throws,
     * or two seconds after the saved picture is opened.
     */
    private boolean isSaving;
    /**
     * Null until onMoreShapesLoaded builds it. onBackPressed and the shape listener check for null
     * before removing it.
     */
    private app.sticker.ui.ShapeGridFragment moreShapesFragment;
    private RelativeLayout relNoImage;
    private RelativeLayout viewMotion;
    private LinearLayout bottomView;
    private RelativeLayout relSnackBar;
    ProgressBar progressBar;
    /**
     * Holds the output file's path, set before the background save finishes. openImageView passes
     * it on.
     */
    private String imagePath;
    private RecyclerView recyclerViewShape;

    /**
     * The snackbar helper asks for storage permission and runs the lambda on grant. The lambda
     * loads images, opens the picker with the top of the stack cleared, and finishes this screen.
     * Any exception is swallowed.
     */
    private void openPicsSelect() {
        SnackbarUtils.requestPermission(this.activity, this.relSnackBar, getString(R.string.permission_read_external_storage_rationale), () -> {
            try {
                MainActivity.photoEditMode = MainActivity.EditMode.PHOTO_EDIT;
                AppController.getInstance().loadImages();
                startActivity(new Intent(ShapeBwActivity.this.activity, PicsSelectActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                ShapeBwActivity.this.finish();
            } catch (Exception e) {
            }
        });
    }

    /**
     * When online, videoCount cycles 0, 1, 2. On 0 the interstitial is shown if it is loaded. On 1
     * the grid is added directly. On 2 a full-screen ad activity chosen by adMode is started with
     * request code 100, and onActivityResult then adds the grid. If no ad details are cached, the
     * grid is added directly.
     */
    private void showMoreShapes() {
        if (app.network.NetworkChecker.isConnected()) {
            if (AdManager.videoCount == 0) {
                if (AdManager.interstitialAd.isAdLoaded()) {
                    AdManager.showInterstitial(new ShapeBwShapesAdListener(this));
                } else {
                    addMoreShapesFragment();
                }
            } else if (AdManager.videoCount != 2) {
                addMoreShapesFragment();
            } else if (AdCache.adDetails != null) {
                // adMode steps 1 to 2 to 3. At 3 it is reset to 0 before the increment below, so
                // it returns to 1. With any other value no activity starts and only the increment
                // runs.
                if (AdManager.adMode == 1) {
                    startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 100), 100);
                } else if (AdManager.adMode == 2) {
                    startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 100), 100);
                } else if (AdManager.adMode == 3) {
                    AdManager.adMode = 0;
                    startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 100), 100);
                }
                AdManager.adMode++;
            } else {
                addMoreShapesFragment();
            }
            // The counter wraps after 2, so successive calls run 0, 1, 2, 0 and so on.
            AdManager.videoCount++;
            if (AdManager.videoCount > 2) {
                AdManager.videoCount = 0;
                return;
            }
            return;
        }
        // Offline, the grid opens without any ad.
        addMoreShapesFragment();
    }

    /**
     * Mirrors showMoreShapes using nativeCount, with the ad order swapped. On 0 a full-screen ad
     * activity is started with request code 200 if ad details are cached. On 2 the interstitial is
     * shown if it is loaded. On 1, and whenever no ad can run, the saved picture opens directly.
     */
    private void showSavedImage() {
        if (app.network.NetworkChecker.isConnected()) {
            if (AdManager.nativeCount == 0) {
                if (AdCache.adDetails != null) {
                    if (AdManager.adMode == 1) {
                        startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 200), 200);
                    } else if (AdManager.adMode == 2) {
                        startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 200), 200);
                    } else if (AdManager.adMode == 3) {
                        AdManager.adMode = 0;
                        startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 200), 200);
                    }
                    AdManager.adMode++;
                } else {
                    openImageView();
                }
            } else if (AdManager.nativeCount != 2) {
                openImageView();
            } else if (AdManager.interstitialAd.isAdLoaded()) {
                AdManager.showInterstitial(new ShapeBwSaveAdListener(this));
            } else {
                openImageView();
            }
            // Wraps like videoCount: 0, 1, 2, 0.
            AdManager.nativeCount++;
            if (AdManager.nativeCount > 2) {
                AdManager.nativeCount = 0;
            }
        } else {
            openImageView();
        }
    }

    /**
     * Collects the ids of every locally stored shape and posts them with the "BWShapes" tag, so
     * the request carries the shapes the device already has. The callback receives the Gson
     * parser.
     */
    private void fetchMoreShapes() {
        Gson parser = new Gson();
        ShapeDao shapeDAO = new ShapeDao();
        ArrayList<ShapeConfig.ShapeItem> editDataArrayList = shapeDAO.getAll(this);
        ArrayList<Integer> tagsArray = new ArrayList<>();
        for (int i = 0; i < editDataArrayList.size(); i++) {
            tagsArray.add(editDataArrayList.get(i).getId());
        }
        RetrofitClient.getClient().create(ApiInterface.class).getUrlData("http://content-api.example/api/public/" + getPackageName() + "/BWShape", AdCache.buildRequest("BWShapes", tagsArray)).enqueue(new ShapeBwFetchCallback(this, parser));
    }

    /**
     * Does nothing when no output file can be created. The progress bar stays visible until
     * onImageSaved hides it.
     */
    private void saveImage() {
        File outputFile = FileUtils.createOutputFile(this);
        if (outputFile != null) {
            try {
                if (!this.isSaving) {
                    this.isSaving = true;
                    Bitmap resultBitmap = this.shapeView.getResultBitmap();
                    this.progressBar.setVisibility(View.VISIBLE);
                    if (resultBitmap != null) {
                        ImageDownloader.saveBitmap(this, outputFile, resultBitmap, false, false);
                    } else {
                        this.progressBar.setVisibility(View.GONE);
                        this.isSaving = false;
                    }
                    // Set even when the result bitmap is null and nothing is written.
                    this.imagePath = outputFile.getAbsolutePath();
                }
                // The temporary folder under external storage is deleted on every call, even when
                // a save is already in progress and isSaving skipped the block above.
                File destTempFile = new File(Environment.getExternalStorageDirectory().toString() + "/bichooser");
                ImageDownloader.deleteRecursive(destTempFile);
            } catch (Exception e) {
                this.progressBar.setVisibility(View.GONE);
                this.isSaving = false;
                e.printStackTrace();
            }
        }
    }

    /**
     * Expects moreShapesFragment to have been built by onMoreShapesLoaded; both callers are
     * reached only after that.
     */
    final void addMoreShapesFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.source_fragment, this.moreShapesFragment);
        transaction.commit();
    }

    // Shows the picture in the first shape; if its image does not decode, the picture waits for a
    // shape picked from the list.
    private void loadImage() {
        try {
            this.progressBar.setVisibility(View.VISIBLE);
            Bitmap compressedBmp = null;
            try {
                // Decodes synchronously. An empty frame list makes get(0) throw, which the inner
                // catch handles, so the progress bar is hidden.
                compressedBmp = ImageLoader.getInstance().loadImageSync(AssetCache.bwFrames.get(0));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (compressedBmp != null) {
                loadMask(compressedBmp);
            } else {
                this.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * The two-second delay before isSaving is cleared keeps a second tap from starting another
     * save while the viewer opens.
     */
    final void openImageView() {
        Intent intent = new Intent(getApplicationContext(), ImageViewActivity.class);
        intent.putExtra("fromFrames", true);
        intent.putExtra("imgFilePath", this.imagePath);
        intent.putExtra("shareColor", R.color.color_theme);
        intent.putExtra("orientation", 1);
        startActivity(intent);
        new Handler().postDelayed(() -> ShapeBwActivity.this.isSaving = false, 2000);
    }

    /**
     * A null or empty list of shapes clears the loading flag and shows a dialog. Otherwise a new
     * grid fragment is built from the list on each call and shown through showMoreShapes. In that
     * case isLoadingShapes stays true until the grid is removed.
     */
    final void onMoreShapesLoaded() {
        ShapeConfig assets = AdCache.shapeConfig;
        if (assets == null || assets.getBwShapes() == null || AdCache.shapeConfig.getBwShapes().size() == 0) {
            this.isLoadingShapes = false;
            try {
                this.progressBar.setVisibility(View.GONE);
                DialogUtils.showDialog(this, "Shapes ", new ShapeBwDialogListener(this));
            } catch (Exception e) {
            }
        } else {
            this.moreShapesFragment = new app.sticker.ui.ShapeGridFragment(this.shapeSelectedListener, false, 1, AdCache.shapeConfig.getBwShapes(), false);
            this.progressBar.setVisibility(View.GONE);
            showMoreShapes();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible grid and allows loading again. Only when no grid is visible
        // does it ask to leave, and the dialog listener handles the answer.
        if (this.moreShapesFragment == null || !this.moreShapesFragment.isVisible()) {
            try {
                DialogUtils.showConfirmDialog(this.activity, "Do You Wants to Quite Current Page Editor?", new ShapeBwExitDialogListener(this));
            } catch (Exception e) {
            }
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(this.moreShapesFragment);
            transaction.commit();
            this.isLoadingShapes = false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Save and the no-image panel are checked first. The three more-shape views share one
        // handler, and any other id does nothing.
        if (id != R.id.imgSave) {
            if (id != R.id.relNoImage) {
                switch (id) {
                    case R.id.moreShapeImageView:
                    case R.id.moreShapeTextView:
                    case R.id.moreShapeView:
                        // Offline taps show a toast and start no fetch.
                        if (!app.network.NetworkChecker.isConnected()) {
                            Toast.makeText(this.activity, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                            return;
                        } else if (!this.isLoadingShapes) {
                            this.isLoadingShapes = true;
                            this.progressBar.setVisibility(View.VISIBLE);
                            fetchMoreShapes();
                            return;
                        } else {
                            return;
                        }
                    default:
                        return;
                }
            } else {
                openPicsSelect();
            }
        } else {
            saveImage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_shape);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen size is stored for scaling and centering in setupShapeView.
        this.screenHeight = metrics.heightPixels;
        this.screenWidth = metrics.widthPixels;
        // Views and listeners are set up on every start, a restore included.
        {
            this.activity = this;
            this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
            this.progressBar.setVisibility(View.GONE);
            ((ImageButton) findViewById(R.id.imgSave)).setOnClickListener(this);
            TextView textView = (TextView) findViewById(R.id.txtConnection);
            textView.setText(getResources().getText(R.string.enable_connection));
            textView.setVisibility(View.GONE);
            this.relNoImage = (RelativeLayout) findViewById(R.id.relNoImage);
            this.relNoImage.setVisibility(View.GONE);
            this.relNoImage.setOnClickListener(this);
            this.relSnackBar = (RelativeLayout) findViewById(R.id.relSnackBar);
            this.bottomView = (LinearLayout) findViewById(R.id.bottomView);
            this.viewMotion = (RelativeLayout) findViewById(R.id.viewMotion);
            this.shapeView = new ShapeView(this);
            this.grayscalePaint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.0f);
            this.grayscalePaint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            this.recyclerViewShape = (RecyclerView) findViewById(R.id.recyclerViewShape);
            this.recyclerViewShape.setLayoutManager(layoutManager);
            try {
                SpacingItemDecoration decoration = new SpacingItemDecoration();
                decoration.setSpacing(5);
                this.recyclerViewShape.addItemDecoration(decoration);
            } catch (Exception e) {
            }
            // Called by the list adapter and by the grid with the picked position, image and mask
            // URLs, and whether the list should be rebuilt. Both decodes run synchronously. A
            // failed mask decode does not stop the image decode.
            this.shapeSelectedListener = (position, imageUrl, maskUrl, updateList) -> {
                Bitmap decodedShape;
                if (ShapeBwActivity.this.progressBar != null) {
                    ShapeBwActivity.this.progressBar.setVisibility(View.VISIBLE);
                }
                Bitmap compressedBmp2 = null;
                try {
                    decodedShape = ImageLoader.getInstance().loadImageSync(maskUrl);
                } catch (OutOfMemoryError e1) {
                    e1.printStackTrace();
                    decodedShape = null;
                } catch (Exception e22) {
                    e22.printStackTrace();
                    decodedShape = null;
                }
                try {
                    compressedBmp2 = ImageLoader.getInstance().loadImageSync(imageUrl);
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                // The shape and the layout below are applied only when both the image and the mask
                // decode.
                if (!(compressedBmp2 == null || decodedShape == null)) {
                    ShapeBwActivity.this.maskBitmap = decodedShape.extractAlpha();
                    ShapeBwActivity.this.sourceBitmap = compressedBmp2;
                    ShapeBwActivity.this.shapeView.setShape(ShapeBwActivity.this.maskBitmap, ShapeBwActivity.this.sourceBitmap);
                    ShapeBwActivity.this.shapeView.invalidate();
                    ShapeBwActivity.this.viewMotion.invalidate();
                }
                // The grid is closed whether or not the decode succeeded.
                if (ShapeBwActivity.this.moreShapesFragment != null && ShapeBwActivity.this.moreShapesFragment.isVisible()) {
                    FragmentTransaction transaction = ShapeBwActivity.this.getSupportFragmentManager().beginTransaction();
                    transaction.remove(ShapeBwActivity.this.moreShapesFragment);
                    transaction.commit();
                    ShapeBwActivity.this.isLoadingShapes = false;
                }
                // showShapeView lays the view out again with the new pair. A failed decode only
                // hides the progress bar and leaves the previous shape in place.
                if (compressedBmp2 != null && decodedShape != null) {
                    ShapeBwActivity.this.showShapeView(compressedBmp2, decodedShape);
                } else {
                    ShapeBwActivity.this.progressBar.setVisibility(View.GONE);
                }
                // Rebuilding the list scrolls it back to the picked position.
                if (updateList) {
                    ShapeBwActivity.this.setupShapeList(position);
                }
            };
            findViewById(R.id.moreShapeImageView).setOnClickListener(this);
            findViewById(R.id.moreShapeTextView).setOnClickListener(this);
            findViewById(R.id.moreShapeView).setOnClickListener(this);
            // The list is set up before the first shape loads so it already shows the stored
            // shapes.
            setupShapeList(0);
            loadImage();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // Sizes the shape view to the scaled picture and centers it above the bottom bar.
    private void setupShapeView(Bitmap compressedBmp, Bitmap decodedShape) {
        // Layout is sized from the bitmap in BitmapHolder, not from the frame. If that bitmap is
        // null, the no-image panel is shown instead.
        Bitmap bmp = app.utils.BitmapHolder.sourceBitmap;
        if (bmp != null) {
            // Scaled to the screen width, so the container's size follows the picture's aspect
            // ratio.
            Bitmap fitBitmap = ImageDownloader.scaleBitmap(bmp, this.screenWidth);
            this.viewMotion.measure(0, 0);
            int fitBitmapWidth = fitBitmap.getWidth();
            int fitBitmapHeight = fitBitmap.getHeight();
            this.maskBitmap = decodedShape.extractAlpha();
            this.sourceBitmap = compressedBmp;
            this.shapeView.setup(fitBitmap, this.maskBitmap, this.sourceBitmap, fitBitmap, this.grayscalePaint);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(fitBitmapWidth, fitBitmapHeight);
            this.viewMotion.setLayoutParams(params);
            this.viewMotion.setX(0.0f);
            // Halves the free height left above the bottom bar. Example: screen 1920, bar 200 and
            // picture 1080 give (1920 - 200 - 1080) >> 1 = 320.
            float y = (float) ((this.screenHeight - this.bottomView.getHeight() - fitBitmapHeight) >> 1);
            // A picture taller than the free space would get a negative offset, so the view is
            // placed at the top instead.
            if (y < 0.0f) {
                y = 0.0f;
            }
            this.viewMotion.setY(y);
            try {
                // The view is attached on the first layout. On later layouts it already has a
                // parent, so addView throws and the catch keeps the existing view with its new
                // setup.
                this.viewMotion.addView(this.shapeView);
            } catch (Exception e) {
            }
            this.progressBar.setVisibility(View.GONE);
            return;
        }
        this.relNoImage.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the bottom bar first. The 500 ms delay lets a layout pass run, so the bar's height
     * read in setupShapeView reflects the now-visible bar.
     */
    private void showShapeView(Bitmap source, Bitmap mask) {
        this.bottomView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> ShapeBwActivity.this.setupShapeView(source, mask), 500);
    }

    /**
     * The save may report from a background thread, so the UI work is posted to the main thread.
     * The share and wallpaper flags are not used here.
     */
    @Override
    public void onImageSaved(boolean share, boolean wallpaper) {
        runOnUiThread(() -> {
            ShapeBwActivity.this.progressBar.setVisibility(View.GONE);
            Toast.makeText(ShapeBwActivity.this.activity, ShapeBwActivity.this.getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show();
            ShapeBwActivity.this.showSavedImage();
        });
    }

    /**
     * Builds a new adapter on every call from the stored shapes plus the cached icon, frame and
     * mask lists, all sharing the one selection listener.
     */
    private void setupShapeList(int position) {
        ShapeDao shapeDAO = new ShapeDao();
        ArrayList<ShapeConfig.ShapeItem> editDataArrayList = shapeDAO.getAll(this);
        ShapeAdapter shapeAdapter = new ShapeAdapter(this, R.drawable.shape_blur_stroke_visible, 1, editDataArrayList, AssetCache.bwIcons, AssetCache.bwFrames, AssetCache.bwMasks, this.shapeSelectedListener);
        this.recyclerViewShape.setAdapter(shapeAdapter);
        this.recyclerViewShape.scrollToPosition(position);
    }

    // As loadImage, for the first mask.
    private void loadMask(Bitmap frame) {
        // loadMask calls itself again only when printStackTrace itself throws. Otherwise a failed
        // decode leaves firstMask null and the progress bar is hidden.
        Bitmap firstMask = null;
        try {
            firstMask = ImageLoader.getInstance().loadImageSync(AssetCache.bwMasks.get(0));
        } catch (OutOfMemoryError e) {
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                loadMask(frame);
                return;
            }
        } catch (Exception e3) {
            try {
                e3.printStackTrace();
            } catch (Exception e4) {
                loadMask(frame);
                return;
            }
        }
        try {
            if (firstMask != null) {
                showShapeView(frame, firstMask);
            } else {
                this.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }

    /**
     * Request codes come from the full-screen ad activities: 100 adds the grid and 200 opens the
     * saved picture. The result code and data are ignored, so the next step runs however the ad
     * was closed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            addMoreShapesFragment();
        } else if (requestCode == 200) {
            openImageView();
        }
    }
}

/*
 * Turns a picked photo into a pencil-style sketch, lets the user crop it, try nine effects and
 * save the result as a JPEG. LoadImageTask resolves the image, reads its EXIF rotation and decodes
 * three screen-width copies into the static bitmaps. The crop screen feeds applyEffect, which runs
 * SketchRevealTask, whose SketchView animates the sketch appearing over a white canvas and then
 * sets animationDone. Only after that do gallery taps start EffectTask, which runs
 * applyEffectByIndex on a worker thread with per-effect caching. The done button goes through
 * showAdThenSave, which may show an ad before reaching saveAndOpen.
 */
package com.draronor.famousphotoframes.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.rest.model.AdsConfig.AdsDetail;
import com.theartofdev.edmodo.cropper.CropImageView;

import com.bumptech.glide.Glide;
import app.utils.AdCache;
import app.utils.AdClickHandler;
import lib.photo.editor.core.common.PaintSevenEffect;
import lib.photo.editor.core.common.PaintOneEffect;
import lib.photo.editor.core.common.PaintThreeEffect;
import lib.photo.editor.core.common.PaintFourEffect;
import lib.photo.editor.core.common.PaintTwoEffect;
import app.utils.DialogUtils;
import lib.photo.editor.core.common.PaintFiveEffect;
import app.utils.FileUtils;
import app.utils.SpacingItemDecoration;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.IntBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lint suppression covers the non-static inner AsyncTask and View classes below, each of which
 * holds a reference to this activity for as long as it runs.
 */
@SuppressLint("StaticFieldLeak")
public class PencilSketchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Input of EffectTask. Like the other bitmap fields here it is static, so its value is shared
     * by every instance of the activity and stays until it is reassigned.
     */
    private static Bitmap baseBitmap;
    /**
     * The image currently shown and the one that gets saved. LoadImageTask, the crop in
     * applyEffect and both effect tasks set it, and each new instance's constructor clears it to
     * null.
     */
    private static Bitmap resultBitmap;
    /**
     * Input of the reveal effect. SketchView then erases it to white and paints the uncovered
     * parts of resultBitmap into it every frame, so after the reveal it no longer holds the photo.
     */
    private static Bitmap sourceBitmap;
    /**
     * Set from resultBitmap by saveAndOpen just before writing; public and static so code outside
     * this class can read the saved image.
     */
    public static Bitmap outputBitmap;
    /**
     * Absolute path of the last JPEG that saveToGallery targets. It is assigned before the write
     * starts, so it is set even when the write then fails.
     */
    public static String savedImagePath;
    /**
     * Shared by every animateSwitch call, which replaces its listener each time.
     */
    private Animation slideUpAnim;
    Animation slideDownAnim;
    /**
     * Alias of this, assigned in onCreate and passed where an inner class or lambda needs the
     * activity as a Context.
     */
    private PencilSketchActivity self;
    private RelativeLayout adContainer;
    LinearLayout doneLayout;
    private ImageView imageView;
    private LinearLayout applyLayout;
    private RelativeLayout galleryLayout;
    private LinearLayout effectGallery;
    private RelativeLayout viewContainer;
    private LinearLayout seekBarLayout;
    private CropImageView cropImageView;
    private RecyclerView cropRecycler;
    private LinearLayout cropLayout;
    /**
     * Display width in pixels. LoadImageTask uses it as the longest side of the loaded image, so
     * the picture is fitted to the screen before any effect runs.
     */
    private int screenWidth;
    /**
     * Target size written by computeTargetSize and read by loadScaledBitmap; both stay 0 until
     * LoadImageTask sets them.
     */
    private int maxWidth;
    private int maxHeight;
    private String imagePath;
    private Uri imageUri;
    Button installButton;
    private ImageView bannerIcon;
    private TextView bannerName;
    private TextView bannerDescription;
    private TextView bannerRating;
    private TextView bannerInstalls;
    private RelativeLayout bannerLayout;
    /**
     * The in-house banner bound now; onClick reads its package when any part of the banner is
     * tapped.
     */
    private AdsDetail currentBanner;
    /**
     * From the tool_title intent extra; a CROP entry makes the screen open in crop mode.
     */
    private String[] toolTitles;
    TextView editorText;
    /**
     * cachedEffect0 to cachedEffect6 memoise applyEffectByIndex per index: once set, that index
     * returns the cached bitmap whatever input is passed.
     */
    private Bitmap cachedEffect0;

    /**
     * Direction flags for SketchView's sweep phase; movingRight starts true, so the sweep first
     * heads right.
     */
    private boolean movingLeft = false;
    private Bitmap cachedEffect2 = null;
    private Bitmap cachedEffect4 = null;
    /**
     * Parallel to effectIconIds. Position i is both the label of gallery item i and the index
     * passed to applyEffectByIndex, so the ninth entry, original, lands in that method's default
     * branch and returns the input unchanged.
     */
    private final String[] effectNames = {"paint 1", "paint 2", "paint 3", "paint 4", "paint 5", "paint 6", "paint 7", "paint 8", "original"};
    private final Integer[] effectIconIds = new Integer[]{
            R.drawable.pic_eff_0,
            R.drawable.pic_eff_1,
            R.drawable.pic_eff_2,
            R.drawable.pic_eff_3,
            R.drawable.pic_eff_4,
            R.drawable.pic_eff_5,
            R.drawable.pic_eff_6,
            R.drawable.pic_eff_7,
            R.drawable.pic_eff_9
    };
    /**
     * Lets the sweep reset currentPoint.y to 0 exactly once, on its first frame.
     */
    private boolean initialPass = true;
    private boolean movingRight = true;
    private Bitmap cachedEffect3 = null;
    private Bitmap cachedEffect1 = null;
    private Bitmap cachedEffect5 = null;
    private Bitmap cachedEffect6 = null;
    /**
     * Set by SketchView when the reveal ends; until then taps in the effect gallery do nothing.
     */
    private boolean animationDone = false;

    /**
     * Of the static bitmaps only resultBitmap is cleared here; baseBitmap and sourceBitmap keep
     * whatever a previous instance left until LoadImageTask replaces them. The cached effects are
     * instance fields and start null in every instance.
     */
    public PencilSketchActivity() {
        resultBitmap = null;
        imageUri = null;
        imagePath = null;
        toolTitles = null;
    }

    /**
     * Counts done presses in the static AdManager.interstitialCount, cycling 0, 1, 2, 0. Press 0
     * shows the interstitial when one is loaded and saves otherwise, press 1 saves straight away,
     * and press 2 opens a full-screen in-house ad when the ad cache is filled. Offline it saves at
     * once and leaves the counter alone. Screens opened with request code 200 come back to
     * saveAndOpen through onActivityResult.
     */
    private void showAdThenSave() {
        if (app.network.NetworkChecker.isConnected()) {
            if (AdManager.interstitialCount == 0) {
                if (AdManager.interstitialAd.isAdLoaded()) {
                    AdManager.showInterstitial(new PencilSketchInterstitialListener(this));
                } else {
                    saveAndOpen();
                }
            } else if (AdManager.interstitialCount == 2) {
                if (AdCache.adDetails != null) {
                    // adMode picks the ad layout and rotates: case 3 resets it to 0 so the
                    // increment below gives 1, making the sequence 1, 2, 3, 1.
                    switch (AdManager.adMode) {
                        case 1:
                            startActivityForResult(
                                    new Intent(this, FullScreenAdBasic.class)
                                            .putExtra("resultCode", 200),
                                    200
                            );
                            break;
                        case 2:
                            startActivityForResult(
                                    new Intent(this, FullScreenAdGradient.class)
                                            .putExtra("resultCode", 200),
                                    200
                            );
                            break;
                        case 3:
                            AdManager.adMode = 0;
                            startActivityForResult(
                                    new Intent(this, FullScreenAdRoundRect.class)
                                            .putExtra("resultCode", 200),
                                    200
                            );
                            break;
                    }
                    AdManager.adMode++;
                } else {
                    saveAndOpen();
                }
            } else {
                saveAndOpen();
            }

            // Advanced after every online press, whichever branch ran; values above 2 wrap back to
            // 0.
            AdManager.interstitialCount++;
            if (AdManager.interstitialCount > 2) {
                AdManager.interstitialCount = 0;
            }
        } else {
            saveAndOpen();
        }
    }

    /**
     * Runs from LoadImageTask.onPreExecute on the main thread, so toolTitles is in place before
     * onPostExecute calls checkCropTool. imageUri is re-read from the same static FileUtils field
     * that onCreate already used.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        imageUri = FileUtils.selectedImageUri;
        toolTitles = intent.getStringArrayExtra("tool_title");
    }

    /**
     * Swaps the plain ImageView for the cropper loaded with resultBitmap and lists thirteen aspect
     * ratios.
     */
    private void showCropMode() {
        imageView.setVisibility(View.GONE);
        cropImageView.setImageBitmap(resultBitmap);
        cropImageView.setVisibility(View.VISIBLE);

        animateSwitch(applyLayout, doneLayout, 2);

        // The order of these titles must stay in step with the position cases in
        // SketchCropAdapter, which sets the ratio by position and never reads the title text.
        String[] aspectRatios = new String[]{"custom", "1:1", "2:1", "1:2", "3:2", "2:3", "4:3", "4:6", "4:5", "5:6", "5:7", "9:16", "16:9"};
        SketchCropAdapter cropAdapter = new SketchCropAdapter(self, aspectRatios);
        cropRecycler.setAdapter(cropAdapter);
        cropLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates one item per effect name and gives its ImageView the item's index as view id, which
     * the click handler passes on to EffectTask. Clicks before the reveal ends, while
     * animationDone is false, are ignored, and every id takes the same path.
     */
    private void populateEffectGallery() {
        for (int i = 0; i < effectNames.length; i++) {
            final View effectItem = getLayoutInflater()
                    .inflate(R.layout.picture_effect_layout, null);
            final ImageView effectImage = effectItem.findViewById(R.id.image);
            final TextView effectLabel = effectItem.findViewById(R.id.txt_view);

            // The id is the effect index 0 to 8, read back by the click handler; it is not a
            // resource id.
            effectImage.setId(i);
            effectImage.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));

            // The thumbnail comes from the icon at the same index, so effectIconIds needs at least
            // as many entries as effectNames.
            Bitmap thumb = BitmapFactory.decodeResource(getResources(), effectIconIds[i]);
            effectLabel.setText(effectNames[i]);
            effectImage.setImageBitmap(thumb);
            effectGallery.addView(effectItem);

            effectImage.setOnClickListener(clicked -> {
                switch (effectImage.getId()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        if (animationDone) {
                            new EffectTask().execute(effectImage.getId());
                        }
                        break;
                    default:
                        if (animationDone) {
                            new EffectTask().execute(effectImage.getId());
                        }
                        break;
                }
            });
        }
    }

    /**
     * Shows the next in-house banner in round-robin order: the shared AdManager.limitCount indexes
     * AdCache.adDetails and wraps to 0 at its size, so with three entries successive calls show
     * entries 0, 1, 2, 0. An empty icon name hides the whole banner; an empty name or description
     * leaves the previous text in place.
     */
    private void bindBannerItem() {
        // Select the next banner from cache
        currentBanner = AdCache.adDetails.get(AdManager.limitCount);
        AdManager.limitCount++;

        if (AdManager.limitCount == AdCache.adDetails.size()) {
            AdManager.limitCount = 0;
        }

        // Load banner icon
        if (!currentBanner.getAppIcon().isEmpty()) {
            // The icon field holds a file name relative to a fixed media host; Glide loads the
            // image into bannerIcon asynchronously.
            String iconUrl = "http://media.example/" + currentBanner.getAppIcon();
            Glide.with(getApplicationContext())
                    .load(iconUrl)
                    .into(bannerIcon);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        // App name
        if (!currentBanner.getAppName().isEmpty()) {
            bannerName.setText(currentBanner.getAppName());
        }

        // Rating and installs
        bannerRating.setText(currentBanner.getRating());
        bannerInstalls.setText(currentBanner.getDownload());

        // Short description (first sentence)
        if (!currentBanner.getDescription().isEmpty()) {
            // Keeps the text before the first period: "Fast editor. Free." gives "Fast editor". A
            // description that starts with a period yields an empty first part, and the text is
            // left unset.
            String firstSentence = currentBanner.getDescription().split("\\.")[0];
            if (!firstSentence.isEmpty()) {
                bannerDescription.setText(firstSentence);
            }
        }
    }

    /**
     * Runs on the apply button. When the cropper is open it takes the cropped bitmap and makes
     * three separate mutable ARGB_8888 copies, so the result, the effect input and the reveal
     * canvas never share pixels, then starts the reveal with effect 6. After that it hides the
     * editors, fills the effect gallery and shows it.
     */
    private void applyEffect() {
        if (cropLayout.getVisibility() == View.VISIBLE) {
            Bitmap cropped = cropImageView.getCroppedImage();
            resultBitmap = cropped.copy(Bitmap.Config.ARGB_8888, true);
            baseBitmap   = cropped.copy(Bitmap.Config.ARGB_8888, true);
            sourceBitmap = cropped.copy(Bitmap.Config.ARGB_8888, true);

            // hide cropper, show final ImageView
            cropLayout.setVisibility(View.GONE);
            cropImageView.setVisibility(View.GONE);
            cropImageView.setImageResource(0);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(resultBitmap);

            // Effect 6 also fills cachedEffect6, so a later tap on paint 7 returns this same
            // bitmap without computing it again.
            new SketchRevealTask().execute(6);
        }

        if (effectGallery.getVisibility() == View.VISIBLE) {
            effectGallery.setVisibility(View.GONE);
            seekBarLayout.setVisibility(View.GONE);
        }

        animateSwitch(doneLayout, applyLayout, 9);
        Bitmap previewImage = BitmapFactory.decodeResource(getResources(), R.drawable.camera);
        populateEffectGallery();

        // recycle preview image if not needed
        if (previewImage != null && !previewImage.isRecycled()) {
            previewImage.recycle();
            System.gc();
        }
        hideEditors();

        effectGallery.setVisibility(View.VISIBLE);
        animateSwitch(doneLayout, applyLayout, 1);
    }

    /**
     * Publishes resultBitmap as outputBitmap, writes it, and only then opens the save screen. A
     * null resultBitmap makes compress throw inside saveToGallery's try, so it is rethrown and
     * ends in the same toast, with the save screen not opened.
     */
    final void saveAndOpen() {
        try {
            outputBitmap = resultBitmap;
            saveToGallery(outputBitmap);
            startActivity(new Intent(this, SavePencilSketchActivity.class));
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(
                    this,
                    "Effect Is Applying Now, Please Be Patient for a while and try after some time.",
                    Toast.LENGTH_LONG
            ).show();
        }
    }

    /**
     * Enters crop mode for each title equal to CROP, ignoring case; a list without it leaves the
     * photo on the plain ImageView.
     */
    private void checkCropTool() {
        for (String toolTitle : toolTitles) {
            if ("CROP".equalsIgnoreCase(toolTitle)) {
                showCropMode();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 is used only by the full-screen ad screens started in showAdThenSave;
        // whatever result they return, the image is then saved.
        if (requestCode == 200) {
            saveAndOpen();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super.onBackPressed is not called, so leaving depends on the listener given to the dialog;
     * if the dialog cannot be shown, the back press does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            DialogUtils.showConfirmDialog(self, "Do You Wants to Quite Current Page Editor?",
                    new PencilSketchExitListener(this));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        // The checks below are separate ifs, not else-ifs, so each id is tested against every
        // branch; id 5 returns early and skips the rest.
        int id = view.getId();

        if (id == 2 && effectGallery.getVisibility() == View.VISIBLE) {
            effectGallery.setVisibility(View.GONE);
        }


        if (id == 8) {
            hideEditors();
            animateSwitch(applyLayout, doneLayout, 8);
        }

        if (id == 1) {
            hideEditors();
            effectGallery.setVisibility(View.VISIBLE);
            animateSwitch(applyLayout, doneLayout, 1);
        }

        if (id == 3) {
            hideEditors();
            animateSwitch(applyLayout, doneLayout, 3);
        }

        if (id == 4) {
            hideEditors();
            animateSwitch(applyLayout, doneLayout, 4);
        }

        if (id == 5) {
            hideEditors();
            animateSwitch(applyLayout, doneLayout, 5);
            return;
        }

        if (id == 7) {
            hideEditors();
        }

        if (id == 6) {
            hideEditors();
        }

        if (id == R.id.pic_apply_layout) {
            applyEffect();
        }

        if (id == R.id.pic_done_layout) {
            showAdThenSave();
        }

        // Tapping the title text closes the screen directly, without the confirm dialog that
        // onBackPressed shows.
        if (id == R.id.pic_txt_editor) {
            finish();
        }

        switch (view.getId()) {
            case R.id.imgAppIconbanner:
            case R.id.btnInstall2:
            case R.id.txtDescriptionbanner:
            case R.id.txtInstallsbanner:
            case R.id.qctbanner:
            case R.id.txtRatingbanner:
            case R.id.txtAppNamebanner:
                // Every part of the banner opens the same target; nothing happens while no banner
                // is bound or it has no package.
                if (currentBanner != null && currentBanner.getAppPackage() != null) {
                    AdClickHandler.openLink(self, currentBanner.getAppPackage());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pencil_sketch);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        self = this;
        // Read here and again in readIntentExtras; both take the same static value.
        imageUri = FileUtils.selectedImageUri;

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        // Find and configure main sections
        viewContainer = findViewById(R.id.viewContainer);
        doneLayout = findViewById(R.id.pic_done_layout);
        applyLayout = findViewById(R.id.pic_apply_layout);
        galleryLayout = findViewById(R.id.gallery_layout);

        // Starts with the done button visible and apply hidden; crop mode and applyEffect switch
        // these later.
        galleryLayout.setVisibility(View.GONE);
        doneLayout.setVisibility(View.VISIBLE);
        applyLayout.setVisibility(View.GONE);
        effectGallery = findViewById(R.id.effect_gallery);

        // Ad container
        adContainer = findViewById(R.id.adView);

        // Crop-related views
        cropLayout = findViewById(R.id.layoutCrop);
        cropRecycler = findViewById(R.id.recyclerViewCrop);
        cropRecycler.setLayoutManager(new LinearLayoutManager(self, LinearLayoutManager.HORIZONTAL, false));
        // A failure while building the spacing only loses the gap between items; the list still
        // works.
        try {
            SpacingItemDecoration decoration = new SpacingItemDecoration();
            decoration.setSpacing(5);
            cropRecycler.addItemDecoration(decoration);
        } catch (Exception ignored) {
        }
        cropLayout.setVisibility(View.GONE);

        // Crop view
        cropImageView = findViewById(R.id.pic_CropImageView);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        // Clears the cropper; it receives a bitmap only in showCropMode.
        cropImageView.setImageResource(0);
        cropImageView.setVisibility(View.GONE);

        effectGallery.setVisibility(View.GONE);
        // Editor title
        editorText = findViewById(R.id.pic_txt_editor);
        editorText.setOnClickListener(this);

        seekBarLayout = findViewById(R.id.seek_bar_layout);
        seekBarLayout.setVisibility(View.GONE);

        // Main image view
        imageView = findViewById(R.id.iv_image_maker);
        // Button actions
        doneLayout.setOnClickListener(this);
        applyLayout.setOnClickListener(this);

        // Load the image and any extras
        new LoadImageTask().execute();
        // Load animations
        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_up);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.show_button_anims_down);

        // Apply ripple effect for touch feedback
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Reads the theme's selectable background so both buttons show touch feedback.
            TypedArray ta = obtainStyledAttributes(new int[]{R.attr.selectableItemBackground});
            int rippleResId = ta.getResourceId(0, 0);
            applyLayout.setBackgroundResource(rippleResId);
            doneLayout.setBackgroundResource(rippleResId);
            ta.recycle();
        }

        // Initially disable done button
        doneLayout.setClickable(false);
        new Handler().postDelayed(new ClickableResetRunnable(this), 16000);
        bannerIcon = (ImageView) findViewById(R.id.imgAppIconbanner);
        bannerIcon.setOnClickListener(this);
        bannerName = findViewById(R.id.txtAppNamebanner);
        bannerName.setOnClickListener(this);
        bannerDescription = findViewById(R.id.txtDescriptionbanner);
        bannerDescription.setOnClickListener(this);
        installButton = findViewById(R.id.btnInstall2);
        installButton.setOnClickListener(this);
        bannerRating = findViewById(R.id.txtRatingbanner);
        bannerRating.setOnClickListener(this);
        bannerInstalls = findViewById(R.id.txtInstallsbanner);
        bannerInstalls.setOnClickListener(this);
        bannerLayout = findViewById(R.id.qctbanner);
        bannerLayout.setOnClickListener(this);
        // Initialize ads
        if (app.network.NetworkChecker.isConnected()) {
            showAdLayout(true, false, false);
        } else {
            adContainer.setVisibility(View.GONE);
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a fresh banner on every resume, so coming back from another screen advances the
     * round-robin. Any exception while binding is printed and ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // If we have banner cache, bind items
        try {
            if (AdCache.adDetails != null) {
                bindBannerItem();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A stack blur with radius 7: each output channel is a weighted average of 15 neighbours whose
     * weights rise 1, 2, ..., 8 at the centre and fall back to 1, summing to 64. A horizontal pass
     * writes per-channel planes into sumRed, sumGreen and sumBlue, and a vertical pass over those
     * planes writes the final pixels, keeping each pixel's alpha. Pixels beyond the border repeat
     * the edge pixel. The input is copied, not changed.
     */
    private Bitmap boxBlur(Bitmap bitmap) {
        Bitmap resultBitmap = bitmap.copy(bitmap.getConfig(), true);
        int width = resultBitmap.getWidth();
        int height = resultBitmap.getHeight();
        int length = width * height;
        int[] imagePixels = new int[length];
        resultBitmap.getPixels(imagePixels, 0, width, 0, 0, width, height);
        int wm = width - 1;
        int hm = height - 1;
        int[] sumRed = new int[length];
        int[] sumGreen = new int[length];
        int[] sumBlue = new int[length];
        int[] yStride = new int[Math.max(width, height)];
        // Division by 64 through a table: the largest weighted sum is 255 * 64 = 16320, which fits
        // below 16384. A sum of 6400, for example, maps to 100.
        int[] lookupTable = new int[16384];
        int kernelSize = 64;

        for (int i = 0; i < lookupTable.length; i++) {
            lookupTable[i] = i / kernelSize;
        }

        // Stack of 15 RGB entries for a blur radius of 7
        int[][] boxMatrix = new int[15][3];
        // The ring holds the 2 * radius + 1 = 15 pixels in the window; stackIndex marks its centre
        // and moves one slot per output pixel.
        int radius = 7;
        int yOffset = 0;
        int rowOffset = 0;
        int yStart = 0;

        while (yStart < height) {
            int rSumLeft = 0, gSumLeft = 0, bSumLeft = 0;
            int rSumRight = 0, gSumRight = 0, bSumRight = 0;
            int currentSum = 0, sumIn = 0, sumOut = 0;

            for (int x = -radius; x <= radius; x++) {
                // Clamps x into 0..wm, so the part of the window left of column 0 repeats that
                // row's first pixel.
                int pixelIndex = Math.min(wm, Math.max(x, 0)) + yOffset;
                int[] boxVec = boxMatrix[x + radius];
                int pixelVal = imagePixels[pixelIndex];

                boxVec[0] = (pixelVal >> 16) & 0xFF; // Red
                boxVec[1] = (pixelVal >> 8) & 0xFF;  // Green
                boxVec[2] = pixelVal & 0xFF;         // Blue

                // Triangular weight: 1 at x = -7, 8 at x = 0, 1 at x = 7.
                int factor = radius + 1 - Math.abs(x);
                currentSum += factor * boxVec[0];
                sumIn += factor * boxVec[1];
                sumOut += factor * boxVec[2];

                // Right sums hold the pixels after the centre, left sums the centre and those
                // before it. When the window slides, the left sums are taken from the total and
                // the right sums plus the newcomer are added, which lowers each left weight by one
                // and raises each right weight by one.
                if (x > 0) {
                    rSumRight += boxVec[0];
                    gSumRight += boxVec[1];
                    bSumRight += boxVec[2];
                } else {
                    rSumLeft += boxVec[0];
                    gSumLeft += boxVec[1];
                    bSumLeft += boxVec[2];
                }
            }

            int stackIndex = radius;
            int outerX = 0;

            while (outerX < width) {
                // Emits the average for this column before the window is moved to the next one.
                sumRed[yOffset] = lookupTable[currentSum];
                sumGreen[yOffset] = lookupTable[sumIn];
                sumBlue[yOffset] = lookupTable[sumOut];

                currentSum -= rSumLeft;
                sumIn -= gSumLeft;
                sumOut -= bSumLeft;

                // The slot index reduces to (stackIndex + radius + 1) % 15, the oldest entry; it
                // leaves the left sums, and its slot is reused for the pixel entering on the
                // right.
                int[] leftVec = boxMatrix[(stackIndex - radius + 2 * radius + 1) % (2 * radius + 1)];
                int currRed = rSumLeft - leftVec[0];
                int currGreen = gSumLeft - leftVec[1];
                int currBlue = bSumLeft - leftVec[2];

                // Clamped column of the entering pixel. It does not depend on the row, so it is
                // computed on the first row and reused for all the others.
                if (yStart == 0) {
                    yStride[outerX] = Math.min(outerX + radius + 1, wm);
                }

                int pp = imagePixels[yStride[outerX] + rowOffset];
                leftVec[0] = (pp >> 16) & 0xFF;
                leftVec[1] = (pp >> 8) & 0xFF;
                leftVec[2] = pp & 0xFF;

                int sumRedTemp = rSumRight + leftVec[0];
                int sumGreenTemp = gSumRight + leftVec[1];
                int sumBlueTemp = bSumRight + leftVec[2];

                currentSum += sumRedTemp;
                sumIn += sumGreenTemp;
                sumOut += sumBlueTemp;

                // Advancing stackIndex makes the first pixel right of the centre the new centre,
                // so it moves from the right sums to the left sums.
                stackIndex = (stackIndex + 1) % (2 * radius + 1);
                int[] rightVec = boxMatrix[stackIndex % (2 * radius + 1)];

                rSumLeft = currRed + rightVec[0];
                gSumLeft = currGreen + rightVec[1];
                bSumLeft = currBlue + rightVec[2];

                rSumRight = sumRedTemp - rightVec[0];
                gSumRight = sumGreenTemp - rightVec[1];
                bSumRight = sumBlueTemp - rightVec[2];

                yOffset++;
                outerX++;
            }
            rowOffset += width;
            yStart++;
        }

        // Vertical pass: the same window logic runs down each column over the planes written by
        // the horizontal pass.
        int xs = 0;

        while (xs < width) {
            // row starts 7 rows above the top. Math.max clamps it to row 0, and the i < hm test
            // stops it at the last row, so a 4-row image (hm = 3) reuses row 3 for i = 4 to 7.
            int row = -radius * width;
            int rSumLeft = 0, gSumLeft = 0, bSumLeft = 0;
            int rSumRight = 0, gSumRight = 0, bSumRight = 0;
            int currentSum = 0, sumIn = 0, sumOut = 0;

            for (int i = -radius; i <= radius; i++) {
                int index = Math.max(0, row) + xs;
                int[] boxPixel = boxMatrix[i + radius];

                boxPixel[0] = sumRed[index];
                boxPixel[1] = sumGreen[index];
                boxPixel[2] = sumBlue[index];

                int rc = radius + 1 - Math.abs(i);
                currentSum += sumRed[index] * rc;
                sumIn += sumGreen[index] * rc;
                sumOut += sumBlue[index] * rc;

                if (i > 0) {
                    rSumRight += boxPixel[0];
                    gSumRight += boxPixel[1];
                    bSumRight += boxPixel[2];
                } else {
                    rSumLeft += boxPixel[0];
                    gSumLeft += boxPixel[1];
                    bSumLeft += boxPixel[2];
                }
                if (i < hm) {
                    row += width;
                }
            }
            int finalIndex = xs;
            int outerY = 0;
            int stackIndex = radius;

            while (outerY < height) {
                // Alpha comes from the input pixel, which the horizontal pass left untouched
                // because it wrote only to the planes.
                imagePixels[finalIndex] =
                        (imagePixels[finalIndex] & 0xFF000000) |
                                (lookupTable[currentSum] << 16) |
                                (lookupTable[sumIn] << 8) |
                                lookupTable[sumOut];

                currentSum -= rSumLeft;
                sumIn -= gSumLeft;
                sumOut -= bSumLeft;

                int[] leftVec = boxMatrix[(stackIndex - radius + 2 * radius + 1) % (2 * radius + 1)];
                int rgL = rSumLeft - leftVec[0];
                int ggL = gSumLeft - leftVec[1];
                int bgL = bSumLeft - leftVec[2];

                // yStride is reused here for row offsets already multiplied by width and is filled
                // on the first column; its length of max(width, height) serves both passes.
                if (xs == 0) {
                    yStride[outerY] = Math.min(outerY + radius + 1, hm) * width;
                }

                int idx2 = xs + yStride[outerY];
                leftVec[0] = sumRed[idx2];
                leftVec[1] = sumGreen[idx2];
                leftVec[2] = sumBlue[idx2];

                int rri = rSumRight + leftVec[0];
                int ggi = gSumRight + leftVec[1];
                int bbi = bSumRight + leftVec[2];

                currentSum += rri;
                sumIn += ggi;
                sumOut += bbi;

                stackIndex = (stackIndex + 1) % (2 * radius + 1);
                int[] rightVec = boxMatrix[stackIndex];

                rSumLeft = rgL + rightVec[0];
                gSumLeft = ggL + rightVec[1];
                bSumLeft = bgL + rightVec[2];

                rSumRight = rri - rightVec[0];
                gSumRight = ggi - rightVec[1];
                bSumRight = bbi - rightVec[2];

                finalIndex += width;
                outerY++;
            }
            xs++;
        }
        resultBitmap.setPixels(imagePixels, 0, width, 0, 0, width, height);
        return resultBitmap;
    }

    /**
     * Flips the red, green and blue bits and keeps alpha, so 0xFF102030 becomes 0xFFEFDFCF. It
     * works on an ARGB_8888 copy and leaves the source as is.
     */
    private Bitmap invertColors(Bitmap srcBitmap) {
        Bitmap resultBitmap = srcBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int width = resultBitmap.getWidth();
        int height = resultBitmap.getHeight();
        int length = width * height;
        int[] pixels = new int[length];
        resultBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < length; i++) {
            pixels[i] ^= 0x00FFFFFF;
        }
        resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return resultBitmap;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named after the current second into the album folder
     * derived from the pencil_sketch string, creating the folder when needed, then asks the media
     * scanner to index the file. Two saves within the same second share a name, so the second
     * overwrites the first.
     */
    private void saveToGallery(Bitmap bitmap) {
        // Generate folder path using the method from FileUtils
        File galleryFolder = FileUtils.getAlbumDir(this, FileUtils.getFolderName(getString(R.string.pencil_sketch)));
        if (!galleryFolder.exists()) {
            galleryFolder.mkdirs();
        }

        // Timestamp for unique file name
        String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String fileName = timestamp + ".jpeg";

        // Save the file
        File imageFile = new File(galleryFolder, fileName);
        savedImagePath = imageFile.getAbsolutePath();

        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
        } catch (Exception e) {
            e.printStackTrace();
            // saveAndOpen shows its error instead of opening the save screen on a missing file.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Draws the source through a zero-saturation color matrix into a new RGB_565 bitmap, so the
     * result is gray and has no alpha channel; effect 5 uses it on both its input and its final
     * output.
     */
    private Bitmap toGrayscale(Bitmap sourceBitmap) {
        Bitmap bitmapGray = Bitmap.createBitmap(
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                Bitmap.Config.RGB_565
        );
        Canvas canvas = new Canvas(bitmapGray);

        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(0);

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        paint.setColorFilter(colorFilter);

        canvas.drawBitmap(sourceBitmap, 0, 0, paint);
        return bitmapGray;
    }

    /**
     * Returns to the plain image by closing the cropper, the crop list and the effect gallery,
     * each only when it is visible; the seek bar layout is left alone.
     */
    private void hideEditors() {
        if (cropImageView.getVisibility() == View.VISIBLE) {
            cropImageView.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
        }

        if (cropLayout.getVisibility() == View.VISIBLE) {
            cropLayout.setVisibility(View.GONE);
        }

        if (effectGallery.getVisibility() == View.VISIBLE) {
            effectGallery.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the common sepia color matrix to an ARGB_8888 copy: each output channel mixes the
     * input red, green and blue, and alpha passes through. The input bitmap is left unchanged,
     * which lets effect 7 keep reusing cachedEffect6.
     */
    private Bitmap applySepia(Bitmap bmpOriginal) {
        float[] sepiaMatrixValues = {
                0.393f, 0.769f, 0.189f, 0f, 0f,
                0.349f, 0.686f, 0.168f, 0f, 0f,
                0.272f, 0.534f, 0.131f, 0f, 0f,
                0f, 0f, 0f, 1f, 0f,
                0f, 0f, 0f, 0f, 1f
        };

        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.set(sepiaMatrixValues);

        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

        Bitmap bmpSepia = bmpOriginal.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColorFilter(colorFilter);
        Canvas myCanvas = new Canvas(bmpSepia);
        myCanvas.drawBitmap(bmpSepia, 0, 0, paint);
        return bmpSepia;
    }

    /**
     * Halves the decode size while half the width still exceeds maxWidth, then scales to exactly
     * maxWidth by maxHeight and rotates. For a 4000 x 3000 photo with maxWidth 1080 and maxHeight
     * 810: 4000 / 2 = 2000 exceeds 1080 but 1000 does not, so sampleSize is 2, the decode is about
     * 2000 x 1500, and both scale factors are 0.54. Returns null when the file cannot be opened.
     */
    private Bitmap loadScaledBitmap(String path, float rotation) {
        try {
            // Get the original dimensions without loading the file into memory
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // This first pass reads only the header to fill outWidth and outHeight; no pixels are
            // allocated.
            BitmapFactory.decodeStream(new FileInputStream(path), null, opts);

            int width = opts.outWidth;
            int height = opts.outHeight;

            // Calculate a suitable sample size
            int sampleSize = 1;
            while (true) {
                if (width / 2 > maxWidth) {
                    width /= 2;
                    height /= 2;
                    sampleSize *= 2;
                } else {
                    break;
                }
            }

            // Calculate scale factors
            float scaleX = (float) maxWidth / width;
            float scaleY = (float) maxHeight / height;

            // Decode the image with the calculated sample size
            opts.inJustDecodeBounds = false;
            opts.inDither = false;
            opts.inSampleSize = sampleSize;
            opts.inScaled = false;
            // Full-colour decode without density scaling, so the decoded pixel size follows
            // sampleSize alone.
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

            Bitmap decodedBitmap = BitmapFactory.decodeStream(new FileInputStream(path), null, opts);

            Matrix matrix = new Matrix();
            // Scale up or down to fit our maxHeight/maxWidth
            matrix.postScale(scaleX, scaleY);
            // Apply the rotation
            matrix.postRotate(rotation);

            // Scale and rotate the decoded bitmap
            return Bitmap.createBitmap(
                    decodedBitmap,
                    0,
                    0,
                    decodedBitmap.getWidth(),
                    decodedBitmap.getHeight(),
                    matrix,
                    true
            );
        } catch (FileNotFoundException e) {
        }
        return null;
    }

    /**
     * Tries placements in order: the native ad when showNative is set, else the banner view, else
     * the in-house banner when the cache is filled, else the final banner from AdManager. The
     * in-house case with no cache calls itself with all flags false and so reaches that final
     * branch. Any exception hides the ad container.
     */
    void showAdLayout(boolean showNative, boolean showBanner, boolean showInHouse) {
        try {
            if (showNative) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColor(Color.WHITE);
                gradientDrawable.setStroke(2, 0xFF4267B2);
                adContainer.setBackground(gradientDrawable);
                AdManager.loadNativeAd(self, adContainer, new PencilSketchNativeAdErrorListener(this));
            } else if (showBanner) {
                adContainer.addView(
                        AdManager.createBannerAdView(
                                self,
                                new PencilSketchAdErrorListener(this)
                        )
                );
            } else if (showInHouse) {
                if (AdCache.adDetails != null) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.GONE);

                    Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.zoomout_animation);
                    Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.zoomin_animation);
                    installButton.startAnimation(fadeIn);

                    // Each listener is given the other animation, so the install button's two zoom
                    // animations can be chained from one end to the next.
                    fadeIn.setAnimationListener(new ImageAnimationEndListener(this, fadeOut));
                    fadeOut.setAnimationListener(new ImageAnimationChainListener(this, fadeIn));
                } else {
                    showAdLayout(false, false, false);
                }
            } else {
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(AdManager.createStartAppBanner(self));
            }
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first row is read. The DATA value replaces the URI's path only when the column
     * exists and the row is present, and the cursor is closed before returning.
     */
    private String getRealPath(Uri contentUri) {
        Cursor cursor = getContentResolver()
                .query(contentUri, null, null, null, null);

        if (cursor == null) {
            return contentUri.getPath();
        }

        String filePath = contentUri.getPath();
        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        if (cursor.moveToFirst() && index != -1) {
            filePath = cursor.getString(index);
        }

        cursor.close();
        return filePath;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees of 90, 180 or 270. Any other value,
     * including mirrored ones, a missing tag or an unreadable file, gives 0.
     */
    private float readExifRotation(String path) {
        float rotation = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                rotation = 90.0f;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                rotation = 180.0f;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                rotation = 270.0f;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Fits the image's stored size into a maxSize square while keeping its aspect, with the longer
     * side becoming maxSize. A 3000 x 4000 portrait with maxSize 1080 has ratio 0.75, which gives
     * 810 x 1080. The EXIF rotation is not applied here, so the sizes follow the stored
     * orientation.
     */
    private void computeTargetSize(String path, float maxSize) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);

        float widthRatio = (float) opts.outWidth / opts.outHeight;
        float w = maxSize;
        float h = maxSize;

        if (widthRatio > 1f) {
            // Landscape
            w = maxSize;
            h = maxSize / widthRatio;
        } else {
            // Portrait or square
            h = maxSize;
            w = maxSize * widthRatio;
        }

        // The casts truncate, so 1080 / 1.7 gives a height of 635.
        maxWidth = (int) w;
        maxHeight = (int) h;
    }

    /**
     * Starts slideUpAnim on the view to show and on the title, then hands both views and modeId to
     * a new listener. The listener is set after the start calls; the animation only begins on the
     * next drawn frame, so it still receives the callbacks. Because slideUpAnim is shared, a
     * second call before the first ends replaces the first call's listener.
     */
    private void animateSwitch(View hideView, View showView, int modeId) {
        showView.startAnimation(slideUpAnim);
        editorText.startAnimation(slideUpAnim);
        slideUpAnim.setAnimationListener(new EditorTextAnimationListener(this, showView, hideView, modeId));
    }

    /**
     * Maps an effect index to a bitmap. Indices 0 to 6 are computed once and afterwards return
     * their cached result, whatever inputBitmap is. If an effect throws, including out-of-memory
     * errors since Throwable is caught, the input bitmap is returned. It runs on the worker
     * threads of EffectTask and SketchRevealTask.
     */
    private android.graphics.Bitmap applyEffectByIndex(Bitmap inputBitmap, int index) {
        switch (index) {
            case 0:
                PaintOneEffect effect0 = new PaintOneEffect(this);
                if (cachedEffect0 != null) {
                    return cachedEffect0;
                }
                Bitmap original = inputBitmap;
                try {
                    cachedEffect0 = effect0.apply(inputBitmap);
                    return cachedEffect0;
                } catch (Throwable t) {
                    t.printStackTrace();
                    return original;
                }

            case 1:
                PaintTwoEffect effect1 = new PaintTwoEffect(this);
                if (cachedEffect1 != null) {
                    return cachedEffect1;
                }
                Bitmap origInput1 = inputBitmap;
                try {
                    cachedEffect1 = effect1.apply(inputBitmap);
                    return cachedEffect1;
                } catch (Throwable error1) {
                    error1.printStackTrace();
                    return origInput1;
                }

            case 2:
                PaintThreeEffect effect2 = new PaintThreeEffect(this);
                if (cachedEffect2 != null) {
                    return cachedEffect2;
                }
                Bitmap origInput2 = inputBitmap;
                try {
                    cachedEffect2 = effect2.apply(inputBitmap);
                    return cachedEffect2;
                } catch (Throwable error2) {
                    error2.printStackTrace();
                    return origInput2;
                }

            case 3:
                PaintFourEffect effect3 = new PaintFourEffect(this);
                if (cachedEffect3 != null) {
                    return cachedEffect3;
                }
                Bitmap origInput3 = inputBitmap;
                try {
                    cachedEffect3 = effect3.apply(inputBitmap);
                    return cachedEffect3;
                } catch (Throwable error3) {
                    error3.printStackTrace();
                    return origInput3;
                }

            case 4:
                PaintFiveEffect effect4 = new PaintFiveEffect(this);
                if (cachedEffect4 != null) {
                    return cachedEffect4;
                }
                Bitmap origInput4 = inputBitmap;
                try {
                    cachedEffect4 = effect4.apply(inputBitmap);
                    return cachedEffect4;
                } catch (Throwable error4) {
                    error4.printStackTrace();
                    return origInput4;
                }

            // Pencil sketch by dodge blend: grayscale, invert, blur, then colour-dodge the blurred
            // negative with the gray image and grayscale the result again. Intermediates are
            // recycled as soon as they are no longer read; origInput5 is never recycled, because
            // it is the caller's bitmap.
            case 5:
                if (cachedEffect5 != null) {
                    return cachedEffect5;
                }
                Bitmap origInput5 = inputBitmap;
                try {
                    // From here on inputBitmap names the gray copy, which is recycled below, not
                    // the caller's bitmap.
                    inputBitmap = toGrayscale(origInput5);
                    Bitmap inverted = invertColors(inputBitmap);
                    Bitmap blurred = boxBlur(inverted);
                    if (!inverted.isRecycled()) {
                        inverted.recycle();
                        System.gc();
                    }
                    cachedEffect5 = blendColorDodge(blurred, inputBitmap);
                    if (!inputBitmap.isRecycled()) {
                        inputBitmap.recycle();
                        System.gc();
                    }
                    if (!blurred.isRecycled()) {
                        blurred.recycle();
                        System.gc();
                    }
                    // The final pass makes the cached result an RGB_565 bitmap.
                    cachedEffect5 = toGrayscale(cachedEffect5);
                    return cachedEffect5;
                } catch (Throwable error5) {
                    error5.printStackTrace();
                    return origInput5;
                }

            case 6:
                PaintSevenEffect effect6 = new PaintSevenEffect();
                if (cachedEffect6 != null) {
                    return cachedEffect6;
                }
                Bitmap origInput6 = inputBitmap;
                try {
                    cachedEffect6 = effect6.apply(inputBitmap);
                    return cachedEffect6;
                } catch (Throwable error6) {
                    error6.printStackTrace();
                    return origInput6;
                }

            // Paint 8 is sepia over paint 7. It reuses or fills cachedEffect6 and builds a fresh
            // sepia copy on each call, so this index itself is never cached.
            case 7:
                if (cachedEffect6 != null) {
                    return applySepia(cachedEffect6);
                } else {
                    PaintSevenEffect effect7 = new PaintSevenEffect();
                    Bitmap origInput7 = inputBitmap;
                    try {
                        cachedEffect6 = effect7.apply(inputBitmap);
                        return applySepia(cachedEffect6);
                    } catch (Throwable error7) {
                        error7.printStackTrace();
                        return origInput7;
                    }
                }

            // Index 8, original, and any other index return the input unchanged; for EffectTask
            // that is baseBitmap, the photo as loaded or cropped.
            default:
                return inputBitmap;
        }
    }

    /**
     * For each pixel, each channel becomes dodgeChannel(top, bottom) and alpha is forced to 255.
     * The bottom bitmap is copied mutably and receives the result, while the top copy is recycled.
     * Both bitmaps need the same pixel count, since the loop reads one pixel from each buffer for
     * every output pixel.
     */
    private Bitmap blendColorDodge(Bitmap bottomBitmap, Bitmap topBitmap) {
        Bitmap baseCopy = bottomBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap blendCopy = topBitmap.copy(Bitmap.Config.ARGB_8888, false);

        IntBuffer baseBuffer = IntBuffer.allocate(baseCopy.getWidth() * baseCopy.getHeight());
        baseCopy.copyPixelsToBuffer(baseBuffer);
        // rewind resets the position that copyPixelsToBuffer advanced, so get() starts at the
        // first pixel.
        baseBuffer.rewind();

        IntBuffer blendBuffer = IntBuffer.allocate(blendCopy.getWidth() * blendCopy.getHeight());
        blendCopy.copyPixelsToBuffer(blendBuffer);
        blendBuffer.rewind();

        IntBuffer resultBuffer = IntBuffer.allocate(baseCopy.getWidth() * baseCopy.getHeight());
        resultBuffer.rewind();

        while (resultBuffer.position() < resultBuffer.limit()) {
            int topPixel = blendBuffer.get();
            int basePixel = baseBuffer.get();

            int topRed = Color.red(topPixel);
            int topGreen = Color.green(topPixel);
            int topBlue = Color.blue(topPixel);

            int dodgedRed = dodgeChannel(topRed, Color.red(basePixel));
            int dodgedGreen = dodgeChannel(topGreen, Color.green(basePixel));
            int dodgedBlue = dodgeChannel(topBlue, Color.blue(basePixel));

            int resultPixel = Color.argb(0xFF, dodgedRed, dodgedGreen, dodgedBlue);
            resultBuffer.put(resultPixel);
        }

        // Rewound so copyPixelsFromBuffer reads from the first pixel rather than the end.
        resultBuffer.rewind();
        baseCopy.copyPixelsFromBuffer(resultBuffer);
        blendCopy.recycle();
        return baseCopy;
    }

    /**
     * Colour dodge: top * 256 / (255 - base), capped at 255. With top 50 and base 55, 12800 / 200
     * = 64; with top 100 and base 200, 25600 / 55 is about 465 and is capped to 255. A base of 255
     * returns 255 and avoids dividing by zero.
     */
    private int dodgeChannel(int topValue, int baseValue) {
        float baseVal = (float) baseValue;
        if (baseVal != 255.0f) {
            return (int) Math.min(255.0f, (((long) topValue << 8) / (255.0f - baseVal)));
        } else {
            return (int) baseVal;
        }
    }

    /**
     * Shows one button per aspect-ratio title; tapping a button highlights it and sets the
     * cropper's ratio from the tapped position.
     */
    private class SketchCropAdapter extends RecyclerView.Adapter {
        private Button selectedButton;
        private final String[] titles;
        private final Context context;

        SketchCropAdapter(Context ctx, String[] titles) {
            this.context = ctx;
            this.titles = titles;
        }

        /**
         * Every bind resets the button to white and black, so a highlighted button that scrolls
         * away and is rebound shows as unselected.
         */
        void bindCropItem(CropViewHolder holder, int position) {
            holder.itemButton.setText(titles[position]);
            holder.itemButton.setBackgroundColor(getResources().getColor(R.color.white));
            holder.itemButton.setTextColor(getResources().getColor(R.color.black));

            holder.itemButton.setOnClickListener(view -> {
                if (selectedButton != null) {
                    selectedButton.setBackgroundColor(getResources().getColor(R.color.white));
                    selectedButton.setTextColor(getResources().getColor(R.color.black));
                }
                // findViewById on the clicked view matches the view's own id, so this is the
                // clicked button itself.
                selectedButton = view.findViewById(view.getId());
                selectedButton.setBackgroundColor(getResources().getColor(R.color.color_theme));
                selectedButton.setTextColor(getResources().getColor(R.color.white));

                // getAdapterPosition gives the item's position at click time rather than the one
                // captured at bind time. Positions follow the titles in showCropMode: 0 frees the
                // ratio, and 1 to 12 fix it.
                switch (holder.getAdapterPosition()) {
                    case 1:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(1, 1);
                        break;
                    case 2:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(2, 1);
                        break;
                    case 3:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(1, 2);
                        break;
                    case 4:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(3, 2);
                        break;
                    case 5:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(2, 3);
                        break;
                    case 6:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(4, 3);
                        break;
                    case 7:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(4, 6);
                        break;
                    case 8:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(4, 5);
                        break;
                    case 9:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(5, 6);
                        break;
                    case 10:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(5, 7);
                        break;
                    case 11:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(9, 16);
                        break;
                    case 12:
                        cropImageView.setFixedAspectRatio(true);
                        cropImageView.setAspectRatio(16, 9);
                        break;
                    case 0:
                        cropImageView.setFixedAspectRatio(false);
                        break;
                }
            });
        }

        @Override
        public CropViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching it, since RecyclerView adds the item view
            // itself.
            View view = LayoutInflater.from(context).inflate(R.layout.picture_crop_layout, parent, false);
            return new CropViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCropItem((CropViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        private class CropViewHolder extends RecyclerView.ViewHolder {
            private final Button itemButton;

            CropViewHolder(View itemView) {
                super(itemView);
                itemButton = itemView.findViewById(R.id.btn_crop);
            }
        }
    }

    /**
     * Applies the effect whose index is passed to execute to baseBitmap on a worker thread, behind
     * a progress dialog the user cannot dismiss, then shows the result and makes it the current
     * image. Once computed, paint 1 to paint 7 return the same cached bitmap objects when picked
     * again.
     */
    class EffectTask extends AsyncTask<Integer, Void, Void> {
        Bitmap bmp1;
        ProgressDialog pd;
        Bitmap result;

        @Override
        protected Void doInBackground(Integer... integers) {
            result = applyEffectByIndex(baseBitmap, integers[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(PencilSketchActivity.this, "", "Sketching...");
            pd.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            resultBitmap = result;
            imageView.setImageBitmap(resultBitmap);
            pd.dismiss();
            if (bmp1 != null && !bmp1.isRecycled()) {
                bmp1.recycle();
                System.gc();
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Computes the reveal's target from sourceBitmap on a worker thread, then adds a SketchView
     * that animates it into view. The effect must finish before SketchView is built, since that
     * view's constructor erases sourceBitmap to white.
     */
    class SketchRevealTask extends AsyncTask<Integer, Void, Void> {
        Bitmap bitmap;
        ProgressDialog pd;
        Bitmap result;

        @Override
        protected Void doInBackground(Integer... integers) {
            result = applyEffectByIndex(sourceBitmap, integers[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(PencilSketchActivity.this, "", "Sketching...");
            pd.setCancelable(false);
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            resultBitmap = result;
            viewContainer.setVisibility(View.VISIBLE);
            // Each run adds another SketchView to viewContainer; the view makes the container
            // invisible when its sweep ends.
            viewContainer.addView(new SketchView(PencilSketchActivity.this));
            resultBitmap = result;
            imageView.setVisibility(View.GONE);
            pd.dismiss();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Animates a sketch being drawn. sourceBitmap starts white and acts as the paper; every frame
     * a circle is punched into a copy of it at currentPoint to show resultBitmap underneath, and
     * the combined image is written back into sourceBitmap, so uncovered areas stay uncovered.
     * onDraw invalidates itself, which gives one step per frame until the container is hidden.
     */
    public class SketchView extends View {
        long lastUpdateTime;
        int frameCount = 0;
        final PointF currentPoint = new PointF();
        final PointF fromPoint = new PointF();
        final PointF targetPoint = new PointF();
        int touchX = 0;
        int touchY = 0;

        /**
         * SRC_OUT keeps the drawn colour only where the destination was empty; that colour is
         * transparent, so the circle area becomes fully transparent.
         */
        private final Paint clearPaint; // for making holes
        final Bitmap overlayBitmap;
        final Canvas overlayCanvas;

        public SketchView(Context context) {
            super(context);
            setFocusable(true);
            setBackgroundColor(Color.TRANSPARENT);

            clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            clearPaint.setColor(Color.TRANSPARENT);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            clearPaint.setAntiAlias(true);

            getWindowManager().getDefaultDisplay().getSize(new Point());

            // The overlay matches sourceBitmap's size and is redrawn from it in full every frame.
            overlayBitmap = Bitmap.createBitmap(
                    sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888
            );
            overlayCanvas = new Canvas(overlayBitmap);

            // Fill the source with white
            sourceBitmap.eraseColor(Color.WHITE);
        }

        /**
         * Moves the brush in two phases. For the first 200 frames it wanders: every 100 ms a
         * random target is chosen and the point eases from the previous target toward it. After
         * that it sweeps in rows, right, down, left, down, in steps of one twentieth of the image,
         * until y passes the bottom, which ends the reveal.
         */
        void updateSketchStroke() {
            if (frameCount < 200) {
                long now = SystemClock.uptimeMillis();

                if ((now - lastUpdateTime) > 100) {
                    fromPoint.set(targetPoint);
                    targetPoint.x = (float) (Math.random() * sourceBitmap.getWidth());
                    targetPoint.y = (float) (Math.random() * sourceBitmap.getHeight());
                    lastUpdateTime = now;
                }

                // Smoothstep 3t^2 - 2t^3: t = 0.5 gives 0.5 and t = 0.25 gives 0.15625, so each
                // move starts and ends slowly.
                float t = (now - lastUpdateTime) / 100.0f;
                float interpolation = (3f - (2f * t)) * t * t;
                currentPoint.x = fromPoint.x + ((targetPoint.x - fromPoint.x) * interpolation);
                currentPoint.y = fromPoint.y + ((targetPoint.y - fromPoint.y) * interpolation);

                frameCount++;
            } else {
                // On entering the sweep the point keeps its x from the wander phase and restarts
                // at the top.
                if (initialPass) {
                    currentPoint.y = 0;
                    initialPass = false;
                }

                // For a height of 810 the sweep covers y = 0, 40, ..., 800 and ends once y reaches
                // 840.
                if (currentPoint.y <= sourceBitmap.getHeight()) {
                    if (currentPoint.x <= 0) {
                        movingRight = true;
                        movingLeft = false;
                        // The steps use int division: for an 810-pixel height the row step is 40,
                        // the same as the brush radius drawn in onDraw, so consecutive rows
                        // overlap.
                        currentPoint.y += resultBitmap.getHeight() / 20;
                    } else if (currentPoint.x >= sourceBitmap.getWidth()) {
                        movingRight = false;
                        movingLeft = true;
                        currentPoint.y += resultBitmap.getHeight() / 20;
                    }

                    if (movingRight) {
                        currentPoint.x += sourceBitmap.getWidth() / 20;
                    } else if (movingLeft) {
                        currentPoint.x -= resultBitmap.getWidth() / 20;
                    }
                } else {
                    // Ends the reveal: effect taps are enabled and the finished result moves to
                    // the ImageView. Hiding the container stops this view from being drawn, which
                    // also ends the invalidate loop.
                    animationDone = true;
                    viewContainer.setVisibility(View.INVISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(resultBitmap);
                }
            }
        }

        @SuppressLint("DrawAllocation")
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Draw the result
            canvas.drawBitmap(resultBitmap, 0, 0, null);

            // Use overlayCanvas to draw what is uncovered
            overlayCanvas.drawBitmap(sourceBitmap, 0, 0, null);
            // Clear a hole in the overlay at current point
            overlayCanvas.drawCircle(
                    currentPoint.x,
                    currentPoint.y,
                    (resultBitmap.getHeight() / 20),
                    clearPaint
            );

            updateSketchStroke();
            // Requesting the next frame from inside onDraw keeps the animation running without a
            // timer.
            invalidate();

            // Then draw the overlay with holes onto the actual canvas
            canvas.drawBitmap(overlayBitmap, 0, 0, null);

            // Update sourceBitmap to reflect drawn strokes
            Canvas sourceCanvas = new Canvas(sourceBitmap);
            sourceCanvas.drawBitmap(resultBitmap, 0, 0, null);
            sourceCanvas.drawBitmap(overlayBitmap, 0, 0, null);

            // Draw a hand icon to show progress
            Bitmap handBitmap = BitmapFactory.decodeResource(
                    getResources(),
                    R.drawable.hand_drawing
            );
            canvas.drawBitmap(handBitmap, currentPoint.x, currentPoint.y, null);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Sizes the view to resultBitmap's pixels regardless of the parent's constraints, so
            // drawing coordinates equal bitmap coordinates.
            setMeasuredDimension(resultBitmap.getWidth(), resultBitmap.getHeight());
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    touchX = (int) event.getX();
                    touchY = (int) event.getY();
                    invalidate();
                    break;
            }
            return true;
        }
    }

    /**
     * Loads the picked image behind a progress dialog: it resolves the path, reads the rotation,
     * computes the target size from screenWidth and decodes three independent copies. Afterwards
     * the image is shown and crop mode opens when requested. With no URI, or a path without one of
     * the listed extensions, nothing is decoded.
     */
    class LoadImageTask extends AsyncTask<Void, Void, Void> {
        Boolean success;
        ProgressDialog pd;
        Float rotation;

        @Override
        protected Void doInBackground(Void... ignored) {
            if (imageUri == null) {
                success = false;
                return null;
            }
            // A content URI is resolved to a file path through the DATA column; if the query
            // returns no cursor, no row or no such column, the URI's own path is used instead.
            imagePath = getRealPath(imageUri);
            // Cameras often write upper-case extensions such as .JPG.
            String lowerPath = imagePath.toLowerCase(Locale.ROOT);
            if (lowerPath.endsWith(".png")
                    || lowerPath.endsWith(".jpg")
                    || lowerPath.endsWith(".jpeg")
                    || lowerPath.endsWith(".bmp")) {

                // Rotation and target size are computed before decoding, because loadScaledBitmap
                // reads maxWidth and maxHeight.
                rotation = readExifRotation(imagePath);
                computeTargetSize(imagePath, screenWidth);

                // Three separate decodes give three bitmaps that share no pixels; the reveal
                // erases sourceBitmap while the effects read baseBitmap.
                resultBitmap = loadScaledBitmap(imagePath, rotation);
                baseBitmap = loadScaledBitmap(imagePath, rotation);
                sourceBitmap = loadScaledBitmap(imagePath, rotation);
                success = true;
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(PencilSketchActivity.this, "", "Loading...");
            pd.setCancelable(false);
            readIntentExtras();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            galleryLayout.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(resultBitmap);
            checkCropTool();
            pd.dismiss();
            super.onPostExecute(aVoid);
        }
    }
}

/*
 * Runs the photo editor. The picked image in BitmapHolder.sourceBitmap is scaled, passed through
 * ImageDownloader.blurBitmap and shown in touchImageView, next to a background frame view, a
 * PaintView and a StickerView. The bottom toolbar (BottomToolsAdapter, then handleToolClick) opens
 * horizontal panels or fragments. A pick from one of them runs a listener lambda that loads the
 * image synchronously, applies it and closes the grid. "More" buttons fetch items over Retrofit;
 * loadX then builds the grid, and a rotating ad step driven by static AdManager counters shows it
 * directly, from an ad listener, or from onActivityResult. Saving writes stickerView's bitmap to a
 * file and continues in onImageSaved with share, wallpaper or the save screen.
 */
package com.draronor.famousphotoframes.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;
import com.draronor.famousphotoframes.vq1.rest.ApiInterface;
import com.draronor.famousphotoframes.vq1.rest.RetrofitClient;
import com.draronor.famousphotoframes.vq1.rest.database.ImageDownloadApi;
import com.draronor.famousphotoframes.vq1.rest.database.ImageSaveApi;
import com.draronor.famousphotoframes.vq1.rest.database.ImageSaver;
import com.draronor.famousphotoframes.vq1.rest.database.ImageShareHelper;
import com.draronor.famousphotoframes.vq1.rest.database.MultiImageSaveApi;
import com.draronor.famousphotoframes.vq1.rest.database.StickerStore;
import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.rest.model.BorderConfig;
import com.draronor.famousphotoframes.rest.model.FrameConfig;
import com.draronor.famousphotoframes.rest.model.OverlayConfig;
import com.draronor.famousphotoframes.rest.model.PaintConfig;
import com.draronor.famousphotoframes.rest.model.StickerConfig;
import com.draronor.famousphotoframes.vq1.sticker.DrawableSticker;
import com.draronor.famousphotoframes.vq1.sticker.StickerView;
import com.draronor.famousphotoframes.vq1.sticker.TextSticker;
import com.draronor.famousphotoframes.vq1.views.CustomImageView;
import com.draronor.famousphotoframes.vq1.views.CustomViewPager;
import com.draronor.famousphotoframes.vq1.views.PaintView;
import com.startapp.android.publish.adsCommon.StartAppAd;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.adapters.FrameAdapter;
import app.adapters.BgFrameAdapter;
import app.adapters.BgBorderAdapter;
import app.adapters.LocalFrameAdapter;
import app.adapters.PaintAdapter;
import app.adapters.StickerStripAdapter;
import app.adapters.ShapeAdapter;
import app.display.DensityUtils;
import app.sticker.ui.AdjustFragment;
import app.sticker.ui.CategoryGridFragment;
import app.sticker.ui.EffectFragment;
import app.sticker.ui.PaintGridFragment;
import app.sticker.ui.PhotoBorderGridFragment;
import app.sticker.ui.ShapeFragment;
import app.sticker.ui.SimpleGridFragment;
import app.sticker.ui.StickerFragment;
import app.sticker.ui.StickerPagerFragment;
import app.sticker.ui.TextEditorFragment;
import app.gesture.BgBorderSelectListener;
import app.gesture.CategoryListener;
import app.gesture.FrameSelectListener;
import app.gesture.LocalFrameSelectListener;
import app.gesture.PaintClickListener;
import app.gesture.PaintSelectListener;
import app.gesture.TransformTouchListener;
import app.network.NetworkChecker;
import app.utils.AdCache;
import app.utils.AdClickHandler;
import app.utils.BitmapHolder;
import app.utils.DialogCallbacks;
import app.utils.DialogUtils;
import app.utils.FileUtils;
import app.utils.ImageDownloader;
import app.utils.SaveCallbacks;
import app.utils.SnackbarUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.wysaid.nativePort.CGENativeLibrary;

/**
 * Hosts every editing tool and receives the adjust, shape, effect and save callbacks. The static
 * fields below belong to the class, not to an instance, so their values carry over to any later
 * instance of this activity in the same process.
 */
public class ImageEditingActivity extends BaseActivity implements View.OnClickListener, AdjustFragment.OnAdjustListener,
        ShapeFragment.ShapeListener, EffectFragment.EffectListener, SaveCallbacks.SaveListener {

    /**
     * Passed as the second argument to ImageDownloader.blurBitmap each time the shown image is
     * rebuilt, and mirrored in the blurValue bar (range 0..255). setSourceBitmap, onShapeCleared
     * and the Reset tool put it back to 150. Because it is static, a changed value carries into
     * the next instance of this activity.
     */
    public static int MAX_IMAGE_SIZE = 150;
    /**
     * Set to the current activity at the start of onCreate. It is the Context used for toasts,
     * dialogs, ads and the image picker. A later onCreate of another instance replaces it.
     */
    public static ImageEditingActivity instance;
    /**
     * When true, each rebuild runs the filtered bitmap through ImageDownloader.applyMask with
     * shapeMask, and closing a panel leaves seekShapeLayout hidden. resetImageState and
     * onShapeCleared set it to false; no code in this class sets it to true.
     */
    public static boolean isEffectApplied;
    /**
     * Mask handed to ImageDownloader.applyMask while isEffectApplied is set. onShapeApplied does
     * nothing while this is null.
     */
    public static Bitmap shapeMask;
    /**
     * Cleared together with the other effect flags by resetEffectFlags. In onBackPressed, this
     * flag and a visible opacityLayout together close that row and swap the txtBlur label back to
     * the imgOpacity icon.
     */
    public static boolean isBlurEnabled;
    /**
     * Eraser size bar. onCreate starts it at 25 and removes any change listener from it.
     */
    public static SeekBar seekEraseSize;
    /**
     * Panel fragments are added into R.id.source_fragment. The fields keep their references after
     * removal, so the isVisible() checks in onBackPressed and in the callbacks are what tell
     * whether a panel is on screen.
     */
    private EffectFragment effectFragment;
    private LinearLayout layout_overlay;
    private ShapeFragment shapeFragment;
    private LinearLayout layout_paint;
    private AdjustFragment adjustFragment;
    private RelativeLayout eraser_layout;
    /**
     * Its mode field takes FALSE, PAINT or ERASE. Panels switch it, and the eraser opens only
     * after a paint pick has set paintAvailable.
     */
    PaintView paintView;
    private LinearLayout layoutPhotoBorder;
    /*Toolbar*/
    TextView doneText;
    private LinearLayout layoutBgBorder;
    ImageView backButton;
    private LinearLayout layout_bg;
    private LinearLayout layoutSticker;
    private LinearLayout opacityLayout;
    RecyclerView recyclerView;
    private RecyclerView rv_overlay;
    /**
     * Screen size, read once in onCreate. It is used to fit the source image to the screen and as
     * the suggested wallpaper dimensions in onImageSaved.
     */
    private int screenWidth;
    private RecyclerView rv_paint;
    private int screenHeight;
    LinearLayout seekImageLayout;
    /**
     * Set to true only by setSourceBitmap. It gates saving and every toolbar tool except Change
     * image and Album.
     */
    private boolean hasImage;
    LinearLayout seekShapeLayout;
    /**
     * Top bars: imgOpacityTop mirrors imageOpacity and blurValue mirrors MAX_IMAGE_SIZE. Both have
     * range 0..255, set in onCreate.
     */
    private SeekBar imgOpacityTop;
    private SeekBar blurValue;
    LinearLayout layoutBlurOpacity;
    StickerView stickerView;
    /**
     * These bitmaps are the last chosen overlay, background border, photo border and background.
     * The rebuild paths blend photoBorderBitmap or bgBorderBitmap again from them whenever the
     * image is recomputed.
     */
    Bitmap overlayImage;
    ProgressBar progressBar;
    Bitmap bgBorderBitmap;
    ImageView overlayImageView;
    Bitmap photoBorderBitmap;
    private RelativeLayout noImageLayout;
    Bitmap bgBitmap;
    /**
     * This field is the shared bar R.id.image_effect_Opacity, not the pen bar. Overlay, background
     * and border picks reset its range to 0..255 and move its thumb, and ImageEditingSeekListener
     * receives its changes. The local of the same name in onCreate is the pen opacity bar.
     */
    private SeekBar penOpacitySeekBar;
    /**
     * bgApplied, overlayApplied and borderApplied record which kind of pick happened last. Each
     * pick listener first calls resetEffectFlags and then sets its own flag, so at most one of the
     * three is true afterwards.
     */
    boolean bgApplied;
    private LinearLayout pen_size_layout;
    boolean overlayApplied;
    private LinearLayout pen_opacity_layout;
    boolean borderApplied;
    ImageView frameImageView;
    private LinearLayoutManager bottomLayoutManager;
    CustomImageView touchImageView;
    private RecyclerView rv_bg;
    /**
     * The loadX methods build these grid fragments after a "more" request. They stay null until
     * the first load finds items, and the matching showX method needs them built before it adds
     * them.
     */
    private StickerPagerFragment stickersFragment;
    private RecyclerView rv_sticker;
    private StickerFragment overlaysFragment;
    private RecyclerView rv_photo_borders;
    private PhotoBorderGridFragment photoBordersFragment;
    private RecyclerView rv_bg_borders;
    private SimpleGridFragment bgBordersFragment;
    private ImageView imgOpacity;
    private TextView txtBlur;
    private boolean paintAvailable;
    private RelativeLayout topLayout; // relative layout for snackbar
    private CategoryGridFragment framesFragment;
    private RelativeLayout adLayout;    // layout for addview
    private PaintGridFragment paintsFragment;
    /**
     * Server ad entry currently shown in the custom banner. onClick opens its app package when any
     * banner view is tapped.
     */
    private AdsConfig.AdsDetail adsDetail;
    /**
     * Each xLoading flag blocks a second "more" request while one is running. onClick sets the
     * flag before calling loadMoreX. The flag is cleared when the load finds nothing, or when its
     * grid fragment is closed by back or by a pick.
     */
    boolean framesLoading;
    /*For Banner Ad*/
    private RelativeLayout bannerLayout;
    boolean paintsLoading;
    private ImageView bannerIcon;
    boolean stickersLoading;
    Button btnInstall;
    boolean overlaysLoading;
    private TextView bannerName;
    boolean photoBordersLoading;
    private TextView bannerDescription;
    boolean bgBordersLoading;
    private TextView bannerRating;
    /**
     * Keeps saves from overlapping: saveImage does nothing while this is true. It is cleared when
     * a share or wallpaper finishes or fails, on save errors, and in onStart. onStart runs again
     * when the activity returns to the foreground after the save screen.
     */
    private boolean isSaving;
    private TextView bannerInstalls;
    /**
     * Pick callbacks created in onCreate. Each is handed to both the grid fragment and the
     * horizontal panel adapter of its kind, so a pick from either place runs the same lambda. Its
     * boolean argument decides whether the panel is rebuilt and scrolled.
     */
    private FrameSelectListener overlaySelectListener;
    private PaintSelectListener paintSelectListener;
    private CategoryListener frameCategoryListener;
    private LocalFrameSelectListener photoBorderListener;
    private BgBorderSelectListener bgBorderListener;
    InputMethodManager inputMethodManager;
    private PaintClickListener stickerClickListener;
    /**
     * Pager of the text editor. Page 0 carries the keyboard tab, so the code hides or shows the
     * soft keyboard through TextEditorFragment only while that page is current.
     */
    CustomViewPager viewPager;
    EditText txtAddText2;
    RelativeLayout txtMainLayout2;
    /**
     * At most one border kind is active: the photo border listener sets photoBorderEnabled and
     * clears bgBorderEnabled, and the background border listener does the reverse. On a rebuild,
     * the first blends photoBorderBitmap into the image and the second redraws frameImageView with
     * bgBorderBitmap.
     */
    boolean photoBorderEnabled;
    boolean bgBorderEnabled;
    /**
     * The text sticker that applyTextSticker edits; null makes the next apply add a new sticker.
     * Opening the text editor sets it to null.
     */
    TextSticker txtSticker = null;
    /**
     * Icons of the bottom toolbar. The array index is the position handleToolClick switches on (0
     * change image up to 14 album), so bottomIcons and bottomLabels must keep the same order and
     * length. getItemCount counts this array.
     */
    private final int[] bottomIcons = new int[]{
            R.drawable.ic_action_change, R.drawable.ic_action_reset, R.drawable.ic_action_adjust,
            R.drawable.ic_action_bg, R.drawable.ic_action_shape_white2,
            R.drawable.ic_action_paint2, R.drawable.ic_action_overlay, R.drawable.ic_action_effect, R.drawable.ic_action_pic_border, R.drawable.ic_action_bg_border, R.drawable.ic_action_sticker,
            R.drawable.ic_action_text, R.drawable.ic_action_share, R.drawable.ic_action_wall_up, R.drawable.ic_action_album
    };
    private final int[] bottomLabels = new int[]{
            R.string.txt_change,
            R.string.txt_reset, R.string.txt_adjust, R.string.txt_frame, R.string.txt_shape2,
            R.string.txt_paint, R.string.txt_overlay, R.string.txt_effect, R.string.txt_photo_border, R.string.txt_bg_border, R.string.txt_sticker, R.string.txt_text, R.string.share, R.string.txt_set_wall, R.string.txt_album
    };
    private final int maxItems = 10;
    private final int spanCount = 4;
    private final int defaultSpan = 1;
    /**
     * Brushes given to paintView.setBrushes. Each paint pick clears the list and refills it with
     * the non-null images of that pick.
     */
    private final ArrayList<Bitmap> paintBitmaps = new ArrayList<>();
    /**
     * Alpha (0..255) of the border layer passed to blendBitmaps: 255 draws the border fully opaque
     * and 128 draws it about half. A new pick of either border kind sets its value back to 255.
     */
    int photoBorderOpacity = 255;
    int bgBorderOpacity = 255;
    /**
     * 191 is about 75% of 255. Each overlay pick restores this value and moves the shared bar to
     * it.
     */
    int overlayOpacity = 191;    // overlay imageview opacity
    int stickerPadding = 16;
    private final DisplayImageOptions optionsloading;

    {
        // Instance initializer that assigns the final options once per activity, for the
        // ImageLoader.displayImage call in onCreate. The options show placeholders while loading
        // and for empty or failing URIs, cache in memory and on disk, honour EXIF orientation and
        // decode to ARGB_8888.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.img_loading);
        builder.showImageForEmptyUri(R.drawable.no_image);
        builder.showImageOnFail(R.drawable.no_image);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        optionsloading = builder.build();
    }

    /**
     * Path of the last saved output file. onCreate sets it to null, and saveImage sets it after
     * writing. Share, wallpaper and PhotoSaveActivity (through the "imgFilePath" extra) read it.
     */
    private String strPath = "";
    /**
     * Alpha (0..255) applied to touchImageView through setImageOpacity. It starts at 110, and
     * onShapeCleared and the Reset tool set 110, but setSourceBitmap sets 10. Reset calls
     * setSourceBitmap after setting 110, so after a Reset the image and its bar end at 10.
     */
    int imageOpacity = 110;
    int blurRadius;    // last value of the shared bar in blur mode
    /**
     * Registered with CGENativeLibrary.setLoadImageCallback at the end of onCreate.
     */
    private final CGENativeLibrary.LoadImageCallback loadImageCallback = new ImageEditingLoadImageCallback(this);

    /**
     * Fills the custom banner from the next AdCache.adDetails entry and advances
     * AdManager.limitCount in a cycle. For example, with 3 entries and limitCount 2 it shows entry
     * 2, counts up to 3 and wraps to 0. It needs a non-empty list and a count below its size;
     * onResume calls it only when the list is not null.
     */
    private void showNextBanner() { // show banner data
        adsDetail = AdCache.adDetails.get(AdManager.limitCount);

        AdManager.limitCount++;

        if (AdManager.limitCount == AdCache.adDetails.size()) {
            AdManager.limitCount = 0;
        }
        // With no icon the whole banner layout is hidden. The name, rating and installs below are
        // still written into it.
        if (!adsDetail.getAppIcon().isEmpty()) {
            String imgUrl = "http://media.studio-app.example/" + adsDetail.getAppIcon();
            com.bumptech.glide.Glide.with(getApplicationContext()).load(imgUrl).into(bannerIcon);
        } else {
            bannerLayout.setVisibility(View.GONE);
        }

        if (!adsDetail.getAppName().isEmpty()) {
            bannerName.setText(adsDetail.getAppName());
        }

        bannerRating.setText(adsDetail.getRating());
        bannerInstalls.setText(adsDetail.getDownload());

        if (!adsDetail.getDescription().isEmpty()) {
            // The description is split on literal dots, and only the text before the first dot is
            // shown: "Fast. Free." shows "Fast". If the description starts with a dot, the first
            // piece is empty and the view keeps its previous text.
            String description[] = adsDetail.getDescription().split("\\.");
            if (!description[0].isEmpty()) {
                bannerDescription.setText(description[0]);
            }
        }
    }

    /**
     * Each call creates a new ShapeFragment and adds it on top of R.id.source_fragment.
     * onBackPressed (when canClose allows) and onShapeApplied remove it again.
     */
    private void showShapeFragment() {

        shapeFragment = ShapeFragment.newInstance();

        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        ts.add(R.id.source_fragment, shapeFragment);
        ts.commit();
    }

    /**
     * Swaps the toolbar and both seek rows for the sticker strip. The strip is filled with the
     * sticker list StickerStore returns; each tap goes to stickerClickListener.
     */
    private void showStickerTab() {
        seekImageLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        layoutSticker.setVisibility(View.VISIBLE);
        ArrayList<StickerConfig.StickerCategory.StickerImage> stickers = new StickerStore().getAll(this);
        StickerStripAdapter stickerAdapter = new StickerStripAdapter(this, stickers, stickerClickListener);
        rv_sticker.setAdapter(stickerAdapter);
    }

    /**
     * Asks for confirmation before setting the wallpaper; ImageEditingOptionDialogListener
     * receives the answer.
     */
    private void askSetWallpaper() {
        ImageEditingOptionDialogListener optionListener = new ImageEditingOptionDialogListener(this);
        DialogUtils.showConfirmDialog(ImageEditingActivity.instance, "Do You Want to Set Image As Wallpaper?", optionListener);
    }

    /**
     * Adds the grid that loadFrames built. These show methods run straight from the ad step, from
     * an ad listener class, or from onActivityResult once a full-screen ad closes. Each one adds
     * its fragment on top of R.id.source_fragment without replacing what is already there.
     */
    final void showFramesFragment() {
        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        ts.add(R.id.source_fragment, framesFragment);
        ts.commit();
    }

    final void showBgBordersFragment() {
        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        ts.add(R.id.source_fragment, bgBordersFragment);
        ts.commit();
    }

    final void showOverlaysFragment() {
        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        ts.add(R.id.source_fragment, overlaysFragment);
        ts.commit();
    }

    final void showPaintsFragment() {
        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        ts.add(R.id.source_fragment, paintsFragment);
        ts.commit();
    }

    final void showPhotoBordersFragment() {
        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        ts.add(R.id.source_fragment, photoBordersFragment);
        ts.commit();
    }

    final void showStickersFragment() {
        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        ts.add(R.id.source_fragment, stickersFragment);
        ts.commit();
    }

    /**
     * The toast goes through runOnUiThread, which runs it at once on the main thread and queues it
     * from any other thread. The save screen gets strPath as "imgFilePath", plus fromFrames true,
     * the theme colour resource id and orientation 0.
     */
    final void openSaveActivity() {
        runOnUiThread(
                () -> Toast.makeText(instance, getResources().getString(R.string.save_image), Toast.LENGTH_SHORT).show());

        Intent intent = new Intent(getApplicationContext(), PhotoSaveActivity.class);
        intent.putExtra("fromFrames", true);
        intent.putExtra("imgFilePath", strPath);
        intent.putExtra("shareColor", R.color.color_theme_photo_editor);
        intent.putExtra("orientation", 0);
        startActivity(intent);
    }

    /**
     * Turns the text editor's contents into a sticker. If txtSticker is set, that sticker is
     * updated; otherwise a new TextSticker is added and remembered. Both paths build the same
     * background drawable: transparent by default, or, when TextEditorFragment.backgroundEnabled
     * is set, either a tinted stroke_rect (type 0) or a tiled resource snapshot. An empty text
     * changes no sticker, but the editor panel still closes.
     */
    @SuppressLint("NewApi")
    private void applyTextSticker() {

        /*save background resize*/

        View relMainTextBG = findViewById(R.id.viewBG);
        // Reads the EditText's measured size, so the text box must already be laid out. The
        // background bitmaps below are created at this size, and Bitmap.createBitmap rejects a
        // zero width or height.
        String editext2quote = txtAddText2.getText().toString();
        int editext3w = txtAddText2.getMeasuredWidth();
        int editext4h = txtAddText2.getMeasuredHeight();
        // viewBG is sized to the text box so that its tiled background can be drawn at the
        // sticker's size. The size is put back to WRAP_CONTENT once the sticker is applied.
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) relMainTextBG.getLayoutParams();
        rp.height = editext4h;
        rp.width = editext3w;
        relMainTextBG.setLayoutParams(rp);
        relMainTextBG.requestLayout();

        if (!txtAddText2.getText().toString().equals("")) {
            if (txtSticker != null) {
                txtSticker.setText(editext2quote);
                txtSticker.setTypeface(txtAddText2.getTypeface());
                txtSticker.setTextColor(txtAddText2.getCurrentTextColor());
                Drawable mDrawable = androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                // When backgroundEnabled is off, the sticker keeps the transparent_background
                // drawable.
                if (TextEditorFragment.backgroundEnabled) {
                    if (TextEditorFragment.backgroundType == 0) {
                        mDrawable = instance.getResources().getDrawable(R.drawable.stroke_rect);
                        // LightingColorFilter with the same colour as multiplier and addend gives
                        // each channel src*c/255 + c, clamped to 255, which pushes the shape
                        // toward backgroundColor.
                        mDrawable.setColorFilter(new LightingColorFilter(TextEditorFragment.backgroundColor, TextEditorFragment.backgroundColor));
                        int width = mDrawable.getIntrinsicWidth();
                        // A drawable without an intrinsic size reports -1, and Bitmap.createBitmap
                        // needs positive sizes, so each side is at least 1 pixel before the shape
                        // is scaled up to the text box.
                        width = width > 0 ? width : 1;
                        int height = mDrawable.getIntrinsicHeight();
                        height = height > 0 ? height : 1;
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        mDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        mDrawable.draw(canvas);
                        bitmap = Bitmap.createScaledBitmap(bitmap, editext3w, editext4h, true);
                        mDrawable = new BitmapDrawable(getResources(), bitmap);
                        // backgroundOpacity is a percentage: 50 gives round(0.5 * 255) = 128, and
                        // 100 gives 255.
                        mDrawable.setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100f * 255));
                    } else {
                        // In this branch backgroundColor holds a drawable resource id, not a
                        // colour. That image is tiled across viewBG, and viewBG is then drawn into
                        // a bitmap of the text box size.
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), TextEditorFragment.backgroundColor));
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        relMainTextBG.setBackground(bitmapDrawable);

                        Bitmap b2 = Bitmap.createBitmap(editext3w, editext4h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(b2);
                        // Lays viewBG out at its current bounds before draw, so the snapshot uses
                        // the size set above.
                        relMainTextBG.layout(relMainTextBG.getLeft(), relMainTextBG.getTop(), relMainTextBG.getRight(), relMainTextBG.getBottom());
                        relMainTextBG.draw(canvas);
                        mDrawable = new BitmapDrawable(getResources(), b2);
                        mDrawable.setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100f * 255));
                    }
                }
                // Update path: typeface and colour come from the EditText, and text alpha from its
                // paint. The new-sticker path below takes them from TextEditorFragment's static
                // style fields.
                txtSticker.setDrawable(mDrawable);
                txtSticker.setShadowLayer(TextEditorFragment.shadowRadius, TextEditorFragment.shadowDx, TextEditorFragment.shadowDy, TextEditorFragment.shadowColor);
                txtSticker.setTextAlpha(txtAddText2.getPaint().getAlpha());
                txtSticker.resizeText();
                stickerView.invalidate();
            } else {
                Drawable mDrawable = androidx.core.content.ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                if (TextEditorFragment.backgroundEnabled) {
                    if (TextEditorFragment.backgroundType == 0) {
                        mDrawable = instance.getResources().getDrawable(R.drawable.stroke_rect);
                        mDrawable.setColorFilter(new LightingColorFilter(TextEditorFragment.backgroundColor, TextEditorFragment.backgroundColor));
                        int width = mDrawable.getIntrinsicWidth();
                        width = width > 0 ? width : 1;
                        int height = mDrawable.getIntrinsicHeight();
                        height = height > 0 ? height : 1;
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        mDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        mDrawable.draw(canvas);
                        bitmap = Bitmap.createScaledBitmap(bitmap, editext3w, editext4h, true);
                        mDrawable = new BitmapDrawable(getResources(), bitmap);
                        mDrawable.setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100f * 255));
                    } else {
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), TextEditorFragment.backgroundColor));
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        relMainTextBG.setBackground(bitmapDrawable);

                        Bitmap b2 = Bitmap.createBitmap(editext3w, editext4h, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(b2);
                        relMainTextBG.layout(relMainTextBG.getLeft(), relMainTextBG.getTop(), relMainTextBG.getRight(), relMainTextBG.getBottom());
                        relMainTextBG.draw(canvas);
                        mDrawable = new BitmapDrawable(getResources(), b2);
                        mDrawable.setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100f * 255));
                    }
                }
                // This local shadows the field. It is stored into the field right after being
                // added, so the next apply edits this sticker.
                TextSticker txtSticker = new TextSticker(getApplicationContext());
                txtSticker.setDrawable(mDrawable);
                txtSticker.setText(editext2quote);
                txtSticker.resizeText();
                stickerView.addSticker(txtSticker);
                this.txtSticker = txtSticker;
                // Without a chosen typeface the sticker keeps its default one.
                if (TextEditorFragment.currentTypeface != null) {
                    txtSticker.setTypeface(TextEditorFragment.currentTypeface);
                }

                txtSticker.setShadowLayer(TextEditorFragment.shadowRadius, TextEditorFragment.shadowDx, TextEditorFragment.shadowDy, TextEditorFragment.shadowColor);

                // Text colour is applied only for textStyle 0; other styles keep the sticker's own
                // colouring.
                if (TextEditorFragment.textStyle == 0) {
                    txtSticker.setTextColor(TextEditorFragment.textColor);
                }
                // textOpacity is a percentage converted to 0..255 the same way as the background:
                // 40 gives 102.
                txtSticker.setTextAlpha(Math.round(TextEditorFragment.textOpacity / 100f * 255));
                stickerView.invalidate();
            }

            // Puts viewBG back to wrap-content size after its use as a snapshot canvas.
            relMainTextBG.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            relMainTextBG.requestLayout();
        }
        // Closes the panel and moves the pager to page 1, hiding the keyboard first if page 0 was
        // showing.
        if (txtMainLayout2.getVisibility() == View.VISIBLE) {
            txtMainLayout2.setVisibility(View.GONE);
            if (viewPager.getCurrentItem() == 0) {
                TextEditorFragment.disableEditing(inputMethodManager, txtAddText2);
            }
            viewPager.setCurrentItem(1);
        }

    }

    /**
     * Opens the text editor, sometimes behind an ad. Offline, or when no server ads are cached,
     * the editor opens at once. Online, AdManager.showBanner alternates between calls: when set,
     * it is cleared and a full-screen ad is started for request 800, which onActivityResult turns
     * into opening the editor; when clear, it is set and a StartApp ad runs with
     * ImageEditingTextStartAppListener.
     */
    private void openTextEditor() {
        if (NetworkChecker.isConnected()) { // check connection is available

            if (AdManager.showBanner) {
                AdManager.showBanner = false;
                if (AdCache.adDetails != null) { // check server ad is available

                    // AdManager.adMode is one counter shared with every other full-screen ad path.
                    // Modes 1..3 pick the ad style, and case 3 sets it to 0 before the increment
                    // below, so the sequence runs 1, 2, 3, 1. With adMode 0 no activity starts
                    // this time and the counter only moves to 1.
                    switch (AdManager.adMode) {

                        case 1:
                            startActivityForResult(new Intent(this, FullScreenAdBasic.class)
                                    .putExtra("resultCode", 800), 800);
                            break;

                        case 2:
                            startActivityForResult(new Intent(this, FullScreenAdGradient.class)
                                    .putExtra("resultCode", 800),
                                    800);
                            break;
                        case 3:
                            AdManager.adMode = 0;
                            startActivityForResult(new Intent(this, FullScreenAdRoundRect.class)
                                    .putExtra("resultCode", 800),
                                    800);
                            break;

                    }
                    AdManager.adMode++;

                } else {

                    // Opening the editor always resets its style and drops txtSticker, so the next
                    // apply adds a new sticker.
                    txtMainLayout2.setVisibility(View.VISIBLE);
                    TextEditorFragment.resetTextStyle(txtAddText2, instance);
                    txtSticker = null;
                }
            } else {

                AdManager.showBanner = true;

                AdManager.showStartAppAd(instance, StartAppAd.AdMode.AUTOMATIC, new ImageEditingTextStartAppListener(this));

            }
        } else { // connection is not available

            txtMainLayout2.setVisibility(View.VISIBLE);
            TextEditorFragment.resetTextStyle(txtAddText2, instance);
            txtSticker = null;
        }
    }

    /**
     * Reads AdCache.frameConfig. With no frames, it clears framesLoading, hides the progress bar
     * and shows a dialog whose answer goes to ImageEditingNoFramesDialogListener; exceptions while
     * doing so are dropped. Otherwise it builds the category grid and hands it to showFramesAd,
     * and framesLoading stays set until the grid closes.
     */
    final void loadFrames() {

        FrameConfig frameConfig = AdCache.frameConfig;

        if (frameConfig == null || frameConfig.getFrames() == null || frameConfig.getFrames().size() == 0) {
            framesLoading = false;

            try {

                progressBar.setVisibility(View.GONE);
                DialogCallbacks.DialogCallback dialogCallback = new ImageEditingNoFramesDialogListener(this);

                DialogUtils.showDialog(this, "Frames ", dialogCallback);

            } catch (Exception ignored) {
            }

        } else {
            framesFragment = new CategoryGridFragment(frameCategoryListener, AdCache.frameConfig, true);
            progressBar.setVisibility(View.GONE);
            showFramesAd();
        }
    }

    /**
     * Same scheme as loadFrames for background borders, read from
     * AdCache.borderConfig.getBgBorders(). The grid goes through showBgBordersAd.
     */
    final void loadBgBorders()
    {
        BorderConfig borderConfig = AdCache.borderConfig;

        if (borderConfig == null || borderConfig.getBgBorders() == null || borderConfig.getBgBorders().size() == 0) {
            bgBordersLoading = false;

            try {
                progressBar.setVisibility(View.GONE);
                DialogCallbacks.DialogCallback dialogCallback = new ImageEditingNoBgBordersDialogListener(this);
                DialogUtils.showDialog(this, "BG Borders ", dialogCallback);

            } catch (Exception ignored) {
            }
        } else {

            bgBordersFragment = new SimpleGridFragment(bgBorderListener, AdCache.borderConfig.getBgBorders(), true);
            progressBar.setVisibility(View.GONE);
            showBgBordersAd();
        }
    }

    /**
     * Same scheme for overlays from AdCache.overlayConfig; the grid goes through showOverlaysAd.
     */
    final void loadOverlays() {
        OverlayConfig overlayConfig = AdCache.overlayConfig;

        if (overlayConfig == null || overlayConfig.getOverlays() == null || overlayConfig.getOverlays().size() == 0) {
            overlaysLoading = false;

            try {
                progressBar.setVisibility(View.GONE);
                DialogCallbacks.DialogCallback dialogCallback = new ImageEditingNoOverlaysDialogListener(this);
                DialogUtils.showDialog(this, "Overlays ", dialogCallback);

            } catch (Exception ignored) {
            }
        } else {
            overlaysFragment = new StickerFragment(overlaySelectListener, AdCache.overlayConfig.getOverlays());
            progressBar.setVisibility(View.GONE);
            showOverlaysAd();
        }
    }

    /**
     * Same scheme for paints. On success the pen size and opacity rows are hidden until a paint is
     * picked again, and the grid goes through showPaintsAd.
     */
    final void loadPaints() {

        PaintConfig paintConfig = AdCache.paintConfig;

        if (paintConfig == null || paintConfig.getPaints() == null || paintConfig.getPaints().size() == 0) {
            paintsLoading = false;

            try {
                progressBar.setVisibility(View.GONE);
                DialogCallbacks.DialogCallback dialogCallback = new ImageEditingNoPaintsDialogListener(this);
                DialogUtils.showDialog(this, "Paints ", dialogCallback);

            } catch (Exception ignored) {
            }
        } else {
            pen_size_layout.setVisibility(View.GONE);
            pen_opacity_layout.setVisibility(View.GONE);
            paintsFragment = new PaintGridFragment(paintSelectListener, AdCache.paintConfig, false);
            progressBar.setVisibility(View.GONE);
            showPaintsAd();
        }
    }

    /**
     * Same scheme for photo borders, read from the same BorderConfig as background borders but
     * through getPhotoBorders(). The grid goes through showPhotoBorderAd.
     */
    final void loadPhotoBorders() {
        BorderConfig borderConfig = AdCache.borderConfig;
        if (borderConfig == null || borderConfig.getPhotoBorders() == null || borderConfig.getPhotoBorders().size() == 0) {
            photoBordersLoading = false;
            try {
                progressBar.setVisibility(View.GONE);
                DialogCallbacks.DialogCallback dialogCallback = new ImageEditingNoPhotoBordersDialogListener(this);
                DialogUtils.showDialog(this, "Photo Borders ", dialogCallback);

            } catch (Exception ignored) {
            }
        } else {
            photoBordersFragment = new PhotoBorderGridFragment(photoBorderListener, borderConfig.getPhotoBorders(), true);
            progressBar.setVisibility(View.GONE);
            showPhotoBorderAd();
        }
    }

    /**
     * Same scheme for stickers from AdCache.stickerConfig; the pager fragment goes through
     * showStickersAd.
     */
    final void loadStickers() {
        StickerConfig stickerConfig = AdCache.stickerConfig;
        if (stickerConfig == null || stickerConfig.getStickers() == null || stickerConfig.getStickers().size() == 0) {
            stickersLoading = false;
            try {
                progressBar.setVisibility(View.GONE);
                DialogCallbacks.DialogCallback dialogCallback = new ImageEditingNoStickersDialogListener(this);
                DialogUtils.showDialog(this, "Stickers ", dialogCallback);

            } catch (Exception ignored) {
            }
        } else {
            stickersFragment = new StickerPagerFragment(stickerClickListener, stickerConfig.getStickers(), false);
            progressBar.setVisibility(View.GONE);
            showStickersAd();
        }
    }

    /**
     * Has the public void name(View) shape that android:onClick requires. The view argument is not
     * used.
     */
    public void addTextSticker(View v) {
        applyTextSticker();
    }

    /**
     * Full-screen ads are started with a request code per destination, and each code reopens what
     * the ad stood in front of: 200 and 950 photo borders, 300 overlays, 400 the save screen, 500
     * frames, 600 stickers, 800 the text editor, 900 paints. resultCode is not checked, so however
     * the ad closes, the flow continues.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 200:
                showPhotoBordersFragment();
                break;
            case 300:
                showOverlaysFragment();
                break;
            case 400:
                openSaveActivity();
                break;
            case 500:
                showFramesFragment();
                break;
            case 600:
                showStickersFragment();
                break;
            case 800: // text editor
                txtMainLayout2.setVisibility(View.VISIBLE);
                TextEditorFragment.resetTextStyle(txtAddText2, instance);
                txtSticker = null;
                break;
            case 900: // paint fragment
                showPaintsFragment();
                break;
            case 950: // photo border fragment
                showPhotoBordersFragment();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Closes one layer per press, in a fixed priority: adjust, effect and shape fragments (the
     * last two only if canClose allows), the text panel, then each grid fragment, clearing its
     * loading flag. When no bottom panel is open, it deselects a sticker or asks to leave;
     * otherwise it closes the open panels. Changing the order changes which layer a press closes.
     */
    @Override
    public void onBackPressed() {

        if (adjustFragment != null && adjustFragment.isVisible()) {
            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.remove(adjustFragment);
            ts.commit();
        }
        else if (effectFragment != null && effectFragment.isVisible()) {

            if (effectFragment.canClose()) {

                FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
                ts.remove(effectFragment);
                ts.commit();
            }
        }
        else if (shapeFragment != null && shapeFragment.isVisible()) {

            if (shapeFragment.canClose()) {

                FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
                ts.remove(shapeFragment);
                ts.commit();
            }
        }
        else if (txtMainLayout2.getVisibility() == View.VISIBLE) {
            hideTextPanel();
        }
        else if (framesFragment != null && framesFragment.isVisible()) {
            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.remove(framesFragment);
            ts.commit();
            framesLoading = false;
        }
        else if (overlaysFragment != null && overlaysFragment.isVisible()) {

            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.remove(overlaysFragment);
            ts.commit();
            overlaysLoading = false;
        }
        else if (photoBordersFragment != null && photoBordersFragment.isVisible()) {

            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.remove(photoBordersFragment);
            ts.commit();
            photoBordersLoading = false;
        }
        else if (bgBordersFragment != null && bgBordersFragment.isVisible()) {

            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.remove(bgBordersFragment);
            ts.commit();
            bgBordersLoading = false;
        }
        else if (paintsFragment != null && paintsFragment.isVisible()) {

            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.remove(paintsFragment);
            ts.commit();
            paintsLoading = false;
        }
        else if (stickersFragment != null && stickersFragment.isVisible()) {
            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.remove(stickersFragment);
            ts.commit();
            stickersLoading = false;
        }
        else if (bottomLayoutVisibilityHidden()) {

            if (stickerView.getHandlingSticker() != null) {
                clearStickerHandling();
                recyclerView.setVisibility(View.VISIBLE);
                seekImageLayout.setVisibility(View.VISIBLE);
                if(!isEffectApplied)
                seekShapeLayout.setVisibility(View.VISIBLE);
            } else {
                // ImageEditingFinishDialogListener receives the answer; exceptions while showing
                // the dialog are dropped.
                try {

                    ImageEditingFinishDialogListener dialogListener = new ImageEditingFinishDialogListener(this);
                    DialogUtils.showConfirmDialog(instance, "Do You Wants to Quite Current Page Editor?", dialogListener);

                } catch (Exception ignored) {
                }
            }
        } else {
            // The mode is set to FALSE first. Closing the eraser sets PAINT so drawing can go on,
            // but if the paint panel is also open, its block below sets FALSE again, and one press
            // closes both.
            paintView.mode = PaintView.Mode.FALSE;
            if (eraser_layout.getVisibility() == View.VISIBLE) {

                pen_size_layout.setVisibility(View.GONE);
                pen_opacity_layout.setVisibility(View.GONE);
                eraser_layout.setVisibility(View.GONE);
                paintView.mode = PaintView.Mode.PAINT;
            }
            if (layout_paint.getVisibility() == View.VISIBLE) {
                layout_paint.setVisibility(View.GONE);
                pen_size_layout.setVisibility(View.GONE);
                pen_opacity_layout.setVisibility(View.GONE);
                eraser_layout.setVisibility(View.GONE);
                paintView.mode = PaintView.Mode.FALSE;
                pen_size_layout.setVisibility(View.GONE);
                pen_opacity_layout.setVisibility(View.GONE);

                recyclerView.setVisibility(View.VISIBLE);
                seekImageLayout.setVisibility(View.VISIBLE);
                if(!isEffectApplied)
                    seekShapeLayout.setVisibility(View.VISIBLE);
            }

            // Each visible panel is hidden and the toolbar and image seek row come back. The shape
            // row returns only while no shape effect is applied.
            if (layout_bg.getVisibility() == View.VISIBLE) {
                layout_bg.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.GONE);
                seekImageLayout.setVisibility(View.VISIBLE);
                if(!isEffectApplied)
                    seekShapeLayout.setVisibility(View.VISIBLE);
            }
            if (layoutSticker.getVisibility() == View.VISIBLE) {
                layoutSticker.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                seekImageLayout.setVisibility(View.VISIBLE);
                if(!isEffectApplied)
                    seekShapeLayout.setVisibility(View.VISIBLE);
            }

            if (layoutPhotoBorder.getVisibility() == View.VISIBLE) {
                layoutPhotoBorder.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.GONE);
                seekImageLayout.setVisibility(View.VISIBLE);
                if(!isEffectApplied)
                    seekShapeLayout.setVisibility(View.VISIBLE);
            }

            if (layoutBgBorder.getVisibility() == View.VISIBLE) {
                layoutBgBorder.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.GONE);
                seekImageLayout.setVisibility(View.VISIBLE);
                if(!isEffectApplied)
                    seekShapeLayout.setVisibility(View.VISIBLE);
            }

            if (layout_overlay.getVisibility() == View.VISIBLE) {
                layout_overlay.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                opacityLayout.setVisibility(View.GONE);
                seekImageLayout.setVisibility(View.VISIBLE);
                if(!isEffectApplied)
                    seekShapeLayout.setVisibility(View.VISIBLE);
            }

            // The opacity row in blur mode also swaps the txtBlur label back to the imgOpacity
            // icon.
            if (opacityLayout.getVisibility() == View.VISIBLE && isBlurEnabled) {
                recyclerView.setVisibility(View.VISIBLE);
                seekImageLayout.setVisibility(View.VISIBLE);
                if(!isEffectApplied)
                    seekShapeLayout.setVisibility(View.VISIBLE);
                imgOpacity.setVisibility(View.VISIBLE);
                txtBlur.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when none of the eight bottom panels (paint, sticker, eraser, background, photo
     * border, background border, overlay, opacity) is visible.
     */
    private boolean bottomLayoutVisibilityHidden() {

        return layout_paint.getVisibility() != View.VISIBLE && layoutSticker.getVisibility() != View.VISIBLE &&
                eraser_layout.getVisibility() != View.VISIBLE && layout_bg.getVisibility() != View.VISIBLE &&
                layoutPhotoBorder.getVisibility() != View.VISIBLE && layoutBgBorder.getVisibility() != View.VISIBLE &&
                layout_overlay.getVisibility() != View.VISIBLE && opacityLayout.getVisibility() != View.VISIBLE;
    }

    /**
     * Every banner view shares one case that opens the current ad's package. The eraser needs a
     * paint picked first. Done saves after the storage permission request. Each "more" group
     * checks the network and its loading flag before fetching. Each "no" button removes its effect
     * and reopens its panel at position 0.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.backbutton:
                onBackPressed();
                break;

            case R.id.btnInstall2:
            case R.id.imgAppIconbanner:
            case R.id.qctbanner:
            case R.id.txtAppNamebanner:
            case R.id.txtDescriptionbanner:
            case R.id.txtInstallsbanner:
            case R.id.txtRatingbanner:
                if (adsDetail != null && adsDetail.getAppPackage() != null) {
                    AdClickHandler.openLink(instance, adsDetail.getAppPackage());
                }
                break;

            case R.id.eraserImageView:
                if (paintAvailable) {
                    enableEraser();
                } else {
                    Toast.makeText(this, "Pl's Select Paint First", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.donetext:
                // The save is gated on a picked image; the ad flow to the save screen follows in onImageSaved.
                if (hasImage) {
                    // saveImage runs inside the permission callback. Any exception from it hides
                    // the progress bar, clears isSaving and shows a toast.
                    SnackbarUtils.requestPermission(this, topLayout, getString(R.string.permission_read_external_storage_rationale),
                            () -> {
                                try {
                                    saveImage(false, false);
                                } catch (Exception ignored) {
                                    progressBar.setVisibility(View.GONE);
                                    isSaving = false;
                                    Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();

                                }
                            });

                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.moreOverlayView:
            case R.id.moreOverlayTextView:
            case R.id.moreOverlayImageView:
                // The loading flag is set before the request starts, so extra taps are ignored
                // until the grid closes or the load finds nothing.
                if (NetworkChecker.isConnected()) {
                    if (!overlaysLoading) {
                        overlaysLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMoreOverlays();
                    }
                } else {
                    Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.morePaintView:
            case R.id.morePaintTextView:
            case R.id.morePaintImageView:
                if (NetworkChecker.isConnected()) {
                    if (!paintsLoading) {
                        paintsLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMorePaints();
                    }
                } else
                    Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                break;

            case R.id.morePhotoBorderView:
            case R.id.morePhotoBorderTextView:
            case R.id.morePhotoBorderImageView:
                if (NetworkChecker.isConnected()) {
                    if (!photoBordersLoading) {
                        photoBordersLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMorePhotoBorders();
                    }
                } else
                    Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                break;

            case R.id.moreBgBorderView:
            case R.id.moreBgBorderTextView:
            case R.id.moreBgBorderImageView:
                if (NetworkChecker.isConnected()) {
                    if (!bgBordersLoading) {
                        bgBordersLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMoreBgBorders();
                    }
                } else
                    Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                break;

            case R.id.moreStickerView:
            case R.id.moreStickerTextView:
            case R.id.moreStickerImageView:
                if (NetworkChecker.isConnected()) {
                    if (!stickersLoading) {
                        stickersLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMoreStickers();
                    }
                } else {
                    Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.moreBgView:
            case R.id.moreBgTextView:
            case R.id.moreBgImageView:

                if (NetworkChecker.isConnected()) {

                    if (!framesLoading) {
                        framesLoading = true;
                        progressBar.setVisibility(View.VISIBLE);
                        loadMoreFrames();
                    }
                } else {
                    Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                }
                break;

            // Hides the overlay view; overlayImage keeps the last bitmap.
            case R.id.noOverlayImageView:
                opacityLayout.setVisibility(View.GONE);
                overlayImageView.setVisibility(View.GONE);
                showOverlayPanel(0);
                break;

            // Clears the drawing and turns paint mode off. paintAvailable is cleared, so the
            // eraser asks for a paint again.
            case R.id.noPaintImageView:
                paintView.clear();
                pen_size_layout.setVisibility(View.GONE);
                pen_opacity_layout.setVisibility(View.GONE);
                eraser_layout.setVisibility(View.GONE);
                paintView.mode = PaintView.Mode.FALSE;
                paintAvailable = false;
                showPaintPanel(0);
                break;

            // bgBitmap is set to null, so a background border pick shows the "select BG first"
            // toast until a new background is chosen.
            case R.id.noBgImageView:
                frameImageView.setVisibility(View.GONE);
                opacityLayout.setVisibility(View.GONE);
                bgBitmap = null;
                showBgPanel(0);
                break;

            case R.id.noFrameImageView:
                // Rebuilds the image without the photo border: filtered from scaledBitmap with
                // MAX_IMAGE_SIZE, masked when a shape effect is on, and the current opacity
                // reapplied.
                Bitmap tempImage = ImageDownloader.blurBitmap(BitmapHolder.scaledBitmap, MAX_IMAGE_SIZE);
                photoBorderEnabled = false;
                if (isEffectApplied)
                    touchImageView.setImageBitmap(ImageDownloader.applyMask(tempImage, shapeMask));
                else
                    touchImageView.setImageBitmap(tempImage);
                setImageOpacity(touchImageView, imageOpacity);
                opacityLayout.setVisibility(View.GONE);
                showPhotoBorderPanel(0);
                break;

            // Puts the plain background back into the frame view. The image opacity is reapplied
            // at the current imageOpacity.
            case R.id.noBgBorderImageView:
                frameImageView.setImageBitmap(bgBitmap);
                setImageOpacity(touchImageView, imageOpacity);
                opacityLayout.setVisibility(View.GONE);

                bgBorderEnabled = false;
                showBgBorderPanel(0);
                break;
            default:
                break;
        }
    }

    /**
     * Setup order matters: setContentView comes before any findViewById, all views and pick
     * listeners are assigned before they are used, and setSourceBitmap runs last because it
     * touches the seek bars, the panels through hideAllPanels, and the progress bar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);
        // Full-screen window flag, set right after the content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initToolbar();


        // Views and listeners are set up on every start, a restore included.
        {

            instance = this;
            // A panel the system restored is the one that its Done and back close; a "more" list it
            // restored has lost its items and listener, so it closes.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.source_fragment);
            // Only the shape, adjust and effect fragments are kept as restored. Any other restored
            // fragment is removed in a new transaction.
            if (restored instanceof ShapeFragment) {
                shapeFragment = (ShapeFragment) restored;
            } else if (restored instanceof AdjustFragment) {
                adjustFragment = (AdjustFragment) restored;
            } else if (restored instanceof EffectFragment) {
                effectFragment = (EffectFragment) restored;
            } else if (restored != null) {
                getSupportFragmentManager().beginTransaction().remove(restored).commit();
            }
            screenWidth = DensityUtils.getScreenWidth(this);
            screenHeight = DensityUtils.getScreenHeight(this);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            // The progress bar stays visible until setSourceBitmap hides it.
            progressBar.setVisibility(View.VISIBLE);
            overlayImageView = (ImageView) findViewById(R.id.imgViewOverlay);
            overlayImageView.setVisibility(View.GONE);

            findViewById(R.id.eraserImageView).setOnClickListener(this);
            noImageLayout = (RelativeLayout) findViewById(R.id.relNoImage);
            noImageLayout.setVisibility(View.GONE);
            // Tapping the empty state goes through confirmNewImage to the image picker.
            noImageLayout.setOnClickListener(view -> confirmNewImage());
            stickerView = (StickerView) findViewById(R.id.stickerView);
            recyclerView = (RecyclerView) findViewById(R.id.recyclerViewBottom);
            rv_overlay = (RecyclerView) findViewById(R.id.recyclerViewOverlay);
            rv_paint = (RecyclerView) findViewById(R.id.recyclerViewPaint);
            pen_size_layout = (LinearLayout) findViewById(R.id.layoutPenSize);
            pen_opacity_layout = (LinearLayout) findViewById(R.id.layoutPenOpacity);
            frameImageView = (ImageView) findViewById(R.id.imgViewFrame);
            touchImageView = (CustomImageView) findViewById(R.id.myTouchView1);
            imgOpacity = (ImageView) findViewById(R.id.img_opacity);
            txtBlur = (TextView) findViewById(R.id.txt_blur);
            topLayout = (RelativeLayout) findViewById(R.id.relSnackBar);

            bannerIcon = (ImageView) findViewById(R.id.imgAppIconbanner);
            bannerIcon.setOnClickListener(this);
            bannerName = (TextView) findViewById(R.id.txtAppNamebanner);
            bannerName.setOnClickListener(this);
            bannerDescription = (TextView) findViewById(R.id.txtDescriptionbanner);
            bannerDescription.setOnClickListener(this);
            btnInstall = (Button) findViewById(R.id.btnInstall2);
            btnInstall.setOnClickListener(this);
            bannerRating = (TextView) findViewById(R.id.txtRatingbanner);
            bannerRating.setOnClickListener(this);
            bannerInstalls = (TextView) findViewById(R.id.txtInstallsbanner);
            bannerInstalls.setOnClickListener(this);
            bannerLayout = (RelativeLayout) findViewById(R.id.qctbanner);
            bannerLayout.setOnClickListener(this);

            penOpacitySeekBar = (SeekBar) findViewById(R.id.image_effect_Opacity);
            // Loads bundled frame 2 into the frame view asynchronously with optionsloading;
            // ImageEditingBitmapLoadListener gets the load events. AssetCache.frames needs at
            // least three entries here.
            ImageLoader.getInstance().displayImage(AssetCache.frames.get(2), frameImageView, optionsloading, new ImageEditingBitmapLoadListener(this), null);

            // Sticker pick. loadImageSync blocks the calling thread until the image is decoded; an
            // error or OutOfMemoryError leaves it null, and then no sticker is added. The grid
            // fragment is closed either way.
            stickerClickListener = link -> {

                Bitmap selectedSticker;

                try {
                    selectedSticker = ImageLoader.getInstance().loadImageSync(link);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    selectedSticker = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    selectedSticker = null;
                }

                if (selectedSticker != null) {

                    // The canvas is 100 px wider and 200 px taller, and the image is drawn at (50,
                    // 100), leaving equal margins: a 300x200 image becomes 400x400, with the image
                    // spanning x 50..350 and y 100..300.
                    Bitmap newSticker = Bitmap.createBitmap(
                            selectedSticker.getWidth() + 100,
                            selectedSticker.getHeight() + 200, selectedSticker.getConfig());

                    Canvas canvas = new Canvas(newSticker);
                    canvas.drawBitmap(selectedSticker, 50, 100, null);

                    BitmapDrawable drawable = new BitmapDrawable(getResources(), newSticker);

                    DrawableSticker drawableSticker = new DrawableSticker(drawable);

                    stickerView.addSticker(drawableSticker);
                    layoutSticker.setVisibility(View.GONE);
                }

                if (stickersFragment != null && stickersFragment.isVisible()) {
                    FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
                    ts.remove(stickersFragment);
                    ts.commit();
                    stickersLoading = false;
                }

            };

            // Overlay pick. It resets the shared bar to 0..255 at 191 and clears the effect flags
            // before marking overlayApplied. A failed load still changes the bar and flags, but
            // keeps the previous overlay on screen.
            overlaySelectListener = (pos, link, fromAdapter) -> {

                progressBar.setVisibility(View.VISIBLE);
                penOpacitySeekBar.setMax(255);
                overlayOpacity = 191;
                penOpacitySeekBar.setProgress(overlayOpacity);
                resetEffectFlags();
                overlayApplied = true;

                Bitmap actualImage;

                try {

                    actualImage = ImageLoader.getInstance().loadImageSync(link);

                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    actualImage = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    actualImage = null;
                }

                if (actualImage != null) {

                    overlayImage = actualImage;
                    opacityLayout.setVisibility(View.VISIBLE);
                    setImageOpacity(overlayImageView, overlayOpacity);
                    overlayImageView.setVisibility(View.VISIBLE);
                    overlayImageView.setImageBitmap(overlayImage);
                }
                progressBar.setVisibility(View.GONE);

                if (overlaysFragment != null && overlaysFragment.isVisible()) {

                    FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
                    ts.remove(overlaysFragment);
                    ts.commit();
                    overlaysLoading = false;
                }

                // When the flag is true, the overlay panel is rebuilt from local data and scrolled
                // to pos.
                if (fromAdapter) {
                    showOverlayPanel(pos);
                }

            };

            // Paint pick: switches to PAINT mode, marks paint as available and replaces the brush
            // list. The pen rows appear, and the eraser row hides.
            paintSelectListener = (position, images, fromAdapter) -> {

                paintView.mode = PaintView.Mode.PAINT;
                paintAvailable = true;
                paintBitmaps.clear();

                // addPaintBitmap hands the whole list to paintView after each image, so three
                // images give three setBrushes calls, the last with all three. An empty or
                // all-null list calls setBrushes not at all and leaves paintBitmaps empty.
                for (int i = 0; i < images.size(); i++) {
                    Bitmap image = images.get(i);
                    if (image != null) {
                        addPaintBitmap(image);
                    }
                }

                if (paintsFragment != null && paintsFragment.isVisible()) {
                    FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
                    ts.remove(paintsFragment);
                    ts.commit();
                    paintsLoading = false;
                }

                if (fromAdapter) {
                    showPaintPanel(position);
                }
                pen_size_layout.setVisibility(View.VISIBLE);
                pen_opacity_layout.setVisibility(View.VISIBLE);
                eraser_layout.setVisibility(View.GONE);
            };

            // Background pick. The shared bar goes to full (255), and on success the frame view is
            // shown fully opaque with the new background. A failed load keeps the old background,
            // although the effect flags were already cleared.
            frameCategoryListener = (pos, link, isAdapterCall) -> {

                Bitmap actualImage;

                try {
                    actualImage = ImageLoader.getInstance().loadImageSync(link);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    actualImage = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    actualImage = null;
                }

                penOpacitySeekBar.setMax(255);
                penOpacitySeekBar.setProgress(penOpacitySeekBar.getMax());
                resetEffectFlags();

                if (actualImage != null) {
                    bgBitmap = actualImage;
                    bgApplied = true;
                    opacityLayout.setVisibility(View.VISIBLE);
                    frameImageView.setVisibility(View.VISIBLE);
                    frameImageView.setAlpha(1.0f);
                    frameImageView.setImageBitmap(bgBitmap);
                }

                if (framesFragment != null && framesFragment.isVisible()) {
                    FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
                    ts.remove(framesFragment);
                    ts.commit();
                    framesLoading = false;
                }

                if (isAdapterCall) {
                    showBgPanel(pos);
                }
            };

            // Photo border pick. The image is rebuilt from scaledBitmap in the usual order
            // (filter, then shape mask, then border blend), then the opacity is reapplied, the
            // background border is turned off and the shared bar is set to 255.
            photoBorderListener = (pos, link, isAdapterCall) -> {

                Bitmap actualImage;

                try {
                    actualImage = ImageLoader.getInstance().loadImageSync(link);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    actualImage = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    actualImage = null;
                }

                resetEffectFlags();

                if (actualImage != null) {

                    Bitmap tempImage = ImageDownloader.blurBitmap(BitmapHolder.scaledBitmap, MAX_IMAGE_SIZE);
                    photoBorderBitmap = actualImage;

                    if (isEffectApplied) {
                        tempImage = ImageDownloader.applyMask(tempImage, shapeMask);
                    }

                    tempImage = blendBitmaps(tempImage, photoBorderBitmap, photoBorderOpacity);
                    touchImageView.setImageBitmap(tempImage);
                    setImageOpacity(touchImageView, imageOpacity);
                    borderApplied = true;
                    photoBorderEnabled = true;
                    bgBorderEnabled = false;
                    opacityLayout.setVisibility(View.VISIBLE);
                    penOpacitySeekBar.setMax(255);
                    photoBorderOpacity = 255;
                    penOpacitySeekBar.setProgress(penOpacitySeekBar.getMax());
                }

                if (photoBordersFragment != null && photoBordersFragment.isVisible()) {
                    FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
                    ts.remove(photoBordersFragment);
                    ts.commit();
                    photoBordersLoading = false;
                }

                if (isAdapterCall) {
                    showPhotoBorderPanel(pos);
                }

            };

            // Background border pick. The border is blended over bgBitmap and shown in the frame
            // view, never over the photo.
            bgBorderListener = (pos, link, isAdapterCall) -> {

                Bitmap tempBitmap;

                try {
                    tempBitmap = ImageLoader.getInstance().loadImageSync(link);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    tempBitmap = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    tempBitmap = null;
                }

                resetEffectFlags();

                if (tempBitmap != null) {
                    if (bgBitmap != null) {
                        bgBorderBitmap = tempBitmap;
                        frameImageView.setVisibility(View.VISIBLE);
                        frameImageView.setImageBitmap(blendBitmaps(bgBitmap, bgBorderBitmap, bgBorderOpacity));
                        borderApplied = true;
                        photoBorderEnabled = false;
                        bgBorderEnabled = true;
                        opacityLayout.setVisibility(View.VISIBLE);
                        penOpacitySeekBar.setMax(255);
                        bgBorderOpacity = 255;
                        penOpacitySeekBar.setProgress(penOpacitySeekBar.getMax());
                    } else {
                        // Without a background this returns early: the grid fragment stays open
                        // and bgBordersLoading is not cleared.
                        Toast.makeText(instance, "Pl's Select BG First", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (bgBordersFragment != null && bgBordersFragment.isVisible()) {
                    FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
                    ts.remove(bgBordersFragment);
                    ts.commit();
                    bgBordersLoading = false;
                }

                if (isAdapterCall) {
                    showBgBorderPanel(pos);
                }
            };
            // No file has been saved yet for this instance.
            strPath = null;
            /*For Overlay*/
            layout_overlay = (LinearLayout) findViewById(R.id.layoutOverlay);
            eraser_layout = (RelativeLayout) findViewById(R.id.layErase);
            layout_paint = (LinearLayout) findViewById(R.id.layout_paint);
            seekEraseSize = (SeekBar) findViewById(R.id.resize_EraseSeek);
            paintView = (PaintView) findViewById(R.id.paintView);
            paintView.mode = PaintView.Mode.FALSE;
            layoutPhotoBorder = (LinearLayout) findViewById(R.id.layout_photo_border);
            layoutBgBorder = (LinearLayout) findViewById(R.id.layout_bg_border);
            layout_bg = (LinearLayout) findViewById(R.id.layout_bg);
            layoutSticker = (LinearLayout) findViewById(R.id.layout_sticker);
            opacityLayout = (LinearLayout) findViewById(R.id.layOpacity);
            seekShapeLayout = (LinearLayout) findViewById(R.id.seekShapeLayout);
            imgOpacityTop = (SeekBar) findViewById(R.id.seekImgOpacity);
            blurValue = (SeekBar) findViewById(R.id.seekShapeBlur);
            layoutBlurOpacity = (LinearLayout) findViewById(R.id.layoutSeekBars);
            initTextPanel();
            setupStickerView();
            // Drags, scales and rotates of the photo go through TransformTouchListener, which also
            // receives the frame view.
            touchImageView.setOnTouchListener(new TransformTouchListener(true, true, true, frameImageView));
            /*For No Image Layout*/
            findViewById(R.id.noBgImageView).setOnClickListener(this);
            findViewById(R.id.moreStickerImageView).setOnClickListener(this);
            findViewById(R.id.moreStickerTextView).setOnClickListener(this);
            findViewById(R.id.moreStickerView).setOnClickListener(this);
            findViewById(R.id.moreBgImageView).setOnClickListener(this);
            findViewById(R.id.moreBgTextView).setOnClickListener(this);
            findViewById(R.id.moreBgView).setOnClickListener(this);
            findViewById(R.id.morePaintImageView).setOnClickListener(this);
            findViewById(R.id.morePaintTextView).setOnClickListener(this);
            findViewById(R.id.morePaintView).setOnClickListener(this);
            findViewById(R.id.moreOverlayImageView).setOnClickListener(this);
            findViewById(R.id.moreOverlayTextView).setOnClickListener(this);
            findViewById(R.id.moreOverlayView).setOnClickListener(this);
            findViewById(R.id.morePhotoBorderImageView).setOnClickListener(this);
            findViewById(R.id.morePhotoBorderTextView).setOnClickListener(this);
            findViewById(R.id.morePhotoBorderView).setOnClickListener(this);
            findViewById(R.id.moreBgBorderImageView).setOnClickListener(this);
            findViewById(R.id.moreBgBorderTextView).setOnClickListener(this);
            findViewById(R.id.moreBgBorderView).setOnClickListener(this);
            findViewById(R.id.noPaintImageView).setOnClickListener(this);
            findViewById(R.id.noFrameImageView).setOnClickListener(this);
            findViewById(R.id.noBgBorderImageView).setOnClickListener(this);
            findViewById(R.id.noOverlayImageView).setOnClickListener(this);
            // imgOpacityTop starts at imageOpacity (110 at this point); setSourceBitmap later
            // moves it to 10.
            imgOpacityTop.setMax(255);
            imgOpacityTop.setProgress(imageOpacity);
            imgOpacityTop.setOnSeekBarChangeListener(new ImageEditingProgressListener(this));
            // blurValue shows MAX_IMAGE_SIZE on a 0..255 scale; ImageEditingFilterSeekListener
            // receives its changes.
            blurValue.setMax(255);
            blurValue.setProgress(MAX_IMAGE_SIZE);
            blurValue.setOnSeekBarChangeListener(new ImageEditingFilterSeekListener(this));
            seekImageLayout = (LinearLayout) findViewById(R.id.seekImgLayout);
            seekImageLayout.setVisibility(View.GONE);
            seekShapeLayout.setVisibility(View.GONE);
            seekEraseSize.setProgress(25);
            seekEraseSize.setOnSeekBarChangeListener(null);
            // Pen size has 7 steps (0..6); ImageEditingPenSizeListener gets the changes.
            SeekBar penSizeSeekBar = (SeekBar) findViewById(R.id.seekPenSize);
            penSizeSeekBar.setOnSeekBarChangeListener(new ImageEditingPenSizeListener(this));
            penSizeSeekBar.setMax(6);
            // This local is the pen opacity bar (R.id.seekPenOpacity), starting fully opaque. It
            // shadows the field, which is why the lines after it use this.penOpacitySeekBar for
            // the shared effect bar.
            SeekBar penOpacitySeekBar = (SeekBar) findViewById(R.id.seekPenOpacity);
            penOpacitySeekBar.setMax(255);
            penOpacitySeekBar.setProgress(255);
            penOpacitySeekBar.setOnSeekBarChangeListener(new ImageEditingAlphaSeekListener(this));
            this.penOpacitySeekBar.setMax(255);
            this.penOpacitySeekBar.setProgress(125);
            this.penOpacitySeekBar.setOnSeekBarChangeListener(new ImageEditingSeekListener(this));
            // bottomLayoutManager is kept as a field because BottomToolsAdapter reads its visible
            // range to scroll the toolbar. Every list scrolls horizontally.
            bottomLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager overlayLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager paintLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager bgLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager stickerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager photoBorderLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            LinearLayoutManager bgBorderLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(bottomLayoutManager);
            rv_overlay.setLayoutManager(overlayLayoutManager);
            rv_paint.setLayoutManager(paintLayoutManager);
            rv_bg = (RecyclerView) findViewById(R.id.recyclerViewBG);
            rv_bg.setLayoutManager(bgLayoutManager);
            rv_sticker = (RecyclerView) findViewById(R.id.recyclerViewSticker);
            rv_sticker.setLayoutManager(stickerLayoutManager);
            rv_photo_borders = (RecyclerView) findViewById(R.id.recyclerViewPhotoBorder);
            rv_photo_borders.setLayoutManager(photoBorderLayoutManager);
            rv_bg_borders = (RecyclerView) findViewById(R.id.recyclerViewBgBorder);
            rv_bg_borders.setLayoutManager(bgBorderLayoutManager);

            // With a source image, the stickers are cleared, the toolbar is built and the image is
            // set up. Without one, only the empty state shows and no toolbar adapter is set.
            if (BitmapHolder.sourceBitmap != null) {

                stickerView.removeAllStickers();
                stickerView.invalidate();
                setupBottomMenu();
                setSourceBitmap(BitmapHolder.sourceBitmap);
            } else {

                noImageLayout.setVisibility(View.VISIBLE);
            }
            try {
                // The native library's image-loading callback is registered; exceptions here are
                // dropped.
                CGENativeLibrary.setLoadImageCallback(loadImageCallback, null);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * While the text panel is open on page 0, the keyboard is hidden before pausing; onResume
     * opens it again.
     */
    @Override
    public void onPause() {
        if (txtMainLayout2.getVisibility() == View.VISIBLE) {
            if (viewPager.getCurrentItem() == 0) {
                TextEditorFragment.disableEditing(inputMethodManager, txtAddText2);
            }
        }
        super.onPause();
    }

    /**
     * Each resume shows the next cached server banner, so the banner advances each time the
     * activity comes back.
     */
    @Override
    public void onResume() {
        if (AdCache.adDetails != null) {
            showNextBanner();
        }
        if (txtMainLayout2.getVisibility() == View.VISIBLE) {
            if (viewPager.getCurrentItem() == 0) {
                TextEditorFragment.enableEditing(inputMethodManager, txtAddText2);
            }
        }
        super.onResume();
    }

    /**
     * adLayout is looked up and a banner view added on every start, and onStop removes all its
     * views, so repeated starts do not stack banners. isSaving is cleared here as well.
     */
    @Override
    protected void onStart() {
        super.onStart();
        isSaving = false;
        adLayout = (RelativeLayout) findViewById(R.id.adView);
        try {
            if (NetworkChecker.isConnected()) {
                showBannerAd(true, false);
            } else { // no internet available
                adLayout.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            adLayout.removeAllViews();
        } catch (Exception ignored) {
        }
    }

    /**
     * Both branches set the image alpha on a 0..255 scale; below API 16 the int setAlpha is the
     * available call.
     */
    void setImageOpacity(ImageView imageView, int opacity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            imageView.setAlpha(opacity);
        } else {
            imageView.setImageAlpha(opacity);
        }
    }

    /**
     * Rotates AdManager.nativeCount through 0..2. At 0 an interstitial is shown if loaded, else
     * the grid; at 1 the grid; at 2 a StartApp ad whose listener continues. For example, 2 shows
     * StartApp, then counts to 3, which wraps to 0. Offline only a toast is shown.
     */
    private void showBgBordersAd() {
        if (NetworkChecker.isConnected()) {
            switch (AdManager.nativeCount) {
                case 0:
                    if (AdManager.interstitialAd.isAdLoaded()) {
                        AdManager.showInterstitial(new ImageEditingBgBorderAdListener(this));
                    } else {
                        showBgBordersFragment();
                    }

                    break;
                case 2:
                    AdManager.showStartAppAd(instance, StartAppAd.AdMode.AUTOMATIC, new ImageEditingBgBorderStartAppListener(this));
                    break;
                default:
                    showBgBordersFragment();
            }
            AdManager.nativeCount++;

            if (AdManager.nativeCount > 2) {
                AdManager.nativeCount = 0;
            }
        } else {
            Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * bannerCount cycles 0..2. At 0 a StartApp ad; at 1 the grid; at 2 a full-screen server ad for
     * request 300, or the grid when no server ads are cached. Offline, the grid opens directly.
     */
    private void showOverlaysAd() {
        if (NetworkChecker.isConnected()) {
            switch (AdManager.bannerCount) {
                case 0:
                    AdManager.showStartAppAd(instance, StartAppAd.AdMode.AUTOMATIC, new ImageEditingOverlayStartAppListener(this));
                    break;
                case 2:

                    if (AdCache.adDetails != null) { // check server ad is available
                        switch (AdManager.adMode) {

                            case 1:
                                startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 300), 300);
                                break;

                            case 2:
                                startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 300), 300);
                                break;

                            case 3:
                                AdManager.adMode = 0;
                                startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 300), 300);
                                break;
                        }
                        AdManager.adMode++;
                    } else {
                        showOverlaysFragment();
                    }
                    break;
                default:
                    showOverlaysFragment();
            }
            AdManager.bannerCount++;
            if (AdManager.bannerCount > 2) {
                AdManager.bannerCount = 0;
            }
        } else {
            showOverlaysFragment();
        }
    }

    /**
     * videoCount cycles 0..2. At 0 a full-screen server ad for request 900 (or the grid without
     * server ads); at 1 the grid; at 2 an interstitial if loaded. Offline, the grid opens
     * directly.
     */
    private void showPaintsAd() {
        if (NetworkChecker.isConnected()) {
            switch (AdManager.videoCount) {
                case 0:

                    if (AdCache.adDetails != null) { // check server ad is available
                        switch (AdManager.adMode) {

                            case 1:
                                startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 900), 900);
                                break;

                            case 2:
                                startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 900), 900);
                                break;

                            case 3:
                                AdManager.adMode = 0;
                                startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 900), 900);
                                break;
                        }
                        AdManager.adMode++;
                    } else {
                        showPaintsFragment();
                    }
                    break;
                case 2:
                    if (AdManager.interstitialAd.isAdLoaded()) {
                        AdManager.showInterstitial(new ImageEditingPaintAdListener(this));
                    } else {
                        showPaintsFragment();
                    }

                    break;

                default:
                    showPaintsFragment();
            }
            AdManager.videoCount++;
            if (AdManager.videoCount > 2) {
                AdManager.videoCount = 0;
            }
        } else {
            showPaintsFragment();
        }
    }

    /**
     * splashCount cycles 0..2. At 0 an interstitial if loaded; at 1 the grid; at 2 a full-screen
     * server ad for request 950. Offline, the grid opens directly.
     */
    private void showPhotoBorderAd() {
        if (NetworkChecker.isConnected()) {
            switch (AdManager.splashCount) {
                case 0:
                    if (AdManager.interstitialAd.isAdLoaded()) {
                        AdManager.showInterstitial(new ImageEditingPhotoBorderAdListener(this));
                    } else {
                        showPhotoBordersFragment();
                    }
                    break;
                case 2:
                    if (AdCache.adDetails != null) { // check server ad is available
                        switch (AdManager.adMode) {

                            case 1:
                                startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 950), 950);
                                break;

                            case 2:
                                startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 950), 950);
                                break;

                            case 3:
                                AdManager.adMode = 0;
                                startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 950), 950);
                                break;
                        }
                        AdManager.adMode++;
                    } else {
                        showPhotoBordersFragment();
                    }
                    break;

                default:
                    showPhotoBordersFragment();
            }
            AdManager.splashCount++;
            if (AdManager.splashCount > 2) {
                AdManager.splashCount = 0;
            }
        } else {
            showPhotoBordersFragment();
        }
    }

    /**
     * rewardCount cycles 0..4. At 0 a full-screen server ad for request 600; at 2 an interstitial
     * if loaded; at 4 a StartApp ad; at 1 and 3 the grid. For example, 4 shows StartApp, counts to
     * 5 and wraps to 0. Offline only a toast is shown.
     */
    private void showStickersAd() {
        if (NetworkChecker.isConnected()) {
            switch (AdManager.rewardCount) {
                case 0:

                    if (AdCache.adDetails != null) { // check server ad is available
                        switch (AdManager.adMode) {

                            case 1:
                                startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 600), 600);
                                break;

                            case 2:
                                startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 600), 600);
                                break;

                            case 3:
                                AdManager.adMode = 0;
                                startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 600), 600);
                                break;
                        }
                        AdManager.adMode++;
                    } else {
                        showStickersFragment();
                    }
                    break;
                case 2:
                    if (AdManager.interstitialAd.isAdLoaded()) {
                        AdManager.showInterstitial(new ImageEditingStickerAdListener(this));
                    } else {
                        showStickersFragment();
                    }
                    break;
                case 4:
                    AdManager.showStartAppAd(instance, StartAppAd.AdMode.AUTOMATIC, new ImageEditingStickerStartAppListener(this));
                    break;

                default:
                    showStickersFragment();
            }
            AdManager.rewardCount++;
            if (AdManager.rewardCount > 4) {
                AdManager.rewardCount = 0;
            }
        } else {
            Toast.makeText(instance, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Closes the text panel without applying the text, leaving the pager on page 1 so a later open
     * starts off the keyboard tab.
     */
    private void hideTextPanel() {

        if (viewPager.getCurrentItem() == 0) {
            TextEditorFragment.disableEditing(inputMethodManager, txtAddText2);
        }

        txtMainLayout2.setVisibility(View.GONE);
        viewPager.setCurrentItem(1, true);
    }

    /**
     * Sends the ids of the background borders ImageSaver returns, with the category "BGBorders",
     * to the BGBorder endpoint for this package. BgBordersResponseCallback handles the reply. Each
     * kind pairs one local store with its request and its panel: ImageSaver here and in
     * showBgBorderPanel.
     */
    private void loadMoreBgBorders() {
        Gson gson = new Gson();
        ArrayList<BorderConfig.BorderItem> bData = new ImageSaver().getAll(ImageEditingActivity.this);
        ArrayList<Integer> ids = new ArrayList<>();

        for (int i = 0; i < bData.size(); i++) {
            ids.add(bData.get(i).getId());
        }

        JsonObject jsonData = AdCache.buildRequest("BGBorders", ids);
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        apiService.getUrlData("http://media.studio-app.example/api/public/" + getPackageName() + "/BGBorder", jsonData)
                .enqueue(new BgBordersResponseCallback(this, gson));
    }

    /**
     * Same request for frames; ImageDownloadApi is the store it shares with showBgPanel.
     */
    private void loadMoreFrames() {
        Gson gson = new Gson();
        ArrayList<FrameConfig.FrameItem> frameItemArrayList = new ImageDownloadApi().getAll(this);
        ArrayList<Integer> ids = new ArrayList<>();

        for (int i = 0; i < frameItemArrayList.size(); i++) {
            ids.add(frameItemArrayList.get(i).getId());
        }

        JsonObject jsonData = AdCache.buildRequest("Frames", ids);
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        apiService.getUrlData("http://media.studio-app.example/api/public/" + getPackageName() + "/Frames", jsonData)
                .enqueue(new FramesResponseCallback(this, gson));
    }

    /**
     * Same request for overlays; ImageShareHelper is shared with showOverlayPanel.
     */
    private void loadMoreOverlays() {
        Gson gson = new Gson();
        ArrayList<OverlayConfig.OverlayCategory.OverlayImage> oData = new ImageShareHelper().getAll(ImageEditingActivity.this);
        ArrayList<Integer> ids = new ArrayList<>();

        for (int i = 0; i < oData.size(); i++) {
            ids.add(oData.get(i).getId());
        }

        JsonObject jsonData = AdCache.buildRequest("Overlays", ids);
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        apiService.getUrlData("http://media.studio-app.example/api/public/" + getPackageName() + "/Overlay", jsonData)
                .enqueue(new OverlayResponseCallback(this, gson));
    }

    /**
     * Same request for paints; MultiImageSaveApi is shared with showPaintPanel.
     */
    private void loadMorePaints() {
        Gson gson = new Gson();
        ArrayList<PaintConfig.PaintCategory> pData = new MultiImageSaveApi().getAll(ImageEditingActivity.this);
        ArrayList<Integer> ids = new ArrayList<>();

        for (int i = 0; i < pData.size(); i++) {
            ids.add(pData.get(i).getId());
        }

        JsonObject jsonData = AdCache.buildRequest("Paints", ids);
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        apiService.getUrlData("http://media.studio-app.example/api/public/" + getPackageName() + "/Paint", jsonData)
                .enqueue(new PaintsResponseCallback(this, gson));
    }

    /**
     * Same request for photo borders; ImageSaveApi is shared with showPhotoBorderPanel.
     */
    private void loadMorePhotoBorders() {
        Gson gson = new Gson();
        ArrayList<BorderConfig.BorderItem> pData = new ImageSaveApi().getAll(ImageEditingActivity.this);
        ArrayList<Integer> ids = new ArrayList<>();

        for (int i = 0; i < pData.size(); i++) {
            ids.add(pData.get(i).getId());
        }

        JsonObject jsonData = AdCache.buildRequest("PhotoBorders", ids);
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        apiService.getUrlData("http://media.studio-app.example/api/public/" + getPackageName() + "/PhotoBorder", jsonData)
                .enqueue(new PhotoBordersResponseCallback(this, gson));
    }

    /**
     * Same request for stickers under "NormalStickers"; StickerStore is shared with
     * showStickerTab.
     */
    private void loadMoreStickers() {
        Gson gson = new Gson();
        ArrayList<StickerConfig.StickerCategory.StickerImage> sData = new StickerStore().getAll(ImageEditingActivity.this);
        ArrayList<Integer> ids = new ArrayList<>();

        for (int i = 0; i < sData.size(); i++) {
            ids.add(sData.get(i).getId());
        }

        JsonObject jsonData = AdCache.buildRequest("NormalStickers", ids);
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        apiService.getUrlData("http://media.studio-app.example/api/public/" + getPackageName() + "/NormalSticker", jsonData)
                .enqueue(new StickerFetchCallback(this, gson));
    }

    /**
     * Clears all four effect flags; each pick listener calls this before setting its own.
     */
    private void resetEffectFlags() {
        bgApplied = false;
        isBlurEnabled = false;
        overlayApplied = false;
        borderApplied = false;
    }

    /**
     * Ad step before the save screen, tried in stages. (true, _): an interstitial if loaded,
     * otherwise (false, true). (false, true): a full-screen server ad for request 400, otherwise
     * (false, false). (false, false): a StartApp ad whose listener continues. Offline, the save
     * screen opens directly. For example, with no interstitial and no server ads, (true, false)
     * ends at StartApp.
     */
    final void showSaveAd(boolean isAdLoaded, boolean isCall) {

        if (NetworkChecker.isConnected()) {

            if (isAdLoaded) {

                if (AdManager.interstitialAd.isAdLoaded()) {

                    AdManager.showInterstitial(new ImageEditingSaveAdListener(this));

                } else { // ad is not loaded

                    showSaveAd(false, true);
                }

            } else if (isCall) {

                if (AdCache.adDetails != null) { // check server ad is available

                    switch (AdManager.adMode) {

                        case 1:
                            startActivityForResult(new Intent(this, FullScreenAdBasic.class)
                                    .putExtra("resultCode", 400), 400);
                            break;

                        case 2:
                            startActivityForResult(new Intent(this, FullScreenAdGradient.class)
                                    .putExtra("resultCode", 400),
                                    400);
                            break;
                        case 3:
                            AdManager.adMode = 0;
                            startActivityForResult(new Intent(this, FullScreenAdRoundRect.class)
                                    .putExtra("resultCode", 400),
                                    400);
                            break;
                    }
                    AdManager.adMode++;

                } else {

                    showSaveAd(false, false);
                }
            } else {

                AdManager.showStartAppAd(instance, StartAppAd.AdMode.AUTOMATIC, new ImageEditingSaveStartAppListener(this));
            }

        } else { // internet is not available

            openSaveActivity();
        }
    }

    /**
     * One adapter covering all 15 tools.
     */
    private void setupBottomMenu() {

        BottomToolsAdapter adapter = new BottomToolsAdapter(this, bottomIcons, bottomLabels);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sticker events such as selection and deletion go to StickerEventHandler.
     */
    private void setupStickerView() {

        stickerView.configure(this, false, true, true, true);
        stickerView.setOnStickerOperationListener(new StickerEventHandler(this));
    }

    /**
     * The eraser replaces the pen rows; the paint panel is left as it is.
     */
    private void enableEraser() {
        paintView.mode = PaintView.Mode.ERASE;
        eraser_layout.setVisibility(View.VISIBLE);
        pen_opacity_layout.setVisibility(View.GONE);
        pen_size_layout.setVisibility(View.GONE);
    }

    /**
     * The pen rows stay hidden until a paint is picked, since paintSelectListener shows them.
     */
    private void showPaintPanel(int position) {

        seekImageLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        layout_paint.setVisibility(View.VISIBLE);
        pen_size_layout.setVisibility(View.GONE);
        pen_opacity_layout.setVisibility(View.GONE);
        ArrayList<PaintConfig.PaintCategory> pData = new MultiImageSaveApi().getAll(ImageEditingActivity.this);
        rv_paint.setAdapter(new PaintAdapter(this, pData, paintSelectListener));
        rv_paint.scrollToPosition(position);
    }

    /**
     * Rebuilds the photo border strip from ImageSaveApi and scrolls it to position; picks go to
     * photoBorderListener.
     */
    private void showPhotoBorderPanel(int position) {
        seekImageLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        layoutPhotoBorder.setVisibility(View.VISIBLE);
        ArrayList<BorderConfig.BorderItem> pData = new ImageSaveApi().getAll(ImageEditingActivity.this);
        rv_photo_borders.setAdapter(new LocalFrameAdapter(this, pData, photoBorderListener));
        rv_photo_borders.scrollToPosition(position);
    }

    /**
     * Builds the four-page text editor. All pages use TextEditorFragment; the custom tab view sets
     * an icon per position 0..3 (keyboard, font, colour, adjust) and throws for any other, so the
     * page count must stay at four. Swiping is disabled, and the pager starts on page 1.
     */
    private void initTextPanel() {  // text editor
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        txtAddText2 = (EditText) findViewById(R.id.addTxtEditText2);
        txtMainLayout2 = (RelativeLayout) findViewById(R.id.textFullLayout2);
        ViewGroup root = (ViewGroup) findViewById(R.id.tabTextSticker2);
        root.addView(LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, root, false));

        viewPager = (CustomViewPager) findViewById(R.id.viewPagerTextSticker2);

        SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.view_pager_text_sticker);
        viewPager.setPagingEnabled(false);
        final LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());

        viewPagerTab.setCustomTabView((container, position, adapter) -> {
            ImageView itemview = (ImageView) inflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);

            switch (position) {
                case 0:
                    itemview.setImageDrawable(getResources().getDrawable(R.drawable.keyboard_btn));
                    break;
                case 1:
                    itemview.setImageDrawable(getResources().getDrawable(R.drawable.font_style_btn));
                    break;
                case 2:
                    itemview.setImageDrawable(getResources().getDrawable(R.drawable.font_color_btn));
                    break;
                case 3:
                    itemview.setImageDrawable(getResources().getDrawable(R.drawable.adjust_btn));
                    break;
                default:
                    throw new IllegalStateException("Invalid imagePosition: " + position);
            }

            return itemview;
        });

        com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems pages = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems(instance);

        pages.add(com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        pages.add(com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        pages.add(com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));
        pages.add(com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem.of("Fragment_Text", TextEditorFragment.class));

        com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter adapter = new com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);
        viewPager.setCurrentItem(1, true);

        viewPager.addOnPageChangeListener(new ImageEditingPageChangeListener(this));
    }

    /**
     * Title, Done and back are wired from the toolbar layout; both buttons go to onClick.
     */
    private void initToolbar() {
        RelativeLayout toollayout = (RelativeLayout) findViewById(R.id.toolbar);
        TextView header = (TextView) toollayout.findViewById(R.id.toolbar_title);
        header.setText(getResources().getString(R.string.app_splash_name2));
        doneText = (TextView) toollayout.findViewById(R.id.donetext);
        doneText.setOnClickListener(this);
        backButton = (ImageView) toollayout.findViewById(R.id.backbutton);
        backButton.setOnClickListener(this);
    }

    /**
     * After the storage permission, sets MainActivity.photoEditMode, reloads the image list, opens
     * PicsSelectActivity with NEW_TASK and CLEAR_TOP and finishes this editor. Any exception is
     * dropped.
     */
    private void confirmNewImage() {
        SnackbarUtils.requestPermission(instance, topLayout, getString(R.string.permission_read_external_storage_rationale),
                () -> {
                    try {
                        MainActivity.photoEditMode = MainActivity.EditMode.PHOTO_EDIT;
                        AppController.getInstance().reloadImages();
                        startActivity(new Intent(instance, PicsSelectActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } catch (Exception e) {
                    }
                });
    }

    /**
     * Clears the shape, borders, overlay, drawing and effect previews back to their defaults.
     */
    final void resetImageState()
    {
        ShapeFragment.savedShapeView = null;
        photoBorderEnabled = false;
        bgBorderEnabled = false;
        overlayImageView.setVisibility(View.GONE);
        paintView.clear();
        paintView.mode = PaintView.Mode.FALSE;
        seekShapeLayout.setVisibility(View.VISIBLE);
        isEffectApplied = false;
        EffectFragment.imagePreview = null;
        EffectFragment.imagePreview1 = null;
        // A reset restores the first bundled frame as the background and shows the frame view.
        bgBitmap = ImageLoader.getInstance().loadImageSync(AssetCache.frames.get(0));
        frameImageView.setImageBitmap(bgBitmap);
        frameImageView.setVisibility(View.VISIBLE);
    }

    // rotates between ad types each time the frames list is opened
    private void showFramesAd() {
        if (NetworkChecker.isConnected()) {
            switch (AdManager.frameAdCount) {
                default:
                    showFramesFragment();
                    break;
                case 0:
                    if (AdManager.interstitialAd.isAdLoaded()) {
                        AdManager.showInterstitial(new ImageEditingFrameAdListener(this));
                    } else {
                        showFramesFragment();
                    }
                    break;
                case 2:
                    AdManager.showStartAppAd(instance, StartAppAd.AdMode.AUTOMATIC, new ImageEditingFrameStartAppListener(this));
                    break;

                case 4:

                    if (AdCache.adDetails != null) { // check server ad is available
                        switch (AdManager.adMode) {

                            case 1:
                                startActivityForResult(new Intent(this, FullScreenAdBasic.class).putExtra("resultCode", 500), 500);
                                break;

                            case 2:
                                startActivityForResult(new Intent(this, FullScreenAdGradient.class).putExtra("resultCode", 500), 500);
                                break;

                            case 3:
                                AdManager.adMode = 0;
                                startActivityForResult(new Intent(this, FullScreenAdRoundRect.class).putExtra("resultCode", 500), 500);
                                break;
                        }
                        AdManager.adMode++;
                    } else {
                        showFramesFragment();
                    }
                    break;
            }
        ++AdManager.frameAdCount;
        if (AdManager.frameAdCount > 4) {
            AdManager.frameAdCount = 0;
        }
        } else {
            showFramesFragment();
        }
    }

    /**
     * Deselects the active sticker and hides the blur and opacity bars.
     */
    public void clearStickerHandling() {

        if (stickerView.getHandlingSticker() != null) {
            stickerView.setHandlingSticker(null);
            stickerView.invalidate();
        }

        if (layoutBlurOpacity.getVisibility() == View.VISIBLE) {

            layoutBlurOpacity.setVisibility(View.GONE);
        }
    }

    /**
     * Base state that every toolbar tool but Album starts from: all panels closed, paint mode off,
     * the toolbar and image seek row shown, the shape row shown only without a shape effect, and
     * no sticker selected.
     */
    public void hideAllPanels() {

        layout_overlay.setVisibility(View.GONE);
        layout_paint.setVisibility(View.GONE);
        eraser_layout.setVisibility(View.GONE);
        paintView.mode = PaintView.Mode.FALSE;
        layoutPhotoBorder.setVisibility(View.GONE);
        layoutBgBorder.setVisibility(View.GONE);
        layout_bg.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        seekImageLayout.setVisibility(View.VISIBLE);
        if(!isEffectApplied)
            seekShapeLayout.setVisibility(View.VISIBLE);
        layoutSticker.setVisibility(View.GONE);
        clearStickerHandling();
    }

    /**
     * Rebuilds the overlay strip from ImageShareHelper and scrolls it to position; picks go to
     * overlaySelectListener.
     */
    private void showOverlayPanel(int position) {

        seekImageLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        layout_overlay.setVisibility(View.VISIBLE);
        ArrayList<OverlayConfig.OverlayCategory.OverlayImage> oData = new ImageShareHelper().getAll(ImageEditingActivity.this);
        FrameAdapter overlayAdapter = new FrameAdapter(this, oData, overlaySelectListener);
        rv_overlay.setAdapter(overlayAdapter);
        rv_overlay.scrollToPosition(position);
    }

    /**
     * Rebuilds the image from BitmapHolder.scaledBitmap each time, so repeated effects do not
     * compound: filter with MAX_IMAGE_SIZE, mask if a shape effect is on, then blend the photo
     * border, or redraw the frame view for a background border. Then the opacity is reapplied and
     * the effect fragment closed.
     */
    @Override
    public void onEffectChosen() {
        progressBar.setVisibility(View.VISIBLE);

        Bitmap filteredBmp = ImageDownloader.blurBitmap(BitmapHolder.scaledBitmap, MAX_IMAGE_SIZE);

        // As on the shape and border paths, the mask is applied before the border blend.
        Bitmap shownBmp = isEffectApplied
                ? ImageDownloader.applyMask(filteredBmp, shapeMask)
                : filteredBmp;

        if (photoBorderEnabled) {
            shownBmp = blendBitmaps(shownBmp, photoBorderBitmap, photoBorderOpacity);
        } else if (bgBorderEnabled) {
            if (bgBitmap != null) {
                frameImageView.setImageBitmap(blendBitmaps(bgBitmap, bgBorderBitmap, bgBorderOpacity));
            }
        }

        touchImageView.setImageBitmap(shownBmp);
        setImageOpacity(touchImageView, imageOpacity);
        if (effectFragment != null && effectFragment.isVisible()) {
            FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
            ts.remove(effectFragment);
            ts.commit();
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Drops the shape: opacity goes back to 110 and the filter value to 150, both bars follow, and
     * the image is rebuilt with no mask and no border blend. The shape row shows again.
     */
    @Override
    public void onShapeCleared() {
        seekShapeLayout.setVisibility(View.VISIBLE);
        isEffectApplied = false;
        opacityLayout.setVisibility(View.GONE);
        imageOpacity = 110;
        imgOpacityTop.setProgress(imageOpacity);
        MAX_IMAGE_SIZE = 150;
        blurValue.setProgress(MAX_IMAGE_SIZE);
        Bitmap filteredBmp = ImageDownloader.blurBitmap(BitmapHolder.scaledBitmap, MAX_IMAGE_SIZE);
        touchImageView.setImageBitmap(filteredBmp);
        setImageOpacity(touchImageView, imageOpacity);
        ShapeAdapter.selectedView = null;
    }

    /**
     * Same rebuild order as onEffectChosen, used after adjustments; closes the adjust fragment if
     * it is visible.
     */
    @Override
    public void onAdjustConfirmed() {
        Bitmap filteredBmp = ImageDownloader.blurBitmap(BitmapHolder.scaledBitmap, MAX_IMAGE_SIZE);
        Bitmap shownBmp = isEffectApplied
                ? ImageDownloader.applyMask(filteredBmp, shapeMask)
                : filteredBmp;
        if (photoBorderEnabled) {
            shownBmp = blendBitmaps(shownBmp, photoBorderBitmap, photoBorderOpacity);
        } else if (bgBorderEnabled) {
            if (bgBitmap != null) {
                frameImageView.setImageBitmap(blendBitmaps(bgBitmap, bgBorderBitmap, bgBorderOpacity));
            }
        }
        touchImageView.setImageBitmap(shownBmp);
        setImageOpacity(touchImageView, imageOpacity);
        if (adjustFragment != null && adjustFragment.isVisible()) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(adjustFragment);
            fragmentTransaction.commit();
        }

    }

    /**
     * Called once the file is written. Share sends it through a chooser; wallpaper decodes and
     * sets it; a plain save hides the progress bar and starts the save ad step at its first stage.
     * UI changes go through runOnUiThread.
     */
    @Override
    public void onImageSaved(boolean shareCall, boolean wallPaper) {

        if (shareCall) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpg");
            String appName = getResources().getString(R.string.app_name);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    "Hey!\nTry this small but powerful photo editing application" +
                            " and create some mesmerising photo with '" + appName + "'" + " at\n" +
                            "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n"
                            + "This Photo Frame has been shared with you..\n");
            Uri fileUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(strPath));
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                fileUri = Uri.fromFile(new File(strPath));
            }
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            isSaving = false;
            runOnUiThread(() -> {
                progressBar.setVisibility(View.GONE);
                startActivity(Intent.createChooser(shareIntent, "Share Via"));
            });
        } else if (wallPaper) {

            try {
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
                // Decodes the file just saved at strPath and suggests the screen size read in
                // onCreate. An IOException resets isSaving, hides the progress bar and shows an
                // error toast.
                wallpaperManager.setBitmap(ImageDownloader.decodeFile(strPath));
                wallpaperManager.suggestDesiredDimensions(screenWidth, screenHeight);
                isSaving = false;
                runOnUiThread(() -> {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.set_wall_msg), Toast.LENGTH_SHORT).show();
                    progressBar.setVisibility(View.GONE);
                });

            } catch (IOException ignored) {
                isSaving = false;
                runOnUiThread(() -> progressBar.setVisibility(View.GONE));
                runOnUiThread(() -> Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show());

            }
        } else {
            runOnUiThread(() -> progressBar.setVisibility(View.GONE));
            showSaveAd(true, false);
        }
    }


    /**
     * Rebuilds the background border strip from ImageSaver and scrolls it to position; picks go to
     * bgBorderListener.
     */
    private void showBgBorderPanel(int position) {

        seekImageLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        layoutBgBorder.setVisibility(View.VISIBLE);
        ArrayList<BorderConfig.BorderItem> bData = new ImageSaver().getAll(ImageEditingActivity.this);
        BgBorderAdapter borderAdapter = new BgBorderAdapter(this, bData, bgBorderListener);
        rv_bg_borders.setAdapter(borderAdapter);
        rv_bg_borders.scrollToPosition(position);
    }

    /**
     * Appends the brush and hands the whole list to paintView again.
     */
    private void addPaintBitmap(Bitmap filter) {
        paintBitmaps.add(filter);
        paintView.setBrushes(paintBitmaps);
    }

    /**
     * Banner step. (true, _) adds the AdManager banner view with ImageEditingAdListener. (false,
     * true) shows the custom server banner instead and starts the install button's zoom
     * animations, each listener being given the other animation. Without server ads it falls to
     * (false, false), which shows a StartApp banner. Any exception hides adLayout.
     */
    final void showBannerAd(boolean addView, boolean loadAd) {

        try {

            if (addView) {

                adLayout.addView(AdManager.createBannerAdView(instance, new ImageEditingAdListener(this)));

            } else if (loadAd) {

                if (AdCache.adDetails != null) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    adLayout.setVisibility(View.GONE);

                    Animation expand_shrink = AnimationUtils.loadAnimation(this, R.anim.zoomout_animation);
                    Animation shrink_expand = AnimationUtils.loadAnimation(this, R.anim.zoomin_animation);
                    btnInstall.startAnimation(shrink_expand);
                    shrink_expand.setAnimationListener(new ImageEditingAnimationListener(this, expand_shrink));
                    expand_shrink.setAnimationListener(new ImageEditingAnimationListener2(this, shrink_expand));

                } else {
                    showBannerAd(false, false);
                }
            } else {

                adLayout.setVisibility(View.VISIBLE);
                adLayout.addView(AdManager.createStartAppBanner(instance));
            }
        } catch (Exception ex) {

            adLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws bmp2 over bmp1 into a new ARGB_8888 bitmap the size of bmp1, with bmp2 at the given
     * alpha (0..255). bmp1 must not be null.
     */
    Bitmap blendBitmaps(Bitmap bmp1, Bitmap bmp2, int alpha) {
        Bitmap returnedBitmap = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.ARGB_8888);

        Drawable[] layers = new Drawable[2];
        layers[0] = new BitmapDrawable(getResources(), bmp1);

        Drawable secDrawable = new BitmapDrawable(getResources(), bmp2);

        secDrawable.setAlpha(alpha);

        layers[1] = secDrawable;

        LayerDrawable layerDrawable = new LayerDrawable(layers);
        Canvas canvas = new Canvas(returnedBitmap);
        // Both layers get the full canvas bounds, so bmp2 is stretched to bmp1's size: a 500x800
        // border over a 1080x1920 background is drawn at 1080x1920.
        layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        layerDrawable.draw(canvas);

        return returnedBitmap;
    }

    /**
     * Sets up a new source image. The original is kept, a screen-fitted copy becomes scaledBitmap
     * (the base of every rebuild), the photo's transform is reset, and the filtered image is shown
     * at opacity 10. Then all panels close and hasImage becomes true.
     */
    private void setSourceBitmap(Bitmap source) {
        stickerView.setVisibility(View.VISIBLE);
        seekImageLayout.setVisibility(View.VISIBLE);
        seekShapeLayout.setVisibility(View.VISIBLE);
        BitmapHolder.originalBitmap = source;
        BitmapHolder.scaledBitmap = null;
        BitmapHolder.scaledBitmap = ImageDownloader.scaleToFit(BitmapHolder.originalBitmap, screenWidth, screenHeight);
        // Clears any earlier drag, scale or rotation on the photo view, with the pivot at its
        // top-left corner.
        touchImageView.setTranslationX(0);
        touchImageView.setTranslationY(0);
        touchImageView.setScaleX(1);
        touchImageView.setScaleY(1);
        touchImageView.setRotation(0);
        touchImageView.setPivotX(0);
        touchImageView.setPivotY(0);
        touchImageView.invalidate();
        Bitmap actualBmp = BitmapHolder.scaledBitmap;
        MAX_IMAGE_SIZE = 150;
        Bitmap filteredBitmap = ImageDownloader.blurBitmap(actualBmp, MAX_IMAGE_SIZE);
        imageOpacity = 10;
        imgOpacityTop.setProgress(imageOpacity);
        MAX_IMAGE_SIZE = 150;
        blurValue.setProgress(MAX_IMAGE_SIZE);
        // The shared effect bar goes back to 125, its starting position in onCreate.
        penOpacitySeekBar.setProgress(125);
        touchImageView.setImageBitmap(filteredBitmap);
        setImageOpacity(touchImageView, imageOpacity);
        noImageLayout.setVisibility(View.GONE);
        hideAllPanels();
        hasImage = true;
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Inner adapter for the bottom toolbar. It uses the activity's recyclerView,
     * bottomLayoutManager and handleToolClick. The highlighted item is tracked by
     * previousSelectedId plus the icon and label views of the last tapped holder.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public class BottomToolsAdapter extends RecyclerView.Adapter {

        private ImageView imageView;
        private TextView text;
        private int previousSelectedId;
        private int lastPosition;
        private final Context context;
        private final int[] icons;
        private final int[] labels;
        private final int normalColor;
        private final int selectedColor;

        BottomToolsAdapter(Context context, int[] icons, int[] labels) {
            this.context = context;
            this.icons = icons;
            this.labels = labels;
            // Plain and highlighted tint colours; the resource lookup that takes a theme is used
            // from API 23 on.
            normalColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getResources().getColor(R.color.text_color, null) : context.getResources().getColor(R.color.text_color);
            selectedColor = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? context.getResources().getColor(R.color.black2, null) : context.getResources().getColor(R.color.black2);
        }

        /**
         * Binds one tool. The slide-in animation runs left to right when the position is past the
         * last bound one. The layout's id is set to the position so the click handler can read it
         * back. Icons and labels come from the arrays by position.
         */
        void bindItem(BottomToolHolder holder, final int position) {

            Animation animation = AnimationUtils.loadAnimation(context, (position > lastPosition) ? R.anim.left_to_right : R.anim.right_to_left);

            holder.itemView.startAnimation(animation);
            lastPosition = holder.getAdapterPosition();
            holder.layout.setId(position);

            // The highlight is applied to the remembered views of the last tap, not to this
            // holder's own views.
            if (previousSelectedId == position && imageView != null && text != null) {
                imageView.setColorFilter(selectedColor);
                text.setTextColor(selectedColor);
            } else {

                holder.icon.setColorFilter(normalColor);
                holder.label.setTextColor(normalColor);
            }
            holder.icon.setImageResource(icons[position]);
            holder.label.setText(this.context.getResources().getText(labels[position]));

            // On tap, the previous highlight is cleared, this holder is remembered and
            // highlighted, the strip is nudged toward the tapped end, and the tool runs.
            holder.layout.setOnClickListener(view -> {

                if (imageView != null && text != null) {
                    imageView.setColorFilter(normalColor);
                    text.setTextColor(normalColor);
                }
                previousSelectedId = view.getId();
                imageView = holder.icon;
                text = holder.label;
                imageView.setColorFilter(selectedColor);
                text.setTextColor(selectedColor);

                final int pos = holder.getAdapterPosition();

                if (recyclerView.getLayoutManager() != null) {
                    // With items 3..7 visible, tapping 7 (greater than 7 - 1) scrolls item 8 into
                    // view, and tapping 3 (less than 3 + 1) scrolls to 2. Taps on 4..6 do not
                    // scroll.
                    if (pos > bottomLayoutManager.findLastVisibleItemPosition() - 1) {
                        recyclerView.getLayoutManager().scrollToPosition(bottomLayoutManager.findLastVisibleItemPosition() + 1);
                    } else if (pos < bottomLayoutManager.findFirstVisibleItemPosition() + 1) {
                        recyclerView.getLayoutManager().scrollToPosition(bottomLayoutManager.findFirstVisibleItemPosition() - 1);
                    }
                }

                handleToolClick(pos);
            });
        }

        @Override
        public BottomToolHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BottomToolHolder(LayoutInflater.from(context).inflate(R.layout.bottom_adapter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            bindItem((BottomToolHolder) holder, pos);
        }

        @Override
        public int getItemCount() {
            // The icon array sets the count, so labels must have at least as many entries.
            return icons.length;
        }

        class BottomToolHolder extends RecyclerView.ViewHolder {

            private final ImageView icon;
            private final TextView label;
            private final LinearLayout layout;

            BottomToolHolder(View view) {
                super(view);
                icon = (ImageView) view.findViewById(R.id.imageView);
                label = (TextView) view.findViewById(R.id.textView);
                layout = (LinearLayout) view.findViewById(R.id.layoutBottom);
            }
        }
    }

    /**
     * Runs the tool at a toolbar position, in the same order as bottomIcons. Every case except
     * Album calls hideAllPanels first, and every tool except Change image and Album needs
     * hasImage, showing a toast otherwise.
     */
    private void handleToolClick(int id) {

        switch (id) {

            case 0: // change image
                hideAllPanels();
                confirmNewImage();
                break;

            case 1: // Reset
                hideAllPanels();
                if (hasImage) {

                    // Reset sets the bars to 110 and 150, rebuilds from the original bitmap,
                    // restores the default frame and effect state and removes all stickers.
                    // setSourceBitmap then moves the image opacity to 10.
                    imageOpacity = 110;
                    imgOpacityTop.setProgress(imageOpacity);
                    MAX_IMAGE_SIZE = 150;
                    blurValue.setProgress(MAX_IMAGE_SIZE);
                    setSourceBitmap(BitmapHolder.originalBitmap);
                    resetImageState();
                    stickerView.removeAllStickers();
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;

            case 2: // Adjust
                hideAllPanels();
                if (hasImage) {

                    adjustFragment = AdjustFragment.newInstance();
                    FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
                    ts.add(R.id.source_fragment, adjustFragment);
                    ts.commit();
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;

            case 3: // change background
                hideAllPanels();
                if (hasImage) {
                    showBgPanel(0);
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;

            case 4: // Shape
                hideAllPanels();
                if (hasImage) {
                    showShapeFragment();
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;

            case 5: // Freehand draw
                hideAllPanels();
                if (hasImage) {
                    showPaintPanel(0);
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;


            case 6: // Overlay
                hideAllPanels();
                if (hasImage) {
                    showOverlayPanel(0);
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;


            case 7: // Effect
                hideAllPanels();
                if (hasImage) {
                    showEffectFragment();
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;

            case 8: // Photo Border
                hideAllPanels();
                if (hasImage) {
                    showPhotoBorderPanel(0);
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;


            case 9: // BgBorder
                hideAllPanels();
                if (hasImage) {
                    showBgBorderPanel(0);
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;


            case 10: // Sticker
                hideAllPanels();
                if (hasImage) {
                    showStickerTab();
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;


            case 11: // Add Text
                hideAllPanels();
                if (hasImage) {
                    openTextEditor();
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;

            case 12: // Share Option
                hideAllPanels();
                if (hasImage) {
                    // Share and wallpaper both save first, after the storage permission request;
                    // onImageSaved then carries on with the flag each passes.
                    SnackbarUtils.requestPermission(this, topLayout, getString(R.string.permission_read_external_storage_rationale),
                            () -> saveImageForShare());
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;
            case 13: // Set wallpaper
                hideAllPanels();
                if (hasImage) {
                    SnackbarUtils.requestPermission(this, topLayout, getString(R.string.permission_read_external_storage_rationale),
                            () -> askSetWallpaper());
                } else {
                    Toast.makeText(getApplicationContext(), "Pl's Select Image .", Toast.LENGTH_SHORT).show();
                }
                break;
            case 14: // Album
                // Opens the album without closing panels or checking for an image.
                startActivity(new Intent(this, ViewAlbumActivity.class).putExtra("fromFrames", true));
                break;
            default:
                break;
        }
    }

    /**
     * Saves with the wallpaper flag. Any exception hides the progress bar, clears isSaving and
     * shows a toast.
     */
    final void saveImageForWallpaper()
    {
        try {
            saveImage(false, true);
        } catch (Exception ignored) {
            progressBar.setVisibility(View.GONE);
            isSaving = false;
            Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Saves with the share flag, with the same error handling as the wallpaper save.
     */
    private void saveImageForShare() {
        try {
            saveImage(true, false);
        } catch (Exception ignored) {
            progressBar.setVisibility(View.GONE);
            isSaving = false;
            Toast.makeText(getApplicationContext(), "Sorry! An error occurred.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves the sticker view's composed bitmap. hideAllPanels first deselects any sticker. Nothing
     * happens when no output file can be created or a save is already running. A copy of the
     * bitmap is kept in ImageDownloader.savedBitmap, and strPath is set after saveBitmap is
     * called.
     */
    private void saveImage(boolean isShare, boolean isWal) {
        hideAllPanels();
        File tempFile = FileUtils.createOutputFile(this);
        if (tempFile != null && !isSaving) {
            isSaving = true;
            Bitmap finalBitmap = stickerView.createBitmap();
            progressBar.setVisibility(View.VISIBLE);
            if (finalBitmap != null) {
                ImageDownloader.savedBitmap = ImageDownloader.copyBitmap(finalBitmap);
                ImageDownloader.saveBitmap(this, tempFile, finalBitmap, isShare, isWal);
                strPath = tempFile.getAbsolutePath();
            } else {
                progressBar.setVisibility(View.GONE);
                isSaving = false;

            }
            // Each save that passed the guard deletes the bichooser folder under external storage.
            File repeatFile = new File(Environment.getExternalStorageDirectory().toString() + "/bichooser");
            ImageDownloader.deleteRecursive(repeatFile);
        }
    }

    /**
     * Rebuilds the background strip from ImageDownloadApi and scrolls it to position; picks go to
     * frameCategoryListener.
     */
    private void showBgPanel(int position) {
        seekImageLayout.setVisibility(View.GONE);
        seekShapeLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        layout_bg.setVisibility(View.VISIBLE);
        ArrayList<FrameConfig.FrameItem> fData = new ImageDownloadApi().getAll(ImageEditingActivity.this);
        BgFrameAdapter bgFrameAdapter = new BgFrameAdapter(this, fData, frameCategoryListener);
        rv_bg.setAdapter(bgFrameAdapter);
        rv_bg.scrollToPosition(position);
    }

    /**
     * A new EffectFragment is added on each call. onEffectChosen, or back when canClose allows,
     * removes it.
     */
    private void showEffectFragment() {
        effectFragment = EffectFragment.newInstance();

        FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
        ts.add(R.id.source_fragment, effectFragment);
        ts.commit();
    }

    /**
     * Runs only when shapeMask is set. It rebuilds from scaledBitmap in the same order as the
     * other callbacks, then closes the shape fragment and hides the shape seek row.
     */
    @Override
    public void onShapeApplied() {

        if (shapeMask != null) {

            Bitmap filteredBitmap = ImageDownloader.blurBitmap(BitmapHolder.scaledBitmap, MAX_IMAGE_SIZE);

            if (isEffectApplied) {
                filteredBitmap = ImageDownloader.applyMask(filteredBitmap, shapeMask);
            }

            if (photoBorderEnabled) {
                filteredBitmap = blendBitmaps(filteredBitmap, photoBorderBitmap, photoBorderOpacity);
            } else if (bgBorderEnabled) {
                if (bgBitmap != null) {
                    frameImageView.setImageBitmap(blendBitmaps(bgBitmap, bgBorderBitmap, bgBorderOpacity));
                }
            }

            touchImageView.setImageBitmap(filteredBitmap);
            setImageOpacity(touchImageView, imageOpacity);

            if (shapeFragment != null && shapeFragment.isVisible()) {
                FragmentTransaction ts = getSupportFragmentManager().beginTransaction();
                ts.remove(shapeFragment);
                ts.commit();
            }
            seekShapeLayout.setVisibility(View.GONE);
        }
    }

}

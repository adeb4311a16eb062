/*
 * Runs the home screen. onCreate sends every tappable view to the single onClick switch and sets
 * up the promo image switcher, the looping ad-layout animations and the native ad slot. onResume
 * moves to the next banner and circle ad and schedules the slideshow, and onPause cancels it. Ad
 * positions live in static counters on AdManager and ad data in AdCache, so they outlast each
 * instance of this activity. Choosing an editing feature stores the mode in the static
 * photoEditMode inside the permission callback and then opens the picture picker. loadNativeAd
 * picks one ad source from its flags and can fall back to the StartApp banner.
 */
package com.draronor.famousphotoframes.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.view.ContextThemeWrapper;

import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.draronor.famousphotoframes.rest.model.VersionConfig;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;
import com.draronor.famousphotoframes.vq1.views.CircleImageView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.network.NetworkChecker;
import app.utils.AdCache;
import app.utils.AdClickHandler;
import app.utils.SnackbarUtils;

/*From this class, other activities are launched.*/

@SuppressLint("StaticFieldLeak")
public class MainActivity extends BaseActivity implements View.OnClickListener {

    // variables for animating layouts
    Button installButton;
    /**
     * Switches between promo images with scale animations; onCreate gives it a factory and the
     * first image only when circle ads exist.
     */
    ImageSwitcher promoImageSwitcher;
    TextView promoButtonText;
    // snackbar layout
    private RelativeLayout snackBarLayout;
    // banner ad layout
    private RelativeLayout qctBanner;
    private ImageView bannerIcon;
    private TextView bannerName, bannerRating, bannerDescription, bannerInstalls;
    /**
     * Banner shown by the latest showNextBanner call. It stays null until the first onResume that
     * finds a config, which is why the banner click cases check it before opening its package.
     */
    private AdsConfig.AdsDetail currentBanner;
    /**
     * Kept in a field so both dialog buttons can dismiss the same dialog that showUpdateDialog
     * created.
     */
    private AlertDialog updateDialog;
    // EditMode enum which stores type of image edit mode for example simple edit, blured shape or
    // pencil sketch
    public enum EditMode {
        PHOTO_EDIT, BLUR_3D, BLUR_SHAPE, PENCIL_SKETCH
    }
    /**
     * Static, so the mode chosen on this screen outlives the activity. Each feature button sets it
     * inside its permission callback, right before starting PicsSelectActivity.
     */
    public static EditMode photoEditMode;
    // variables for animating layouts of ads
    RelativeLayout promoLayout, adLayout;
    ImageView promoAdImage;
    private ImageView adImage;
    LinearLayout promoContainer;
    /**
     * Index of the circle ad whose icon and name onCreate puts on the promo button and whose link
     * a promo tap opens; it starts at 0.
     */
    int promoIndex = 0;
    // variables for handling slide show ui task
    private final Handler handler = new Handler();
    /**
     * Guards against posting slideRunnable twice: onResume posts only while this is false and then
     * sets it, and onPause clears it after removing the callbacks.
     */
    boolean isSlideScheduled = false;
    /**
     * Built once with this activity; the handler posts it 4000 ms after onResume when advert
     * details exist.
     */
    private final Runnable slideRunnable = new SlideshowRunnable(this);
    // native ad layout
    private static RelativeLayout nativeAdLayout;
    // currently active Activity instance
    static Activity currentActivity;

    // Method to load next circle ad image and show the ad layout
    private void showNextAdImage() {
        // The counter advances before it is used, so the ad shown is the one after the previous
        // position, wrapping to 0 at the list size. With three ads and a count of 2, the count
        // becomes 3, resets to 0, and ad 0 is shown.
        AdManager.requestCount++;
        if (AdManager.requestCount == AdCache.adsConfig.getCircleAds().size())
            AdManager.requestCount = 0;

        adLayout.setVisibility(View.VISIBLE);
        // The icon field is a path appended to a fixed media host, and Glide loads it into adImage
        // using the application context.
        String adImageUrl = "http://media.example/" + AdCache.adsConfig.getCircleAds().get(AdManager.requestCount).getIcon();
        Glide.with(getApplicationContext()).load(adImageUrl).into(adImage);
    }

    // Method to load next banner.
    private void showNextBanner() {
        // Unlike showNextAdImage, this reads the banner at the current position first and advances
        // afterwards. With two entries and limitCount 1, it shows entry 1 and resets the count to
        // 0 for the next call.
        currentBanner = AdCache.adDetails.get(AdManager.limitCount);
        AdManager.limitCount++;
        if (AdManager.limitCount == AdCache.adDetails.size())
            AdManager.limitCount = 0;

        // A banner without an icon hides the whole in-house banner layout, but the text fields
        // below are still filled.
        if (!currentBanner.getAppIcon().isEmpty()) {
            String bannerIconUrl = "http://media.example/" + currentBanner.getAppIcon();
            Glide.with(getApplicationContext()).load(bannerIconUrl).into(bannerIcon);
        } else
            qctBanner.setVisibility(View.GONE);

        if (!currentBanner.getAppName().isEmpty()) {
            bannerName.setText(currentBanner.getAppName());
        }

        bannerRating.setText(currentBanner.getRating());
        bannerInstalls.setText(currentBanner.getDownload());

        if (!currentBanner.getDescription().isEmpty()) {
            // split takes a regex, so the dot is escaped, and only the text before the first dot
            // is shown. For example, "Fast editor. Many frames" shows "Fast editor", while a
            // description starting with a dot keeps the previous text.
            String[] description = currentBanner.getDescription().split("\\.");
            if (!description[0].isEmpty())
                bannerDescription.setText(description[0]);
        }
    }

    // Method to show app Update dialog
    private void showUpdateDialog(){

        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        // The title names AdManager.minVersion, while the body text comes from a string resource.
        builder.setTitle("New Version " + AdManager.minVersion + " Available");
        builder.setMessage(getResources().getString(R.string.getUpdateData));

        builder.setPositiveButton("Update", (dialogInterface, i) -> {

            if (updateDialog != null)
                updateDialog.dismiss();

            // Opens the link built from this app's own package name through AdClickHandler, the
            // same helper used for ad packages.
            AdClickHandler.openLink(currentActivity, getPackageName());
        });

        builder.setNegativeButton("No Thanks", (dialogInterface, i) -> {

            if (updateDialog != null)
                updateDialog.dismiss();
        });

        try {

            // Called from onCreate on the UI thread, runOnUiThread runs the block at once. An
            // exception from create or show is therefore caught here and printed, leaving
            // updateDialogShown false so a later onCreate can try again.
            updateDialog = builder.create();
            // VersionConfig.updateDialogShown is set only after the dialog is shown, and onCreate skips the
            // dialog once it is true, so it appears at most once per process.
            runOnUiThread(() -> {
                if (updateDialog != null) {
                    updateDialog.show();
                    VersionConfig.updateDialogShown = true;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // To receive activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 100 is the code every full-screen ad from the app-hub button is started
        // with, so the hub opens when that ad activity returns, whatever its result code.
        if (requestCode == 100) {
            startActivity(new Intent(currentActivity, AppsHubActivity.class));
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    // Managing the back button press event by calling super class method
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // instance of onclick listener to handle click events
    @Override
    public void onClick(View v) {

        // One listener serves every view registered in onCreate. Cases that share a target are
        // grouped, such as the promo layout and its container, or all parts of the in-house
        // banner.
        switch (v.getId()) {

            case R.id.linearStart:

                // The callback given to requestPermission sets the mode, loads images through
                // AppController and opens PicsSelectActivity. The three other editing buttons
                // below repeat this with their own mode.
                SnackbarUtils.requestPermission(currentActivity, snackBarLayout, getString(R.string.permission_read_external_storage_rationale), () -> {
                    photoEditMode = EditMode.PHOTO_EDIT;
                    AppController.getInstance().loadImages();
                    startActivity(new Intent(currentActivity, PicsSelectActivity.class));
                });

                break;

            case R.id.llPromo:
            case R.id.layoutPromo:

                // With no network the promo views are hidden instead. With a network, a tap does
                // nothing unless the circle ad list is present and non-empty, in which case it
                // opens the link at promoIndex.
                if (NetworkChecker.isConnected()) {
                    if (AdCache.adsConfig != null && AdCache.adsConfig.getCircleAds() != null && AdCache.adsConfig.getCircleAds().size() != 0)
                        AdClickHandler.openLink(currentActivity, AdCache.adsConfig.getCircleAds().get(promoIndex).getLink());
                } else {
                    promoLayout.setVisibility(View.GONE);
                    promoButtonText.setVisibility(View.GONE);
                    promoAdImage.setVisibility(View.GONE);
                }
                break;

            case R.id.linearMyAlbum:

                startActivity(new Intent(currentActivity, ViewAlbumActivity.class));
                break;

            case R.id.linearAppHub:

                if (NetworkChecker.isConnected()) {
                    if (AdCache.adDetails != null){
                        // adMode cycles 1, 2, 3. Mode 1 opens FullScreenAdBasic and becomes 2,
                        // mode 2 opens FullScreenAdGradient and becomes 3, and mode 3 is reset to
                        // 0 before opening FullScreenAdRoundRect, so the increment below makes it
                        // 1. Any other value opens nothing and is only incremented. When adDetails
                        // is null, the tap does nothing.
                        if (AdManager.adMode == 1)
                            startActivityForResult(new Intent(this, FullScreenAdBasic.class)
                                    .putExtra("resultCode", 100), 100);
                        else if (AdManager.adMode == 2)
                            startActivityForResult(new Intent(this, FullScreenAdGradient.class)
                                    .putExtra("resultCode", 100), 100);
                        else if (AdManager.adMode == 3) {
                            AdManager.adMode = 0;
                            startActivityForResult(new Intent(this, FullScreenAdRoundRect.class)
                                    .putExtra("resultCode", 100), 100);
                        }
                        AdManager.adMode++;
                    }
                }
                else {
                    Toast.makeText(currentActivity, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.text_privacy:
                if (NetworkChecker.isConnected()) {
                    if (AdCache.adsConfig != null && AdCache.adsConfig.getPrivacyPolicy() != null && AdCache.adsConfig.getPrivacyPolicy().size() != 0) {

                        // The break inside this branch leaves the switch right after opening the
                        // first policy URL. The toast below is reached only when the list is
                        // missing or empty, or its first policy text is empty.
                        if (!TextUtils.isEmpty(AdCache.adsConfig.getPrivacyPolicy().get(0).getPolicy())) {
                            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(AdCache.adsConfig.getPrivacyPolicy().get(0).getPolicy()));
                            startActivity(view);
                            break;
                        }

                    }
                    Toast.makeText(this, "Privacy Policy Not Available Right Now", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.btnMoreApps:
            case R.id.linearmore:

                AdClickHandler.openMoreApps(currentActivity);
                break;

            case R.id.btnInstall2:
            case R.id.imgAppIconbanner:
            case R.id.txtAppNamebanner:
            case R.id.txtDescriptionbanner:
            case R.id.txtRatingbanner:
            case R.id.txtInstallsbanner:
            case R.id.qctbanner:

                if (currentBanner != null) {
                    // Banner taps open the current banner's package, and do nothing before a
                    // banner has been shown.
                    if (currentBanner.getAppPackage() != null)
                        AdClickHandler.openLink(currentActivity, currentBanner.getAppPackage());
                }
                break;


            case R.id.linearRate:

                // The rate button opens a fixed package name, while the update and share actions
                // use getPackageName.
                AdClickHandler.openLink(currentActivity, "com.draronor.famousphotoframes.vq1");
                break;

            case R.id.imgShare:

                AdClickHandler.shareApp(currentActivity, getPackageName());
                break;

            case R.id.linearBWShape:
                SnackbarUtils.requestPermission(currentActivity, snackBarLayout, getString(R.string.permission_read_external_storage_rationale), () -> {
                    photoEditMode = EditMode.BLUR_SHAPE;
                    AppController.getInstance().loadImages();
                    startActivity(new Intent(currentActivity, PicsSelectActivity.class));
                });
                break;

            case R.id.linearBlurShape:
                SnackbarUtils.requestPermission(currentActivity, snackBarLayout, getString(R.string.permission_read_external_storage_rationale), () -> {
                    photoEditMode = EditMode.BLUR_3D;
                    AppController.getInstance().loadImages();
                    startActivity(new Intent(currentActivity, PicsSelectActivity.class));
                });
                break;

            case R.id.linearPencilSketch:
                SnackbarUtils.requestPermission(currentActivity, snackBarLayout, getString(R.string.permission_read_external_storage_rationale), () -> {
                    photoEditMode = EditMode.PENCIL_SKETCH;
                    AppController.getInstance().loadImages();
                    startActivity(new Intent(currentActivity, PicsSelectActivity.class));
                });
                break;

            case R.id.imgAd:

                try {
                    // Opens the link of the circle ad currently displayed, since showNextAdImage
                    // left requestCount on it, then advances the count with the same wrap at the
                    // list size. A missing config or empty list throws, and the exception is
                    // printed and ignored.
                    AdClickHandler.openLink(currentActivity, AdCache.adsConfig.getCircleAds().get(AdManager.requestCount).getLink());
                    AdManager.requestCount++;
                    if (AdManager.requestCount == AdCache.adsConfig.getCircleAds().size())
                        AdManager.requestCount = 0;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }


    // Main onCreate method to initialize all the layouts and their animations
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both arguments are the same flag, so FLAG_FULLSCREEN is turned on and no other window
        // flag changes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The update dialog is offered only when the version check asks, and only until it has been shown
        // once.
        if (AdManager.forceUpdate) {
            if (!VersionConfig.updateDialogShown)
                showUpdateDialog();
        }

        // Stored in a static field, so the click handlers, the image switcher factory and the ad
        // helpers all use this instance as their context.
        currentActivity = this;
        Animation promoScaleDown = AnimationUtils.loadAnimation(this, R.anim.promo_scale_down);
        Animation promoScaleUp = AnimationUtils.loadAnimation(this, R.anim.promo_scale_up);

        findViewById(R.id.text_privacy).setOnClickListener(this);

        snackBarLayout = findViewById(R.id.relSnackBar);

        Animation firstSlideOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        Animation secondSlideOut = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
        adLayout = findViewById(R.id.llAdView);
        adImage = findViewById(R.id.imgAd);
        adImage.setOnClickListener(this);

        // The ad layout starts with the zoom-in animation. Each of the two animations gets a
        // listener holding the other one, so one can hand over to the other when it ends.
        adLayout.startAnimation(secondSlideOut);
        secondSlideOut.setAnimationListener(new MainFirstViewLoopListener(this, firstSlideOut));

        firstSlideOut.setAnimationListener(new MainSecondViewLoopListener(this, secondSlideOut));

        findViewById(R.id.imgShare).setOnClickListener(this);
        findViewById(R.id.linearStart).setOnClickListener(this);
        findViewById(R.id.linearBlurShape).setOnClickListener(this);
        findViewById(R.id.linearAppHub).setOnClickListener(this);
        findViewById(R.id.linearmore).setOnClickListener(this);
        findViewById(R.id.linearRate).setOnClickListener(this);
        findViewById(R.id.linearPencilSketch).setOnClickListener(this);
        findViewById(R.id.linearMyAlbum).setOnClickListener(this);
        findViewById(R.id.linearBWShape).setOnClickListener(this);
        findViewById(R.id.btnMoreApps).setOnClickListener(this);

        promoContainer = findViewById(R.id.layoutPromo);
        promoContainer.setOnClickListener(this);
        promoLayout = findViewById(R.id.llPromo);
        promoLayout.setOnClickListener(this);

        promoButtonText = findViewById(R.id.promo_button_text);

        promoImageSwitcher = findViewById(R.id.promo_button_image);
        promoAdImage = findViewById(R.id.imgPromoAd);

        if (AdCache.adsConfig != null && AdCache.adsConfig.getCircleAds() != null && AdCache.adsConfig.getCircleAds().size() != 0) {
            // The factory must be set before setImageDrawable, because an ImageSwitcher creates
            // its two child views through it. Each child is a non-clickable CircleImageView
            // filling the switcher, so it does not take taps itself.
            promoImageSwitcher.setFactory(() -> {
                CircleImageView mImageView = new CircleImageView(new ContextThemeWrapper(currentActivity, null), null, 0);
                mImageView.setClickable(false);
                mImageView.setLayoutParams(new ImageSwitcher.LayoutParams(ImageSwitcher.LayoutParams.MATCH_PARENT, ImageSwitcher.LayoutParams.MATCH_PARENT));
                return mImageView;
            });

            String promoImageUrl = "http://media.example/" + AdCache.adsConfig.getCircleAds().get(promoIndex).getIcon();

            try {
                // loadImageSync fetches the bitmap before returning. OutOfMemoryError is an Error,
                // not an Exception, so it needs its own catch to keep a too-large image from
                // ending onCreate.
                promoImageSwitcher.setImageDrawable(new BitmapDrawable(currentActivity.getResources(), ImageLoader.getInstance().loadImageSync(promoImageUrl)));

            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The animations are set after the first image, so they apply only to later image
            // changes. The name at the same promoIndex labels the button.
            promoImageSwitcher.setOutAnimation(promoScaleDown);
            promoImageSwitcher.setInAnimation(promoScaleUp);

            String promoName = AdCache.adsConfig.getCircleAds().get(promoIndex).getName();
            promoButtonText.setText(promoName);
        } else {
            // Without circle ads the promo views are removed, but the container is only made
            // INVISIBLE, so it still takes up its space in the layout.
            promoLayout.setVisibility(View.GONE);
            promoButtonText.setVisibility(View.GONE);
            promoContainer.setVisibility(View.INVISIBLE);
        }

        // Every part of the in-house banner shares one click case, so a tap anywhere on it opens
        // the current banner's package.
        bannerIcon = findViewById(R.id.imgAppIconbanner);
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

        qctBanner = findViewById(R.id.qctbanner);
        qctBanner.setOnClickListener(this);

        // Offline or without a config, the snackbar area gets a background drawable. When online,
        // the block below clears it to 0, so being online with a null config ends with no
        // background.
        if (!NetworkChecker.isConnected() || AdCache.adsConfig == null)
            snackBarLayout.setBackgroundResource(R.drawable.background9);

        try {
            // Any exception while finding or setting up the native ad area is swallowed, so
            // onCreate still completes. Offline, both the native slot and the in-house banner are
            // hidden.
            nativeAdLayout = findViewById(R.id.nativeView);
            nativeAdLayout.setVisibility(View.VISIBLE);

            if (NetworkChecker.isConnected()) {
                snackBarLayout.setBackgroundResource(0);
                // Online, the native ad is requested first. loadNativeAd is package-private, so
                // listeners in this package can call it with other flags.
                loadNativeAd(true, false, false);
            } else {
                nativeAdLayout.setVisibility(View.GONE);
                qctBanner.setVisibility(View.GONE);
            }
        } catch (Exception ignored) {
        }
    }

    // stop the slide show while the activity is paused
    @Override
    protected void onPause() {
        super.onPause();

        // The cancel runs only under the same advert-details condition that onResume uses to
        // schedule, and clearing isSlideScheduled lets the next onResume post again.
        // removeCallbacksAndMessages(null) also drops everything else pending on this handler.
        if (AdCache.adsConfig != null && AdCache.adsConfig.getAdvDetail() != null && AdCache.adsConfig.getAdvDetail().size() != 0) {
            handler.removeCallbacks(slideRunnable);
            handler.removeCallbacksAndMessages(null);
            isSlideScheduled = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each resume moves to the next banner and circle ad, so both rotate whenever the user
        // returns to this screen. Any exception here is printed, and the rest of the block is
        // skipped.
        try {
            if (NetworkChecker.isConnected()) {
                if (AdCache.adsConfig != null) {
                    showNextBanner();
                    if (AdCache.adsConfig.getCircleAds().size() != 0)
                        showNextAdImage();
                    else
                        adLayout.setVisibility(View.GONE);
                } else {
                    adLayout.setVisibility(View.GONE);
                }

                if (AdCache.adsConfig != null) {
                    if (!isSlideScheduled && AdCache.adsConfig.getAdvDetail() != null && AdCache.adsConfig.getAdvDetail().size() != 0) {
                        // Old callbacks are removed before posting, so at most one slideRunnable
                        // is pending, first running 4000 ms after resume.
                        handler.removeCallbacks(slideRunnable);
                        handler.removeCallbacksAndMessages(null);
                        isSlideScheduled = true;
                        handler.postDelayed(slideRunnable, 4000);
                    }
                } else {
                    adLayout.setVisibility(View.GONE);
                }
            } else {
                adLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method to load the native ad or one of its fallbacks
    void loadNativeAd(boolean showNative, boolean showBanner, boolean showInHouse) {
        try {
            // Only the first true flag is used, in the order native ad, banner, in-house banner,
            // then the StartApp banner when all are false.
            if (showNative) {
                // The native slot gets a white fill with a 2-pixel colored outline; the other
                // branches reset the background to null.
                GradientDrawable bgShape = new GradientDrawable();
                bgShape.setColor(Color.WHITE);
                bgShape.setStroke(2, Color.parseColor("#4267B2"));

                nativeAdLayout.setBackground(bgShape);

                AdManager.loadNativeAd(currentActivity, nativeAdLayout, new MainNativeAdListener(this));

            } else if (showBanner) {
                nativeAdLayout.setBackground(null);
                // addView appends, so each call of this branch adds another banner view to
                // nativeAdLayout.
                nativeAdLayout.addView(AdManager.createBannerAdView(currentActivity, new MainAdListener(this)));

            } else if (showInHouse) {
                nativeAdLayout.setBackground(null);
                // The in-house banner needs the config. Without it, the method calls itself with
                // all flags false and ends in the StartApp branch.
                if (AdCache.adsConfig != null) {
                    // Animate the install button
                    qctBanner.setVisibility(View.VISIBLE);
                    nativeAdLayout.setVisibility(View.GONE);

                    Animation button_out = AnimationUtils.loadAnimation(this, R.anim.zoomout_animation);
                    Animation button_in = AnimationUtils.loadAnimation(this, R.anim.zoomin_animation);
                    installButton.startAnimation(button_in);
                    // The zoom-in end listener receives the zoom-out animation, and the zoom-out's
                    // end restarts the zoom-in on installButton through
                    // InstallButtonAnimationListener.
                    button_in.setAnimationListener(new MainButtonZoomInEndListener(this, button_out));

                    button_out.setAnimationListener(new InstallButtonAnimationListener(this, button_in));
                } else {
                    loadNativeAd(false, false, false);
                }

            } else {
                nativeAdLayout.setBackground(null);
                // Reached directly when all flags are false. Any exception in the method is
                // ignored, leaving the slot as it was.
                nativeAdLayout.addView(AdManager.createStartAppBanner(currentActivity));
            }
        } catch (Exception ignored) {

        }
    }
}

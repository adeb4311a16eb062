/*
 * Shows photos full screen in a swipeable pager and shares the current one with a chosen app or
 * through the system chooser. It also runs an ad slot and a promo banner for another app. The
 * photos come from the static ViewAlbumFragment.sharedImages list, and onCreate replaces that list
 * with a single entry when the activity is opened from the frame editor. The static
 * currentPosition and the imagePath field track the current photo: the intent or saved state sets
 * them, showPage updates them, and onResume rebuilds the adapter and returns to that position.
 * onStart fills the ad slot and onStop empties it.
 */
package com.draronor.famousphotoframes.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;

import app.utils.AdCache;
import app.utils.AdClickHandler;
import app.sticker.ui.ViewAlbumFragment;
import app.network.NetworkChecker;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.draronor.famousphotoframes.rest.model.MediaEntry;
import com.draronor.famousphotoframes.vq1.views.ExtendedViewPager;

import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.ArrayList;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Static, so the index outlives this activity instance and is shared by every instance in the
     * process. onResume and onRestoreInstanceState scroll the pager to it.
     */
    private static int currentPosition;
    private ImageView appIconView;
    private TextView bannerAppName;
    private TextView bannerDescription;
    private Button installButton;
    private TextView bannerInstalls;
    private TextView bannerRating;
    /**
     * The promo entry shown in the banner views, opened when any of them is tapped. bindBanner
     * sets it.
     */
    private AdsConfig.AdsDetail currentBanner;
    /**
     * True when the intent sets "fromFrames". The pager then reports exactly one page, for the
     * passed file.
     */
    private boolean fromFrames;
    /**
     * The file that the share actions send. onCreate, saved state and showPage keep it in step
     * with the current page.
     */
    private String imagePath;
    private RelativeLayout adContainer;
    private RelativeLayout bannerLayout;
    private ImageViewActivity activityRef;
    private ImageViewPagerAdapter pagerAdapter;
    private ExtendedViewPager viewPager;
    int screenWidth;

    /**
     * The first flag loads a native banner into adContainer. The second flag is checked only when
     * the first is false, and it adds a standard banner view. With both flags false nothing
     * happens. Exceptions are caught and ignored, so a failed attempt leaves the slot as it was.
     */
    final void showAd(final boolean b, final boolean b2) {
        try {
            if (b) {
                AdManager.loadNativeBannerAd(this.activityRef, this.adContainer, new ImageViewNativeAdListener(this));
            }
            else if (b2) {
                this.adContainer.addView(AdManager.createBannerAdView(this.activityRef, new ImageViewAdListener(this)));
            }
        }
        catch (Exception ex) {}
    }

    /**
     * Takes the next promo from the cached list in turn, using the shared AdManager.limitCount as
     * a rotating index, then fills the banner views from it.
     */
    private void bindBanner() {
        this.currentBanner = AdCache.adDetails.get(AdManager.limitCount);
        // Advance and wrap. With 3 cached entries and limitCount 2, entry 2 is shown and the
        // counter reaches 3. That equals the size, so it resets to 0 and the next call shows entry
        // 0.
        ++AdManager.limitCount;
        if (AdManager.limitCount == AdCache.adDetails.size()) {
            AdManager.limitCount = 0;
        }
        // Without an icon the whole banner layout is hidden, although the text fields below are
        // still filled.
        if (!this.currentBanner.getAppIcon().isEmpty()) {
            // The icon field holds a name that is appended to a fixed base address, and Glide
            // loads the result into the icon view.
            final String s = "http://assets.example/" + this.currentBanner.getAppIcon();
            com.bumptech.glide.Glide.with(this.getApplicationContext()).load(s).into(this.appIconView);
        }
        else {
            this.bannerLayout.setVisibility(View.GONE);
        }
        if (!this.currentBanner.getAppName().isEmpty()) {
            this.bannerAppName.setText(this.currentBanner.getAppName());
        }
        this.bannerRating.setText(this.currentBanner.getRating());
        this.bannerInstalls.setText(this.currentBanner.getDownload());
        if (!this.currentBanner.getDescription().isEmpty()) {
            // Only the text before the first period is shown: "Quick editor. Free to use" becomes
            // "Quick editor".
            final String[] split = this.currentBanner.getDescription().split("\\.");
            if (!split[0].isEmpty()) {
                this.bannerDescription.setText(split[0]);
            }
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    public void onClick(final View view) {
        switch (view.getId()) {
            default: {
                break;
            }
            // Every part of the promo banner routes here, so a tap anywhere on it opens the
            // promoted app's package link.
            case R.id.qctbanner:
            case R.id.btnInstall2:
            case R.id.imgAppIconbanner:
            case R.id.txtDescriptionbanner:
            case R.id.txtAppNamebanner:
            case R.id.txtRatingbanner:
            case R.id.txtInstallsbanner: {
                if (this.currentBanner != null && this.currentBanner.getAppPackage() != null) {
                    AdClickHandler.openLink(this.activityRef, this.currentBanner.getAppPackage());
                }
                break;
            }
            case R.id.imgWhatsApp: {
                this.shareToApp("com.whatsapp", "Whatsapp");
                break;
            }
            case R.id.imgFacebook: {
                this.shareToApp("com.facebook.katana", "Facebook");
                break;
            }
            case R.id.imgInstagram: {
                this.shareToApp("com.instagram.android", "Instagram");
                break;
            }
            // The generic share sends the image to whichever app the user picks, with a text
            // naming this app and its store page.
            case R.id.imgShare: {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpg");
                Uri fromFile;
                // From API 24 a content URI through FileProvider is needed, and the read-grant
                // flag lets the receiving app open it. Older SDKs use a file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fromFile = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", new File(this.imagePath));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                else {
                    fromFile = Uri.fromFile(new File(this.imagePath));
                }
                intent.putExtra(Intent.EXTRA_STREAM, fromFile);
                intent.putExtra(Intent.EXTRA_TEXT, "Hey!\nTry this small but powerful photo editing application and create some mesmerising photo with '" + this.getString(R.string.app_name) + "' at\nhttps://play.google.com/store/apps/details?id=" + this.getPackageName() + "\nThis photo has been shared with you...\n");
                this.startActivity(Intent.createChooser(intent, "Share Image"));
                break;
            }
        }
    }

    @SuppressLint({ "WrongConstant" })
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_done);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A plain reference to this activity, passed to the ad and link helpers.
        this.activityRef = this;
        this.screenWidth = this.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        try {
            // The extras pick the source. Either "fromFrames" with "imgFilePath" for a freshly
            // edited file, or "mPosition" as an index into the existing shared list. Any failure,
            // such as an index out of range, is logged and the activity continues with what was
            // already set.
            if (this.getIntent() != null && this.getIntent().getExtras() != null) {
                final Bundle extras = this.getIntent().getExtras();
                this.fromFrames = extras.getBoolean("fromFrames", false);
                this.imagePath = extras.getString("imgFilePath");
                if (this.fromFrames) {
                    // Replaces the shared list with one entry for the edited file, so the adapter
                    // and showPage find it at index 0.
                    ViewAlbumFragment.sharedImages = new ArrayList<MediaEntry>();
                    final MediaEntry mediaEntry = new MediaEntry();
                    mediaEntry.setPath(this.imagePath);
                    if (ViewAlbumFragment.sharedImages != null) {
                        ViewAlbumFragment.sharedImages.add(mediaEntry);
                    }
                }
                else {
                    // Album mode: the path is read from the shared list at the given position,
                    // which defaults to 0.
                    ImageViewActivity.currentPosition = extras.getInt("mPosition", 0);
                    if (ViewAlbumFragment.sharedImages != null) {
                        this.imagePath = ViewAlbumFragment.sharedImages.get(ImageViewActivity.currentPosition).getPath();
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.getWindowManager().getDefaultDisplay().getMetrics(new DisplayMetrics());
        this.findViewById(R.id.imgWhatsApp).setOnClickListener(this);
        this.findViewById(R.id.imgFacebook).setOnClickListener(this);
        this.findViewById(R.id.imgInstagram).setOnClickListener(this);
        this.findViewById(R.id.imgShare).setOnClickListener(this);
        // State is restored only when onSaveInstanceState has written it (the activity was
        // re-created).
        if (bundle != null && bundle.containsKey("currentPosition")) {
            this.imagePath = bundle.getString("imgFilePath");
            ImageViewActivity.currentPosition = bundle.getInt("currentPosition");
        }
        // The pager gets its adapter only in onResume and onRestoreInstanceState, not here.
        this.viewPager = (ExtendedViewPager)this.findViewById(R.id.view_pager_album);
        this.viewPager.addOnPageChangeListener(new ImageViewPageListener(this));
        (this.appIconView = (ImageView)this.findViewById(R.id.imgAppIconbanner)).setOnClickListener(this);
        (this.bannerAppName = (TextView)this.findViewById(R.id.txtAppNamebanner)).setOnClickListener(this);
        (this.bannerDescription = (TextView)this.findViewById(R.id.txtDescriptionbanner)).setOnClickListener(this);
        (this.installButton = (Button)this.findViewById(R.id.btnInstall2)).setOnClickListener(this);
        (this.bannerRating = (TextView)this.findViewById(R.id.txtRatingbanner)).setOnClickListener(this);
        (this.bannerInstalls = (TextView)this.findViewById(R.id.txtInstallsbanner)).setOnClickListener(this);
        (this.bannerLayout = (RelativeLayout)this.findViewById(R.id.qctbanner)).setOnClickListener(this);
    }

    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.view_album, menu);
        return true;
    }

    /**
     * Runs between onStart and onResume, and only when saved state exists. onCreate already
     * restored currentPosition from the same bundle.
     */
    protected void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle != null && bundle.containsKey("currentPosition")) {
            this.imagePath = bundle.getString("imgFilePath");
            this.pagerAdapter = new ImageViewPagerAdapter(this.getApplicationContext());
            this.viewPager.setAdapter(this.pagerAdapter);
            this.viewPager.setCurrentItem(ImageViewActivity.currentPosition);
        }
    }

    /**
     * Each resume picks the next promo, but only once the ads config has been fetched. It then
     * rebuilds the adapter so the pages reflect the current shared list, and returns to
     * currentPosition.
     */
    protected void onResume() {
        super.onResume();
        try {
            if (AdCache.adsConfig != null) {
                this.bindBanner();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        this.pagerAdapter = new ImageViewPagerAdapter(this.getApplicationContext());
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(ImageViewActivity.currentPosition);
    }

    /**
     * The user swiped to another picture: it becomes the one the share buttons send and the one
     * shown again after a resume.
     */
    void showPage(final int position) {
        ImageViewActivity.currentPosition = position;
        // Precondition: the shared list is non-null and holds this index. In frames mode the
        // adapter reports one page, so only index 0 can be passed.
        this.imagePath = ViewAlbumFragment.sharedImages.get(position).getPath();
    }

    protected void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The same keys that onCreate and onRestoreInstanceState read back. Both restore only when
        // "currentPosition" is present.
        bundle.putString("imgFilePath", this.imagePath);
        bundle.putInt("currentPosition", ImageViewActivity.currentPosition);
    }

    public void onStart() {
        super.onStart();
        try {
            // The ad slot is looked up here, so showAd and onStop rely on onStart having run
            // first.
            this.adContainer = (RelativeLayout)this.findViewById(R.id.adView);
            // Ads are shown only in portrait with a network connection, and otherwise the ad and
            // promo areas are hidden.
            if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                if (NetworkChecker.isConnected()) {
                    // Takes the native-banner path; the standard-banner branch of showAd is not
                    // used here.
                    this.showAd(true, false);
                }
                else {
                    this.adContainer.removeAllViews();
                    this.adContainer.setVisibility(View.GONE);
                    this.bannerLayout.setVisibility(View.GONE);
                }
            }
            else {
                this.adContainer.removeAllViews();
                this.adContainer.setVisibility(View.GONE);
                this.bannerLayout.setVisibility(View.GONE);
            }
        }
        catch (Exception ex) {}
    }

    public void onStop() {
        super.onStop();
        try {
            // Clears the slot so the next onStart begins with an empty container rather than
            // stacking ad views.
            this.adContainer.removeAllViews();
        }
        catch (Exception ex) {}
    }

    /**
     * s is the package to target and str is the app name used in the install prompt. The URI is
     * built as for the generic share, but setPackage limits the chooser to that one app. When the
     * app is missing, only a toast is shown.
     */
    private void shareToApp(final String s, final String str) {
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpg");
        Uri fromFile;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fromFile = FileProvider.getUriForFile(this, this.getPackageName() + ".fileprovider", new File(this.imagePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else {
            fromFile = Uri.fromFile(new File(this.imagePath));
        }
        intent.putExtra(Intent.EXTRA_STREAM, fromFile);
        if (this.isAppInstalled(s, this)) {
            intent.setPackage(s);
            this.startActivity(Intent.createChooser(intent, "Share Image"));
        }
        else {
            Toast.makeText(this.getApplicationContext(), "Please Install " + str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is not installed, and that case
     * returns false. Any other failure propagates to the caller.
     */
    private boolean isAppInstalled(final String s, final Context context) {
        try {
            context.getPackageManager().getPackageInfo(s, PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException ex) {
            return false;
        }
    }

    /**
     * Pages come from the shared list, except in frames mode, where the count is fixed at 1.
     */
    class ImageViewPagerAdapter extends PagerAdapter
    {
        private View currentView;
        private LayoutInflater inflater;

        ImageViewPagerAdapter(final Context context) {
            this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public void destroyItem(final ViewGroup viewGroup, final int n, final Object o) {
            // The page object is the inflated item root, so that layout's root must be a
            // RelativeLayout or this cast fails.
            viewGroup.removeView((RelativeLayout)o);
        }

        public int getCount() {
            if (ImageViewActivity.this.fromFrames) {
                return 1;
            }
            if (ViewAlbumFragment.sharedImages != null) {
                return ViewAlbumFragment.sharedImages.size();
            }
            return 0;
        }

        public int getItemPosition(final Object o) {
            // Every page is recreated on notifyDataSetChanged.
            return POSITION_NONE;
        }

        public Object instantiateItem(final ViewGroup viewGroup, final int n) {
            this.currentView = this.inflater.inflate(R.layout.album_pager_item, viewGroup, false);
            final RelativeLayout relativeLayout = (RelativeLayout)this.currentView.findViewById(R.id.mainView);
            // The image view is created in code, sized to its content, and added inside the item's
            // mainView container.
            final ImageView imageView = new ImageView(ImageViewActivity.this.getBaseContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            relativeLayout.addView(imageView);
            if (ViewAlbumFragment.sharedImages != null) {
                final String path = ViewAlbumFragment.sharedImages.get(n).getPath();
                // Load the image file as a bitmap and hand it to the page's image view
                final RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(ImageViewActivity.this.getApplicationContext()).asBitmap();
                request.load(path);
                // Glide decodes the file into a bitmap and hands it to an ImageViewBitmapTarget
                // built from this adapter and the page's image view.
                request.into(new ImageViewBitmapTarget(this, imageView));
            }
            // The inflated root is added to the pager and also returned as the page key, which
            // isViewFromObject compares by identity.
            viewGroup.addView(this.currentView);
            return this.currentView;
        }

        public boolean isViewFromObject(final View view, final Object o) {
            return view == o;
        }
    }
}

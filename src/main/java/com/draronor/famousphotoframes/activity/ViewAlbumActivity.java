/*
 * Full-screen album browser with four tabbed ViewAlbumFragment pages plus rotating in-house ads.
 * onCreate binds the views, reads the fromFrames extra that every page receives, builds the pager
 * and starts a pulsing animation on the circle-ad layout. onStart loads a network banner through
 * refreshAds, and onStop clears it again. onResume moves on to the next house banner and circle ad
 * held in the static AdCache, using counters kept in AdManager. The same counters are read and
 * advanced by onClick when the user taps an ad.
 */
package com.draronor.famousphotoframes.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.sticker.ui.ViewAlbumFragment;
import app.network.NetworkChecker;
import app.utils.AdCache;
import app.utils.AdClickHandler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The static instance field below holds the activity, which is why the leak lint warning is
 * suppressed.
 */
@SuppressLint("StaticFieldLeak")
public class ViewAlbumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate; refreshAds and onClick pass this static reference, not this, to AdManager
     * and AdClickHandler.
     */
    public static ViewAlbumActivity instance = null;
    /**
     * While true, onBackPressed ignores the back key and also the toolbar home button, which
     * routes through onBackPressed.
     */
    public static boolean backBlocked = false;
    Button installButton;
    private ViewPager albumPager;
    private TabLayout tabLayout;
    private RelativeLayout adContainer;
    /**
     * House banner entry last shown by showNextBanner; it stays null until onResume shows one,
     * which onClick checks before opening the entry's package.
     */
    private AdsConfig.AdsDetail bannerItem;
    private ImageView appIconView, adImageView;
    private TextView appNameView, descriptionView, ratingView, installsView;
    private RelativeLayout qctBannerLayout;
    RelativeLayout adLayout;
    /**
     * Read from the fromFrames extra in onCreate (false when absent or unreadable) and passed to
     * every album fragment.
     */
    private boolean openedFromFrames;
    /**
     * Filled by AlbumPagerAdapter.addPage, keyed by page index in the order pages are added, so
     * the four pages get keys 0 to 3.
     */
    private final SparseArray<ViewAlbumFragment> pageItems = new SparseArray<>();

    /**
     * Builds four pages; each fragment gets the same localized string that becomes its tab title.
     */
    private void setupPages() {
        AlbumPagerAdapter adapter = new AlbumPagerAdapter(getSupportFragmentManager());
        adapter.addPage(new ViewAlbumFragment(getResources().getString(R.string.photo_editor), openedFromFrames), getResources().getString(R.string.photo_editor));
        adapter.addPage(new ViewAlbumFragment(getResources().getString(R.string.blur_3d), openedFromFrames),getResources().getString(R.string.blur_3d));
        adapter.addPage(new ViewAlbumFragment(getResources().getString(R.string.txt_shape), openedFromFrames), getResources().getString(R.string.txt_shape));
        adapter.addPage(new ViewAlbumFragment(getResources().getString(R.string.pencil_sketch), openedFromFrames), getResources().getString(R.string.pencil_sketch));
        albumPager.setAdapter(adapter);
        // A limit of 17 is more than the 3 neighbours any of the four pages can have, so the pager
        // keeps every page loaded.
        albumPager.setOffscreenPageLimit(17);
        albumPager.setCurrentItem(0);
        // Tabs are linked after the adapter is set, so their labels come from getPageTitle.
        tabLayout.setupWithViewPager(albumPager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewfile);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        try {
            // The extras are read before setupPages so the fragments get the right flag; any
            // exception leaves it false.
            Bundle extras = getIntent().getExtras();
            if(extras != null)  {
                openedFromFrames = extras.getBoolean("fromFrames", false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Set before onStart runs refreshAds, which hands this static reference to AdManager.
        instance = this;

        Toolbar mToolBar = findViewById(R.id.toolbar);
        mToolBar.setTitle("Albums");
        setSupportActionBar(mToolBar);
        androidx.appcompat.app.ActionBar mActionBar = getSupportActionBar();
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }

        Animation mAnimationZoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        Animation mAnimationZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);

        adLayout = findViewById(R.id.llAdView);
        adImageView = findViewById(R.id.imgAd);
        adImageView.setOnClickListener(this);
        // Zoom-in runs first; each animation's listener is given the other animation.
        adLayout.startAnimation(mAnimationZoomIn); // Starting with ZoomIn animation
        mAnimationZoomIn.setAnimationListener(new ViewAlbumAnimationListener(this, mAnimationZoomOut));
        mAnimationZoomOut.setAnimationListener(new LoopAnimationListener(this, mAnimationZoomIn));

        tabLayout = (TabLayout) findViewById(R.id.tab_modules);
        albumPager = (ViewPager) findViewById(R.id.view_pager_modules);

        // Needs tabLayout and albumPager from the two lookups just above.
        setupPages();

        appIconView = findViewById(R.id.imgAppIconbanner);
        appIconView.setOnClickListener(this);
        appNameView = findViewById(R.id.txtAppNamebanner);
        appNameView.setOnClickListener(this);
        descriptionView = findViewById(R.id.txtDescriptionbanner);
        descriptionView.setOnClickListener(this);
        installButton = findViewById(R.id.btnInstall2);
        installButton.setOnClickListener(this);
        ratingView = findViewById(R.id.txtRatingbanner);
        ratingView.setOnClickListener(this);
        installsView = findViewById(R.id.txtInstallsbanner);
        installsView.setOnClickListener(this);
        qctBannerLayout = findViewById(R.id.qctbanner);
        qctBannerLayout.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Online, the native-ad path is tried first; offline, both the ad container and the
            // house banner are hidden. Any exception is swallowed, leaving the views as they were.
            adContainer = findViewById(R.id.adView);
            if(NetworkChecker.isConnected()) {
                refreshAds(true, false, false);
            } else {
                adContainer.setVisibility(View.GONE);
                qctBannerLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Online with a loaded config, the house banner is rotated and then the next circle ad
            // is shown, or adLayout is hidden when the list is empty. Without a config, adLayout
            // and the banner are hidden; offline, only adLayout is. An exception from either
            // helper is swallowed.
            if(NetworkChecker.isConnected()) {
                if(AdCache.adsConfig != null) {
                    showNextBanner();
                    if (AdCache.adsConfig.getCircleAds().size() != 0) {
                        showNextAdImage();
                    } else {
                        adLayout.setVisibility(View.GONE);
                    }
                } else {
                    adLayout.setVisibility(View.GONE);
                    qctBannerLayout.setVisibility(View.GONE);
                }
            } else {
                adLayout.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * The flags are checked in order: fan, then bannerAd, then qct, then the fallback banner. Only
     * the first true flag takes effect.
     */
    void refreshAds(boolean fan, boolean bannerAd, boolean qct) {
        try {
            if(fan) {
                AdManager.loadNativeBannerAd(instance, adContainer, new ViewAlbumNativeAdListener(this));
            } else if(bannerAd) {
                adContainer.addView(AdManager.createBannerAdView(instance, new ViewAlbumAdListener(this)));
            } else if(qct){
                if(AdCache.adsConfig != null) {
                    qctBannerLayout.setVisibility(View.VISIBLE);
                    adContainer.setVisibility(View.GONE);
                    Animation mAnimationZoomOut = AnimationUtils.loadAnimation(this, R.anim.zoomout_animation);
                    Animation mAnimationZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoomin_animation);
                    // The install button pulses the same way adLayout does in onCreate: each
                    // animation's listener is given the other animation.
                    installButton.startAnimation(mAnimationZoomIn); // Starting with ZoomIn animation
                    mAnimationZoomIn.setAnimationListener(new ViewAlbumButtonZoomInEndListener(this, mAnimationZoomOut));
                    mAnimationZoomOut.setAnimationListener(new ViewAlbumButtonZoomOutEndListener(this, mAnimationZoomIn));
                } else {
                    refreshAds(false, false, false);
                }
            } else {
                adContainer.setVisibility(View.VISIBLE);
                adContainer.addView(AdManager.createStartAppBanner(instance));
            }
        }  catch (Exception ex){
            // A failure in any branch hides the whole ad container.
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Clearing here stops the views that refreshAds adds on each onStart from piling up
            // across stop and start cycles.
            adContainer.removeAllViews();
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * The counter is advanced before it is read and wraps at the list size: with 3 circle ads, a
     * count of 2 becomes 3, wraps to 0, and entry 0 is shown. onResume calls this only when the
     * list is non-empty.
     */
    private void showNextAdImage() {
        AdManager.requestCount++;
        if(AdManager.requestCount == AdCache.adsConfig.getCircleAds().size()) {
            AdManager.requestCount = 0;
        }
        adLayout.setVisibility(View.VISIBLE);
        String imageUrl = "http://media.frames.example/" + AdCache.adsConfig.getCircleAds().get(AdManager.requestCount).getIcon();
        Glide.with(getApplicationContext()).load(imageUrl).into(adImageView);
    }

    private void showNextBanner() {
        // The entry at limitCount is read first and the count is advanced afterwards: with 2
        // entries, a count of 1 shows entry 1 and resets the count to 0.
        bannerItem = AdCache.adDetails.get(AdManager.limitCount);
        AdManager.limitCount++;
        if(AdManager.limitCount == AdCache.adDetails.size()) {
            AdManager.limitCount = 0;
        }
        // An empty icon hides the whole banner layout, although the text fields below are still
        // filled in.
        if(!bannerItem.getAppIcon().isEmpty()) {
            String appIcon = "http://media.frames.example/" + bannerItem.getAppIcon();
            Glide.with(getApplicationContext()).load(appIcon).into(appIconView);
        } else {
            qctBannerLayout.setVisibility(View.GONE);
        }
        if(!bannerItem.getAppName().isEmpty()) {
            appNameView.setText(bannerItem.getAppName());
        }
        ratingView.setText(bannerItem.getRating());
        installsView.setText(bannerItem.getDownload());
        if(!bannerItem.getDescription().isEmpty()) {
            // Only the first sentence is shown: 'Fast editor. Free' splits on periods into 'Fast
            // editor'. An empty first piece leaves the previous text in place.
            String[] items = bannerItem.getDescription().split("\\.");
            if(!items[0].isEmpty()) {
                descriptionView.setText(items[0]);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so no menu item falls through to default handling.
        return true;
    }

    @Override
    public void onBackPressed() {
        if (!backBlocked) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnInstall2:
            case R.id.imgAppIconbanner:
            case R.id.txtAppNamebanner:
            case R.id.txtDescriptionbanner:
            case R.id.txtRatingbanner:
            case R.id.txtInstallsbanner:
            case R.id.qctbanner:
                // Every banner view opens the same package; the null check covers taps that come
                // before onResume has set bannerItem.
                if(bannerItem != null && bannerItem.getAppPackage() != null) {
                    AdClickHandler.openLink(instance, bannerItem.getAppPackage());
                }
                break;
            case R.id.imgAd:
                try {
                    // Opens the link of the circle ad at the current counter, then advances the
                    // shared counter with the same wrap as showNextAdImage. Errors such as a null
                    // config are only printed.
                    AdClickHandler.openLink(instance, AdCache.adsConfig.getCircleAds().get(AdManager.requestCount).getLink());
                    AdManager.requestCount++;
                    if(AdManager.requestCount == AdCache.adsConfig.getCircleAds().size()) {
                        AdManager.requestCount = 0;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
        }
    }

    // ======= PAGER ADAPTER ========
    class AlbumPagerAdapter extends FragmentPagerAdapter {

        /**
         * pages and titles are parallel lists, so index i in one matches index i in the other.
         */
        private final List<ViewAlbumFragment> pages = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        AlbumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void addPage(ViewAlbumFragment fragment, String title) {
            pages.add(fragment);
            titles.add(title);
            // pages.size() - 1 is the index the fragment was just added at, for example 0 for the
            // first page.
            pageItems.put(pages.size() - 1, fragment);
        }

        @Override
        public Fragment getItem(int position) {
            return pages.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            return pages.size();
        }
    }

}

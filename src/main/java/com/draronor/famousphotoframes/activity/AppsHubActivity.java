/*
 * Shows a full-screen hub of promoted apps: a pulsing circular ad, a banner for one promoted app
 * and tabbed pages of app lists. onCreate wires the views and, when connected, requests hub data
 * through AppsHubAdsCallback; offline, it reads the saved copy with loadCachedData. Both paths end
 * in setupViewPager or showNoData. Each onResume advances the shared AdManager counters to pick
 * the next circle ad and banner app from AdCache. Clicks on the ad, on the banner parts and on the
 * like button all pass through onClick, which opens links through AdClickHandler.
 */
package com.draronor.famousphotoframes.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.sticker.ui.AppHubFragment;
import app.network.NetworkChecker;
import app.utils.AdCache;
import app.utils.AdClickHandler;
import app.utils.FileUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.rest.ApiInterface;
import com.draronor.famousphotoframes.vq1.rest.RetrofitClient;
import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.draronor.famousphotoframes.rest.model.HomeConfig;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;

public class AppsHubActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Parsed hub data from the network or the saved file. It is static, so it outlives this
     * activity and is replaced on each successful parse.
     */
    public static HomeConfig hubData;
    RelativeLayout adView;
    ViewPager pager;
    /**
     * Set to this activity in onCreate. The callback uses it to locate the hub cache file, and the
     * click handlers pass it to AdClickHandler.
     */
    Activity hostActivity;
    private RelativeLayout bannerLayout;
    private ProgressBar progressBar;
    private TextView noDataText;
    private TabLayout tabLayout;
    /**
     * Total number of tabs built by setupViewPager: the fixed tabs plus one per category.
     * tabTitles holds the title for each tab at the same index.
     */
    private int tabCount;

    private final ArrayList<String> tabTitles = new ArrayList<>();

    private TextView bannerName;
    private TextView bannerRating;
    private TextView bannerInstalls;
    private TextView bannerDescription;
    private ImageView bannerIcon;
    private ImageView adImage;

    /**
     * Banner app picked by the last showNextBanner. Banner clicks open its package link and do
     * nothing while it is null.
     */
    private AdsConfig.AdsDetail currentApp;

    @Override
    public void onBackPressed() {
        // Ends the activity directly, so the toolbar home icon and the back key both just close
        // the hub.
        finish();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_home:
                onBackPressed();
                break;

            case R.id.imgAd:
                try {
                    // Opens the link of the ad at requestCount, which showNextAd already moved to
                    // the ad now on screen. It then advances the index and wraps it to 0 at the
                    // list end: with 3 ads and index 2, it opens ad 2 and resets the index to 0. A
                    // null config or an empty list throws here; the exception is caught below and
                    // nothing opens.
                    AdClickHandler.openLink(this.hostActivity, AdCache.adsConfig.getCircleAds().get(AdManager.requestCount).getLink());

                    AdManager.requestCount++;
                    if (AdManager.requestCount == AdCache.adsConfig.getCircleAds().size()) {
                        AdManager.requestCount = 0;
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
                break;

            case R.id.qctbanner:
            case R.id.btnInstall2:
            case R.id.imgAppIconbanner:
            case R.id.txtAppNamebanner:
            case R.id.txtRatingbanner:
            case R.id.txtInstallsbanner:
            case R.id.txtDescriptionbanner:
                // All banner parts share one action. The null checks cover a click before onResume
                // has picked an app.
                if ((AppsHubActivity.this.currentApp != null) && (AppsHubActivity.this.currentApp.getAppPackage() != null)) {
                    AdClickHandler.openLink(AppsHubActivity.this.hostActivity, AppsHubActivity.this.currentApp.getAppPackage());
                }
                break;

            case R.id.img_likeApp:
                // Opens the link for this app's own package name.
                AdClickHandler.openLink(this.hostActivity, getPackageName());
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apps_hub);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // All setup runs on every start, a restore included.
        {
            this.hostActivity = this;

            final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
            }

            this.findViewById(R.id.img_home).setOnClickListener(this);
            this.findViewById(R.id.img_likeApp).setOnClickListener(this);

            final Animation outAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
            final Animation inAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);

            this.adView = (RelativeLayout) findViewById(R.id.llAdView);
            this.adImage = (ImageView) findViewById(R.id.imgAd);
            this.adImage.setOnClickListener(this);

            // The two zoom animations restart each other so the ad keeps pulsing.
            this.adView.startAnimation(inAnim);
            inAnim.setAnimationListener(new AppsHubAnimListener(this, outAnim));
            outAnim.setAnimationListener(new AppsHubAnimationListener(this, inAnim));

            this.progressBar = (ProgressBar) findViewById(R.id.progressBar);
            this.noDataText = (TextView) findViewById(R.id.textNoData);
            this.pager = (ViewPager) findViewById(R.id.viewpagerApps);
            this.tabLayout = (TabLayout) findViewById(R.id.tabViewPagerApps);

            final ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
            // Online, the result arrives later on the callback. Offline, the cached copy is read
            // and the pager is built before the tabs are linked below. If getStoreAdsData returns
            // null, neither path runs and the progress bar stays on screen.
            if (NetworkChecker.isConnected()) {
                final Call<ResponseBody> call = apiInterface.getStoreAdsData();
                if (call != null) {
                    call.enqueue(new AppsHubAdsCallback(this));
                }
            } else {
                loadCachedData();
            }

            // The tabs take their titles from the adapter's getPageTitle once setupViewPager has
            // set an adapter.
            this.tabLayout.setupWithViewPager(this.pager);

            this.bannerIcon = (ImageView) findViewById(R.id.imgAppIconbanner);
            this.bannerIcon.setOnClickListener(this);

            this.bannerName = (TextView) findViewById(R.id.txtAppNamebanner);
            this.bannerName.setOnClickListener(this);

            this.bannerDescription = (TextView) findViewById(R.id.txtDescriptionbanner);
            this.bannerDescription.setOnClickListener(this);

            ((Button) findViewById(R.id.btnInstall2)).setOnClickListener(this);

            this.bannerRating = (TextView) findViewById(R.id.txtRatingbanner);
            this.bannerRating.setOnClickListener(this);

            this.bannerInstalls = (TextView) findViewById(R.id.txtInstallsbanner);
            this.bannerInstalls.setOnClickListener(this);

            this.bannerLayout = (RelativeLayout) findViewById(R.id.qctbanner);
            this.bannerLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Any exception in these steps, such as an empty adDetails list in showNextBanner, is
            // swallowed. The later steps are then skipped and the views keep their earlier state.
            if (NetworkChecker.isConnected()) {
                if (AdCache.adsConfig != null) {
                    showNextBanner();
                    // The banner is picked first. The circle ad is shown only when the circle list
                    // has entries, since showNextAd indexes into it.
                    if (AdCache.adsConfig.getCircleAds().size() != 0) {
                        showNextAd();
                    } else {
                        this.adView.setVisibility(View.GONE);
                    }
                } else {
                    this.adView.setVisibility(View.GONE);
                    this.bannerLayout.setVisibility(View.GONE);
                }
            } else {
                this.adView.setVisibility(View.GONE);
                this.bannerLayout.setVisibility(View.GONE);
            }
        } catch (final Exception ignored) {
        }
    }

    void setupViewPager(ViewPager pager) {
        // Number of fixed tabs (Home, Top, New) that precede the category tabs.
        int apps = 0;
        // Each fixed tab is added only when its list is present and non-empty, so positions shift:
        // with Top empty, "New" takes index 1.
        if (hubData != null) {
            if ((hubData.getHome() != null) && (hubData.getHome().size() != 0)) {
                tabTitles.add("Home");
                tabCount++;
            }

            if ((hubData.getTop() != null) && (hubData.getTop().size() != 0)) {
                tabTitles.add("Top");
                tabCount++;
            }

            if ((hubData.getNewApps() != null) && (hubData.getNewApps().size() != 0)) {
                tabTitles.add("New");
                tabCount++;
            }

            // apps is the count of fixed tabs, and it goes to every fragment along with the
            // fragment's index. With Home and Top filled, New empty and 4 categories, apps is 2
            // and tabCount is 6, so indexes 2 to 5 are categories 0 to 3.
            apps = tabCount;
            if ((hubData.getCatDetail() != null) && (hubData.getCatDetail().size() != 0)) {
                for (int i = 0; i < hubData.getCatDetail().size(); i++) {
                    tabTitles.add(hubData.getCatDetail().get(i).getCatName());
                }
                tabCount += hubData.getCatDetail().size();
            }
        }

        // When hubData is null, or has no non-empty list and no categories, the no-data view is
        // shown instead of an empty pager.
        if (this.tabCount != 0) {
            final AppsPagerAdapter adapter = new AppsPagerAdapter(getSupportFragmentManager());

            for (int i = 0; i < this.tabCount; i++) {
                // Each fragment gets its tab index, its title and the fixed-tab count. The adapter
                // keeps each fragment and its title at the same position.
                adapter.addFragment(AppHubFragment.newInstance(i, this.tabTitles.get(i), apps), this.tabTitles.get(i));
            }

            pager.setAdapter(adapter);
            this.progressBar.setVisibility(View.GONE);
            this.noDataText.setVisibility(View.GONE);
        } else {
            showNoData();
        }
    }

    // Reads the hub data saved by the last successful request.
    final void loadCachedData() {
        BufferedReader bufferedReader = null;

        try {
            // Reads the whole file line by line, rejoining the lines with newlines, then parses
            // the text as HomeConfig.
            bufferedReader = new BufferedReader(new FileReader(FileUtils.getHubCacheFile(this.hostActivity)));
            String line;
            final StringBuilder sb = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");
            }

            AppsHubActivity.hubData = new Gson().fromJson(sb.toString(), HomeConfig.class);

            // A null parse result builds nothing and does not show the no-data view, so the
            // progress bar stays.
            if (AppsHubActivity.hubData != null) {
                setupViewPager(this.pager);
            }
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
            showNoData();
        } catch (final IOException e2) {
            e2.printStackTrace();
            showNoData();
        } finally {
            // Closed in finally so the reader is released on both the success path and the error
            // paths.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (final IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Hides the progress bar, tabs and pager and shows the no-data text. It is called on failed
     * reads, on null network parses and when there are zero tabs.
     */
    final void showNoData() {
        this.progressBar.setVisibility(View.GONE);
        this.noDataText.setVisibility(View.VISIBLE);
        this.tabLayout.setVisibility(View.GONE);
        this.pager.setVisibility(View.GONE);
    }

    private void showNextAd() {
        // Advances before reading, so the ad shown is the one after the last ad shown or clicked:
        // with 2 ads and index 1, the index wraps to 0 and ad 0 is shown. It needs a non-empty
        // circle list, which onResume checks.
        AdManager.requestCount++;
        if (AdManager.requestCount == AdCache.adsConfig.getCircleAds().size()) {
            AdManager.requestCount = 0;
        }
        this.adView.setVisibility(View.VISIBLE);
        // The image URL is the fixed prefix joined with the ad's icon path.
        final String imageUrl = "http://cdn.example/" + AdCache.adsConfig.getCircleAds().get(AdManager.requestCount).getIcon();
        Glide.with(this.getApplicationContext()).load(imageUrl).into(this.adImage);
    }

    private void showNextBanner() {
        // Reads the current index before advancing, the reverse of showNextAd: with 3 apps and
        // index 2, app 2 is shown and the index resets to 0.
        this.currentApp = AdCache.adDetails.get(AdManager.limitCount);
        AdManager.limitCount++;
        if (AdManager.limitCount == AdCache.adDetails.size()) {
            AdManager.limitCount = 0;
        }

        // An app with no icon hides the whole banner, though its text fields are still filled
        // below.
        if (!this.currentApp.getAppIcon().isEmpty()) {
            // Shown again after an earlier resume hid it.
            this.bannerLayout.setVisibility(View.VISIBLE);
            final String imgUrl = "http://cdn.example/" + this.currentApp.getAppIcon();
            Glide.with(this.getApplicationContext()).load(imgUrl).into(this.bannerIcon);
        } else {
            this.bannerLayout.setVisibility(View.GONE);
        }

        if (!this.currentApp.getAppName().isEmpty()) {
            this.bannerName.setText(this.currentApp.getAppName());
        }

        // Rating and download count are always set, while the name and description keep their
        // earlier text when empty.
        this.bannerRating.setText(this.currentApp.getRating());
        this.bannerInstalls.setText(this.currentApp.getDownload());

        if (!this.currentApp.getDescription().isEmpty()) {
            // Only the text before the first period is shown: "Edit photos. Add frames." shows
            // "Edit photos". A description starting with a period leaves the old text.
            final String[] text = this.currentApp.getDescription().split("\\.");
            if (!text[0].isEmpty()) {
                this.bannerDescription.setText(text[0]);
            }
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists that addFragment fills together, so
     * position i gives both the page and its tab label.
     */
    class AppsPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        AppsPagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        void addFragment(final Fragment fragment, final String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            return titles.get(position);
        }
    }
}

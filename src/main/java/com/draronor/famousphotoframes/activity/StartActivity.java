/*
 * Launch screen that loads an ad configuration, from the server when online or from a cached JSON
 * file when offline. From that configuration it fills a rotating circle ad, a horizontal top
 * banner strip and a bottom three-column grid. The config, the ad index and the ad mode live in
 * static fields of AdCache and AdManager, which other screens share. Tapping start runs showAd,
 * which falls back from an interstitial, to a rotating full-screen ad activity, to AdManager's
 * auto-mode ad. MainActivity opens when the full-screen ad returns, or at once when offline.
 * onCreate must find the views before readAdsCache or populateAds touch them.
 */
package com.draronor.famousphotoframes.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;
import com.draronor.famousphotoframes.vq1.rest.ApiInterface;
import com.draronor.famousphotoframes.vq1.rest.RetrofitClient;
import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.startapp.android.publish.adsCommon.StartAppAd;

import com.google.gson.Gson;
import d.g.a.a.dialogs.ExitAppDialog;
import app.network.NetworkChecker;
import app.utils.AdCache;
import app.utils.AdClickHandler;
import com.common.app.core.utils.DatabaseHelper;
import app.utils.FileUtils;
import app.utils.SnackbarUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("StaticFieldLeak")
public class StartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static reference to the running start screen, set in onCreate. The adapters and ad-link
     * clicks use it as their context.
     */
    public static Activity currentActivity;
    RelativeLayout llAdView;
    private RelativeLayout rlmain;
    private LinearLayout layoutAdTop, layoutAdBottom, layoutMiddle;
    private RecyclerView recyclerViewAdTop, recyclerViewAdBottom;
    private SQLiteDatabase database;
    private DatabaseHelper dbHelper;

    private ImageView imgAd;

    /**
     * Copies the parsed config into the views. The top list shows slider banners and the bottom
     * grid shows adv details. Either list becoming visible swaps the bg2 background for a
     * transparent middle. Assumes AdCache.adsConfig is non-null and that the views have been
     * found.
     */
    void populateAds() {
        // The details are copied only when present, so an empty config keeps the earlier
        // adDetails. showAd's basic mode reads them later.
        if (AdCache.adsConfig.getAdsDetails() != null && AdCache.adsConfig.getAdsDetails().size() != 0) {
            AdCache.adDetails = AdCache.adsConfig.getAdsDetails();
        }
        if(AdCache.adsConfig.getSliderBanners() != null && AdCache.adsConfig.getSliderBanners().size() != 0) {
            TopAdsAdapter topAdsAdapter = new TopAdsAdapter(currentActivity, AdCache.adsConfig.getSliderBanners());
            recyclerViewAdTop.setAdapter(topAdsAdapter);
            layoutAdTop.setVisibility(View.VISIBLE);
            rlmain.setBackgroundResource(0);
            layoutMiddle.setBackgroundColor(getResources().getColor(R.color.transparent2));
        }
        if(AdCache.adsConfig.getAdvDetail() != null && AdCache.adsConfig.getAdvDetail().size() != 0) {
            BottomAdsAdapter bottomAdsAdapter = new BottomAdsAdapter(currentActivity, AdCache.adsConfig.getAdvDetail());
            recyclerViewAdBottom.setAdapter(bottomAdsAdapter);
            layoutAdBottom.setVisibility(View.VISIBLE);
            rlmain.setBackgroundResource(0);
            layoutMiddle.setBackgroundColor(getResources().getColor(R.color.transparent2));
        }
        // Worked example: 9 back ads give 4 ads, a marker, 4 ads, a marker, then 1 ad, for 11
        // entries. 8 ads give 4, a marker, then 4, with no trailing marker, because a marker is
        // added only before a following ad. The original items are changed in place to state 1.
        if(AdCache.adsConfig.getAdvBackDetails() != null && AdCache.adsConfig.getAdvBackDetails().size() != 0) {
            int iCounter = 0;
            ArrayList<AdsConfig.AdItem> adItemArrayList = new ArrayList<>();
            for (int iIndex = 0; iIndex < AdCache.adsConfig.getAdvBackDetails().size(); iIndex++) {
                // after every four ads, insert an extra item with state 2
                if (iCounter == 4){
                    iCounter = 0;
                    AdsConfig.AdItem adItem = new AdsConfig.AdItem();
                    adItem.setState(2);
                    adItemArrayList.add(adItem);
                }
                AdsConfig.AdItem adItem = AdCache.adsConfig.getAdvBackDetails().get(iIndex);
                adItem.setState(1);
                adItemArrayList.add(adItem);
                iCounter++;
            }
            // The interleaved list replaces the config's own list, so later readers of
            // getAdvBackDetails see the markers.
            AdCache.adsConfig.setAdvBackDetails(adItemArrayList);
        }
    }

    /**
     * Offline path that reads the cached config file line by line, rejoins the lines with newlines
     * and parses the result with Gson.
     */
    void readAdsCache() {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(FileUtils.getAdsCacheFile(currentActivity)));
            String sCurrentLine;
            StringBuilder stringBuilder = new StringBuilder();
            while ((sCurrentLine = bufferedReader.readLine()) != null) {
                stringBuilder.append(sCurrentLine).append("\n");
            }
            AdCache.adsConfig = new Gson().fromJson(stringBuilder.toString(), AdsConfig.class);
            // Gson returns null for an empty file, which hides the circle ad. A null circle ad
            // list throws here and lands in the generic catch. The top and bottom lists are filled
            // only when circle ads exist.
            if (AdCache.adsConfig != null && AdCache.adsConfig.getCircleAds().size() != 0) {
                populateAds();
                showNextAd();
            } else {
                llAdView.setVisibility(View.GONE);
            }
        } catch (FileNotFoundException error) {
            error.printStackTrace();
            try {
                layoutAdTop.setVisibility(View.GONE);
                layoutAdBottom.setVisibility(View.GONE);
                llAdView.setVisibility(View.GONE);
            } catch (Exception ignore) {
            }

        } catch (IOException error) {
            error.printStackTrace();
            try {
                layoutAdTop.setVisibility(View.GONE);
                layoutAdBottom.setVisibility(View.GONE);
                llAdView.setVisibility(View.GONE);
            } catch (Exception ignore) {
            }
        } catch (Exception error) {
            error.printStackTrace();
            try {
                layoutAdTop.setVisibility(View.GONE);
                layoutAdBottom.setVisibility(View.GONE);
                llAdView.setVisibility(View.GONE);
            } catch (Exception ignore) {
            }
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException error) {
                    error.printStackTrace();
                }
            }
        }
    }

    /**
     * Advances the shared index before showing, wrapping when it reaches the list size. With 3
     * circle ads and requestCount 2, the count becomes 3, resets to 0, and Glide loads ad 0's
     * icon.
     */
    void showNextAd() {
        AdManager.requestCount++;
        if (AdManager.requestCount == AdCache.adsConfig.getCircleAds().size())
            AdManager.requestCount = 0;

        llAdView.setVisibility(View.VISIBLE);
        String adIconUrl = "http://cdn.adserver.example/" + AdCache.adsConfig.getCircleAds().get(AdManager.requestCount).getIcon();
        com.bumptech.glide.Glide.with(getApplicationContext()).load(adIconUrl).into(imgAd);
    }

    /**
     * Starts MainActivity without finishing this screen, so it stays on the back stack.
     */
    void openMainActivity() {
        Intent intent = new Intent(currentActivity, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one showAd uses for every full-screen ad. MainActivity therefore
        // opens once that ad closes, whatever its result code.
        if (requestCode == 100) {
            openMainActivity();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When online with a loaded config, the exit dialog is shown. Otherwise the app closes
        // directly: finishAffinity ends the task's activities on API 16 and up, and System.exit
        // then stops the process.
        if (NetworkChecker.isConnected() && AdCache.adsConfig != null) {
            new ExitAppDialog(this).show();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            }
            System.exit(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the link of the circle ad at the current index, then advances the index with
            // the same wrap as showNextAd. Any failure, such as a null config, is only logged.
            case R.id.imgAd:
                try {
                    AdClickHandler.openLink(currentActivity, AdCache.adsConfig.getCircleAds().get(AdManager.requestCount).getLink());
                    AdManager.requestCount++;
                    if (AdManager.requestCount == AdCache.adsConfig.getCircleAds().size())
                        AdManager.requestCount = 0;
                } catch (Exception error) {
                    error.printStackTrace();
                }
                break;
            // The start button begins the ad chain with the interstitial option.
            case R.id.layoutStart:
                showAd(true, false);
                break;
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The splash ad is requested before the layout is set.
        AdManager.showSplash(this, savedInstanceState);

        setContentView(R.layout.activity_start);

        // permitAll removes thread-policy checks for this thread, so the main-thread file read in
        // readAdsCache is not flagged. The VM policy is built with no detections.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        StrictMode.VmPolicy vmPolicy = new StrictMode.VmPolicy.Builder().build();
        StrictMode.setVmPolicy(vmPolicy);

        currentActivity = this;
        AppController.loadInterstitial();
        // Views and data are set up on every start, a restore included.
        {
            dbHelper = new DatabaseHelper(this);
            SnackbarUtils.requestPermission(currentActivity, () -> {});

            Animation zoom_out_img_animation = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
            Animation zoom_in_img_animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);

            llAdView = findViewById(R.id.llAdView);
            rlmain = findViewById(R.id.rlmain);
            imgAd = findViewById(R.id.imgAd);
            layoutMiddle = findViewById(R.id.layoutMiddle);

            imgAd.setOnClickListener(this);
            llAdView.startAnimation(zoom_in_img_animation);

            // Each end listener is given the opposite animation: the zoom-in listener holds
            // zoom-out, and the zoom-out listener holds zoom-in.
            zoom_in_img_animation.setAnimationListener(new StartAdZoomInEndListener(this, zoom_out_img_animation));
            zoom_out_img_animation.setAnimationListener(new StartAdZoomOutEndListener(this, zoom_in_img_animation));

            findViewById(R.id.layoutStart).setOnClickListener(this);
            layoutAdBottom = findViewById(R.id.layoutAdBottom);
            layoutAdTop = findViewById(R.id.layoutAdTop);
            recyclerViewAdTop = findViewById(R.id.recyclerViewAdTop);
            recyclerViewAdTop.setLayoutManager(new LinearLayoutManager(currentActivity, RecyclerView.HORIZONTAL, false));
            recyclerViewAdBottom = findViewById(R.id.recyclerViewAdBottom);
            recyclerViewAdBottom.setLayoutManager(new GridLayoutManager(currentActivity,3));

            // Both ad strips start hidden on the bg2 background. populateAds undoes this only for
            // the lists that have items.
            layoutAdTop.setVisibility(View.GONE);
            layoutAdBottom.setVisibility(View.GONE);
            layoutMiddle.setBackground(null);
            rlmain.setBackgroundResource(R.drawable.bg2);

            // Online, the config request is queued asynchronously and handled by
            // StartActivityDataCallback. Offline, the cached copy is read at once on this thread.
            ApiInterface retrofitService = RetrofitClient.getClient().create(ApiInterface.class);

            if (NetworkChecker.isConnected()) {
                retrofitService.getHomeAdsData(currentActivity.getPackageName()).enqueue(new StartActivityDataCallback(this));
            } else {
                readAdsCache();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the database that onResume opens, pairing each resume with one close.
        if (database != null && database.isOpen()) database.close();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The catch covers a null circle ad list.
        try {
            // If opening the database throws, the ad refresh below is skipped as well, because
            // both share this try.
            database = dbHelper.getWritableDatabase();

            if (NetworkChecker.isConnected()) {
                if (AdCache.adsConfig != null && AdCache.adsConfig.getCircleAds().size() != 0) {
                    showNextAd();
                } else {
                    llAdView.setVisibility(View.GONE);
                }
            } else {
                llAdView.setVisibility(View.GONE);
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Ad chain with fallbacks. (true,false) shows the interstitial if it is loaded, otherwise it
     * retries as (false,true). That option needs adDetails, otherwise it retries as (false,false),
     * which shows AdManager's auto-mode ad. Offline, MainActivity opens at once. One call recurses
     * at most twice.
     */
    void showAd(boolean showInterstitial, boolean showFullScreenAd) {
        if (NetworkChecker.isConnected()) {
            if (showInterstitial) {
                if (AdManager.interstitialAd.isAdLoaded()) {
                    AdManager.showInterstitial(new StartInterstitialListener(this));
                } else {
                    showAd(false, true);
                }
            } else if (showFullScreenAd) {
                if (AdCache.adDetails != null) {
                    // cycle through the three full-screen ad styles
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
                    showAd(false, false);
                }
            } else {
                AdManager.showStartAppAd(currentActivity, StartAppAd.AdMode.AUTOMATIC, new StartActivityAdDisplayListener(this));
            }
        } else {
            openMainActivity();
        }
    }

    /**
     * Horizontal banner strip. Each item loads its banner image, shows its name and opens its link
     * when tapped.
     */
    private class TopAdsAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final ArrayList<AdsConfig.AdItem> items;

        TopAdsAdapter(Context context, ArrayList<AdsConfig.AdItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public TopAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TopAdViewHolder(LayoutInflater.from(context).inflate(R.layout.home_top_ads_adapter_item, parent, false));
        }

        void bindItem(TopAdViewHolder viewHolder, int position) {
            String adIconUrl = "http://cdn.adserver.example/" + items.get(position).getBanner();
            com.bumptech.glide.Glide.with(getApplicationContext()).load(adIconUrl).into(viewHolder.appIcon);
            viewHolder.appName.setText(items.get(position).getName());
            // The lambda captures the bind position, so a tap opens the link of the item bound at
            // that position.
            viewHolder.layoutAd.setOnClickListener(v -> AdClickHandler.openLink(currentActivity, items.get(position).getLink()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((TopAdViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the icon, name and tap-area views of one inflated item layout, so binding does not
         * look them up again.
         */
        private class TopAdViewHolder extends RecyclerView.ViewHolder {

            private final ImageView appIcon;
            private final TextView appName;
            private final RelativeLayout layoutAd;

            TopAdViewHolder(View view) {
                super(view);
                appIcon = view.findViewById(R.id.imageAppIcon);
                appName = view.findViewById(R.id.txtAppName);
                layoutAd = view.findViewById(R.id.layoutAd);
            }

        }
    }

    /**
     * Three-column grid variant that loads each item's icon rather than its banner, and otherwise
     * binds the same way as TopAdsAdapter.
     */
    private class BottomAdsAdapter extends RecyclerView.Adapter {
        private final Context context;
        private final ArrayList<AdsConfig.AdItem> items;

        BottomAdsAdapter(Context context, ArrayList<AdsConfig.AdItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public BottomAdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BottomAdViewHolder(LayoutInflater.from(context).inflate(R.layout.start_bottom_ads_adapter_item, parent, false));
        }

        void bindItem(BottomAdViewHolder viewHolder, int position) {
            String adIconUrl = "http://cdn.adserver.example/" + items.get(position).getIcon();
            com.bumptech.glide.Glide.with(getApplicationContext()).load(adIconUrl).into(viewHolder.appIcon);
            viewHolder.appName.setText(items.get(position).getName());
            viewHolder.layoutAd.setOnClickListener(v -> AdClickHandler.openLink(currentActivity, items.get(position).getLink()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((BottomAdViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private class BottomAdViewHolder extends RecyclerView.ViewHolder {

            private final ImageView appIcon;
            private final TextView appName;
            private final RelativeLayout layoutAd;

            BottomAdViewHolder(View view) {
                super(view);
                appIcon = view.findViewById(R.id.imageAppIcon);
                appName = view.findViewById(R.id.txtAppName);
                layoutAd = view.findViewById(R.id.layoutAd);
            }

        }
    }

}

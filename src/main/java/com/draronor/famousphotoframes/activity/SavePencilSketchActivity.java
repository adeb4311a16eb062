/*
 * Shows the finished sketch, read from PencilSketchActivity's static outputBitmap, and lets the
 * user go back, go home or share the saved image file. The rest of the screen holds promotions: a
 * grid of app ads, a pulsing circle ad image, a cross-promotion banner and a container for SDK ad
 * views. onCreate wires the views. onStart fills the container, onResume picks the next banner and
 * circle ad, and onStop empties the container again. The banner and circle ad rotate through
 * static counters in AdManager that wrap to zero, so the position carries over between visits.
 * Every click goes through onClick, which dispatches on the view id.
 */
package com.draronor.famousphotoframes.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.bumptech.glide.Glide;

import app.network.NetworkChecker;
import app.utils.AdClickHandler;
import app.utils.AdCache;

import java.io.File;
import java.util.ArrayList;

public class SavePencilSketchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Only ever dismissed here, by the close and app-ad clicks; each use checks it for null and
     * for whether it is showing.
     */
    Dialog dialog;
    /**
     * Install button of the cross-promotion banner; loadAds pulses it with a zoom-in and zoom-out
     * pair when the in-house path is taken.
     */
    Button installButton;
    /**
     * Wrapper of the circle ad image; setupViews animates it, and onResume hides it when offline,
     * when the config is missing or when there are no circle ads.
     */
    RelativeLayout adLayout;
    /**
     * Self-reference set in onCreate, used as the Context for ad helpers and link opening,
     * including from the inner adapter.
     */
    private SavePencilSketchActivity activity;
    private RelativeLayout bannerLayout;
    /**
     * Banner last chosen by showNextBanner; it stays null until onResume picks one, which is why
     * the banner clicks check it.
     */
    private AdsConfig.AdsDetail currentBanner;
    private ImageView adImage;
    private TextView bannerName;
    private TextView ratingText;
    private TextView installsText;
    private TextView descriptionText;
    private ImageView bannerIcon;
    /**
     * Holds the SDK ad views; onStop clears it so that the view added by the next onStart does not
     * stack on an old one.
     */
    private RelativeLayout adContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_pencil_sketch);
        // Fullscreen is applied to the window after the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Assigned before setupViews, which passes it to the grid layout manager and the adapter.
        activity = this;
        setupViews();
    }

    /**
     * Looks up and wires every view once, and decides whether the ad grid is shown.
     */
    private void setupViews() {
        findViewById(R.id.ic_back).setOnClickListener(this);
        ((ImageView) findViewById(R.id.final_img)).setImageBitmap(PencilSketchActivity.outputBitmap);
        findViewById(R.id.home).setOnClickListener(this);
        findViewById(R.id.imgShare).setOnClickListener(this);
        adContainer = (RelativeLayout) findViewById(R.id.adView);
        Animation zoomOutAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_out_img_animation);
        Animation zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoom_in_img_animation);
        adLayout = (RelativeLayout) findViewById(R.id.llAdView);
        adImage = (ImageView) findViewById(R.id.imgAd);
        adImage.setOnClickListener(this);
        // The zoom-in starts before its listener is attached; this still works because the end
        // callback only fires on a later frame.
        adLayout.startAnimation(zoomInAnim);
        zoomInAnim.setAnimationListener(new SavePencilSketchAnimationLoop(this, zoomOutAnim));
        zoomOutAnim.setAnimationListener(new SavePencilSketchRestartAnimListener(this, zoomInAnim));
        LinearLayout adRecyclerContainer = (LinearLayout) findViewById(R.id.layoutAd);
        RecyclerView adRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewAd);
        // Three app ads per row.
        adRecyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        // Hidden by default and shown only when the config holds a non-empty ad list.
        adRecyclerContainer.setVisibility(View.GONE);
        try {
            if (AdCache.adsConfig != null && AdCache.adsConfig.getAdvDetail() != null) {
                if (AdCache.adsConfig.getAdvDetail().size() != 0) {
                    adRecyclerView.setAdapter(new AdListAdapter(activity, AdCache.adsConfig.getAdvDetail()));
                    adRecyclerContainer.setVisibility(View.VISIBLE);
                } else {
                    adRecyclerContainer.setVisibility(View.GONE);
                }
            } else {
                adRecyclerContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any failure while reading the config falls back to hiding the grid.
            e.printStackTrace();
            adRecyclerContainer.setVisibility(View.GONE);
        }
        // All seven parts of the banner share this activity as click listener and lead to the same
        // link in onClick.
        bannerIcon = (ImageView) findViewById(R.id.imgAppIconbanner);
        bannerIcon.setOnClickListener(this);
        bannerName = (TextView) findViewById(R.id.txtAppNamebanner);
        bannerName.setOnClickListener(this);
        descriptionText = (TextView) findViewById(R.id.txtDescriptionbanner);
        descriptionText.setOnClickListener(this);
        installButton = (Button) findViewById(R.id.btnInstall2);
        installButton.setOnClickListener(this);
        ratingText = (TextView) findViewById(R.id.txtRatingbanner);
        ratingText.setOnClickListener(this);
        installsText = (TextView) findViewById(R.id.txtInstallsbanner);
        installsText.setOnClickListener(this);
        bannerLayout = (RelativeLayout) findViewById(R.id.qctbanner);
        bannerLayout.setOnClickListener(this);
    }

    /**
     * Advances the counter before showing, then wraps it when it reaches the list size; with three
     * ads, a counter at 2 becomes 3 and then 0, so ad 0 is shown. The caller must make sure the
     * circle ad list is non-empty.
     */
    private void showNextAdImage() {
        AdManager.requestCount++;
        if (AdManager.requestCount == AdCache.adsConfig.getCircleAds().size()) {
            AdManager.requestCount = 0;
        }
        adLayout.setVisibility(View.VISIBLE);
        // The image URL is the fixed CDN prefix followed by the ad's icon path.
        String imageUrl = "http://cdn.example/" + AdCache.adsConfig.getCircleAds().get(AdManager.requestCount).getIcon();
        Glide.with(getApplicationContext()).load(imageUrl).into(adImage);
    }

    /**
     * Unlike showNextAdImage, this reads the current counter first and advances it afterwards;
     * with four banners and limitCount 3, banner 3 is shown and the counter wraps to 0. An empty
     * or null adDetails throws here, and onResume's catch swallows the exception.
     */
    private void showNextBanner() {
        currentBanner = AdCache.adDetails.get(AdManager.limitCount);
        AdManager.limitCount++;
        if (AdManager.limitCount == AdCache.adDetails.size()) {
            AdManager.limitCount = 0;
        }
        if (!currentBanner.getAppIcon().isEmpty()) {
            String imageUrl = "http://cdn.example/" + currentBanner.getAppIcon();
            Glide.with(getApplicationContext()).load(imageUrl).into(bannerIcon);
        } else {
            // A banner without an icon hides the whole banner layout, though its texts are still
            // filled in below.
            bannerLayout.setVisibility(View.GONE);
        }
        if (!currentBanner.getAppName().isEmpty()) {
            bannerName.setText(currentBanner.getAppName());
        }
        // Rating and download count are set without an emptiness check.
        ratingText.setText(currentBanner.getRating());
        installsText.setText(currentBanner.getDownload());
        if (!currentBanner.getDescription().isEmpty()) {
            // Only the first sentence is kept, splitting on a literal period; for example, "Fast
            // editor. Free." shows "Fast editor".
            String[] sentences = currentBanner.getDescription().split("\\.");
            if (!sentences[0].isEmpty()) {
                descriptionText.setText(sentences[0]);
            }
        }
    }


    /**
     * Dispatches on the clicked view's id; the back, home and share cases handle navigation, and
     * the rest are ad and dialog clicks.
     */
    @Override
    public void onClick(View view) {
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(PencilSketchActivity.savedImagePath));

        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;
            case R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                // The activities above MainActivity are cleared.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ToHome", true);
                startActivity(intent);
                finish();
                break;
            case R.id.imgShare:
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setType("image/jpg");
                Uri uri = null;
                // From Android N on, passing a file URI in an intent throws, so a content URI is
                // built through the FileProvider with the package name plus ".fileprovider" as
                // authority, and read permission is granted to the receiving app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(PencilSketchActivity.savedImagePath));
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(new File(PencilSketchActivity.savedImagePath));
                }
                share.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(share, "Share Image"));
                break;
            // Every part of the banner opens the package of the banner chosen in onResume; the
            // null check covers the case where none was picked, as when offline.
            case R.id.imgAppIconbanner:
            case R.id.txtInstallsbanner:
            case R.id.txtRatingbanner:
            case R.id.txtDescriptionbanner:
            case R.id.txtAppNamebanner:
            case R.id.btnInstall2:
            case R.id.qctbanner:
                if (currentBanner != null && currentBanner.getAppPackage() != null) {
                    AdClickHandler.openLink(activity, currentBanner.getAppPackage());
                }
                break;
            // The same link is opened from the dialog's views, after which the dialog is closed if
            // it is showing.
            case R.id.imgAppBanner:
            case R.id.imgAppIcon:
            case R.id.txtAppName:
                if (currentBanner != null && currentBanner.getAppPackage() != null) {
                    AdClickHandler.openLink(activity, currentBanner.getAppPackage());
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
                break;
            case R.id.imgClose:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            // Opens the circle ad currently shown, then advances the counter with the same wrap as
            // showNextAdImage. If opening the link pauses this screen, onResume advances it once
            // more; with counter 0, ad 0 is opened, the counter becomes 1, and ad 2 is shown on
            // return.
            case R.id.imgAd:
                try {
                    String adClickUrl = AdCache.adsConfig.getCircleAds().get(AdManager.requestCount).getLink();
                    AdClickHandler.openLink(activity, adClickUrl);
                    AdManager.requestCount++;
                    if (AdManager.requestCount == AdCache.adsConfig.getCircleAds().size()) {
                        AdManager.requestCount = 0;
                    }
                } catch (Exception e) {
                    // A missing config or an empty circle ad list ends here and is only printed.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is chosen before the circle ad, and both share one silent catch, so a failing
        // showNextBanner leaves the circle ad as it was.
        try {
            if (NetworkChecker.isConnected()) {
                if (AdCache.adsConfig != null) {
                    showNextBanner();
                    if (AdCache.adsConfig.getCircleAds().size() != 0) {
                        showNextAdImage();
                    } else {
                        adLayout.setVisibility(View.GONE);
                    }
                } else {
                    adLayout.setVisibility(View.GONE);
                    bannerLayout.setVisibility(View.GONE);
                }
            } else {
                // Offline hides only the circle ad; the banner layout keeps whatever state it had.
                adLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            if (NetworkChecker.isConnected()) {
                // Only the first flag is set, so the banner path is always the one taken.
                loadAds(true, false, false);
            } else {
                // Offline hides both the SDK container and the in-house banner.
                adContainer.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Clearing here pairs with the addView in loadAds, so each start shows exactly one ad
            // view.
            adContainer.removeAllViews();
        } catch (Exception e) {
        }
    }

    /**
     * Priority order: the banner, then the native banner, then the in-house banner, then the StartApp
     * banner. The first true flag wins.
     */
    void loadAds(boolean showBanner, boolean showNativeBanner, boolean showDraronor) {
        try {
            if (showBanner) {
                // If creating the view throws, the catch below hides the container.
                adContainer.addView(AdManager.createBannerAdView(activity, new SavePencilSketchAdListener(this)));
            } else {
                if (showNativeBanner) {
                    AdManager.loadNativeBannerAd(activity, adContainer, new SavePencilSketchNativeAdListener(this));
                } else {
                    if (showDraronor) {
                        if (AdCache.adsConfig != null) {
                            // The in-house banner replaces the SDK container, and its install
                            // button pulses through two listeners that are attached right after
                            // the first animation starts.
                            bannerLayout.setVisibility(View.VISIBLE);
                            adContainer.setVisibility(View.GONE);
                            Animation zoomOutAnim = AnimationUtils.loadAnimation(this, R.anim.zoomout_animation);
                            Animation zoomInAnim = AnimationUtils.loadAnimation(this, R.anim.zoomin_animation);
                            installButton.startAnimation(zoomInAnim);
                            zoomInAnim.setAnimationListener(new SavePencilSketchRepeatAnimListener(this, zoomOutAnim));
                            zoomOutAnim.setAnimationListener(new SavePencilSketchLoopAnimListener(this, zoomInAnim));
                        } else {
                            // Without a config, the call recurses with every flag false and so
                            // lands on the StartApp banner; that call cannot recurse again.
                            loadAds(false, false, false);
                        }
                    } else {
                        adContainer.setVisibility(View.VISIBLE);
                        adContainer.addView(AdManager.createStartAppBanner(activity));
                    }
                }
            }
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Untyped RecyclerView adapter over the config's app ads; each cell loads the icon from the
     * CDN, shows the name and opens the item's link when tapped.
     */
    private class AdListAdapter extends RecyclerView.Adapter {
        private final ArrayList<AdsConfig.AdItem> items;
        private final Context context;

        AdListAdapter(Context context, ArrayList<AdsConfig.AdItem> items) {
            this.context = context;
            this.items = items;
        }

        void bindItem(AdItemViewHolder holder, int position) {
            String imageUrl = "http://cdn.example/" + items.get(position).getIcon();
            Glide.with(getApplicationContext()).load(imageUrl).into(holder.icon);
            holder.name.setText(items.get(position).getName());
            // The click listener is replaced on every bind, so a recycled holder opens the link of
            // the item it currently shows.
            holder.container.setOnClickListener(view -> AdClickHandler.openLink(activity, items.get(position).getLink()));
        }

        @Override
        public AdItemViewHolder onCreateViewHolder(ViewGroup view, int viewType) {
            // Inflated without attaching to the parent, since the RecyclerView adds the row
            // itself.
            return new AdItemViewHolder(LayoutInflater.from(context).inflate(R.layout.start_bottom_ads_adapter_item, view, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((AdItemViewHolder) holder, position);
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches the icon, name and clickable container of one cell, looked up once per inflated
         * row.
         */
        private class AdItemViewHolder extends RecyclerView.ViewHolder {
            private final ImageView icon;
            private final TextView name;
            private final RelativeLayout container;

            AdItemViewHolder(View view) {
                super(view);
                icon = view.findViewById(R.id.imageAppIcon);
                name = view.findViewById(R.id.txtAppName);
                container = view.findViewById(R.id.layoutAd);
            }
        }
    }
}

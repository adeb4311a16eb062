/*
 * Shows the back-press ad entries held in AdCache.adsConfig, with each entry's state choosing the
 * row: state 2 inflates a native-ad container and state 1 a link row with icon, name and divider.
 * Link rows load their icon through ImageLoader and open the entry's link on tap. Ad rows are
 * refilled by rotateAd, which uses the static AdManager.exitCount to pick one of three ad kinds
 * per bind. A null config or list yields no rows.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;

import app.utils.AdCache;
import app.utils.AdClickHandler;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CloseAdsAdapter extends RecyclerView.Adapter {
    private final Activity activity;
    private final DisplayImageOptions imageOptions;

    public CloseAdsAdapter(Activity activity2) {
        activity = activity2;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.img_loading);
        builder.showImageForEmptyUri(R.drawable.no_image);
        builder.showImageOnFail(R.drawable.no_image);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        imageOptions = builder.build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 2 gets the native layout, so the holder casts in onBindViewHolder depend
        // on each entry's state matching its layout.
        if (viewType != 2) {
            return new AdHolder(LayoutInflater.from(activity).inflate(R.layout.layout_item_close_ads, parent, false));
        }
        return new NativeAdHolder(LayoutInflater.from(activity).inflate(R.layout.layout_item_close_ads_native, parent, false));
    }

    // Cycles through the ad types on each call.
    private void rotateAd(RelativeLayout layout) {
        // A rebound or recycled row drops the ad it showed before.
        layout.removeAllViews();
        // The counter is static on AdManager, so the rotation carries on across binds and adapter
        // instances: 0 gives an AdMob native ad, 1 an AdMob banner, and 2 a StartApp banner
        // through showNativeAd's other branch.
        int exitCount = AdManager.exitCount;
        if (exitCount == 0) {
            showNativeAd(layout, true);
        } else if (exitCount == 1) {
            showAdView(layout, true);
        } else {
            showNativeAd(layout, false);
        }
        // Wraps after the choice is made: 2 becomes 3, which exceeds 2 and resets to 0.
        AdManager.exitCount++;
        if (AdManager.exitCount > 2) {
            AdManager.exitCount = 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The fallback is a guard only, since getItemCount reports zero rows in this same case.
        AdsConfig adsConfig = AdCache.adsConfig;
        if (adsConfig == null || adsConfig.getAdvBackDetails() == null) {
            return 1;
        }
        return AdCache.adsConfig.getAdvBackDetails().get(position).getState();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        AdsConfig adsConfig = AdCache.adsConfig;
        if (adsConfig != null && adsConfig.getAdvBackDetails() != null) {
            final AdsConfig.AdItem adDetails = AdCache.adsConfig.getAdvBackDetails().get(position);
            if (adDetails.getState() != 1) {
                rotateAd(((NativeAdHolder) holder).nativeContainer);
            } else {
                // The listener captures this bind's entry, so a recycled holder opens its new
                // link.
                holder.itemView.setOnClickListener(v -> AdClickHandler.openLink(activity, adDetails.getLink()));
                try {
                    String iconAddress = "http://images.example/" + AdCache.adsConfig.getAdvBackDetails().get(position).getIcon();
                    ImageLoader.getInstance().displayImage(iconAddress, ((AdHolder) holder).iconView, imageOptions, new AdImageListener(this), null);
                } catch (OutOfMemoryError e) {
                } catch (Exception e2) {
                    // An OutOfMemoryError is dropped silently and other exceptions are only
                    // logged; either way the name and divider below are still set.
                    e2.printStackTrace();
                }
                ((AdHolder) holder).nameView.setText(AdCache.adsConfig.getAdvBackDetails().get(position).getName());
                // Hides the divider under the last row only, and shows it on a recycled holder.
                if (position == AdCache.adsConfig.getAdvBackDetails().size() - 1) {
                    ((AdHolder) holder).divider.setVisibility(View.GONE);
                } else {
                    ((AdHolder) holder).divider.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Adds either an AdMob banner, whose listener is handed the container, or a StartApp banner;
     * any exception hides the container instead of failing the bind.
     */
    void showAdView(final RelativeLayout adView, boolean isAdmob) {
        try {
            if (isAdmob) {
                adView.addView(AdManager.createBannerAdView(activity, new BannerAdListener(this, adView)));
            } else {
                adView.addView(AdManager.createStartAppBanner(activity));
            }
        } catch (Exception e) {
            adView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        AdsConfig adsConfig = AdCache.adsConfig;
        if (adsConfig == null || adsConfig.getAdvBackDetails() == null) {
            return 0;
        }
        return AdCache.adsConfig.getAdvBackDetails().size();
    }

    /**
     * The AdMob path gives the container a white fill with a 2-pixel coloured border, starts an
     * asynchronous native-ad load into it, and returns early; exceptions hide the container.
     */
    private void showNativeAd(RelativeLayout adView, boolean isAdmob) {
        try {
            if (isAdmob) {
                GradientDrawable gd = new GradientDrawable();
                gd.setColor(Color.WHITE);
                gd.setStroke(2, Color.parseColor("#4267B2"));
                adView.setBackground(gd);
                AdManager.loadNativeAd(activity, adView, new NativeAdLoadListener(this, adView));
                return;
            }
            // Clears any border left by an earlier AdMob fill of this recycled container and shows
            // it again, as a past failure may have set it to GONE.
            adView.setBackground(null);
            adView.setVisibility(View.VISIBLE);
            adView.addView(AdManager.createStartAppBanner(activity));
        } catch (Exception e) {
            adView.setVisibility(View.GONE);
        }
    }

    static class NativeAdHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout nativeContainer;

        NativeAdHolder(View view) {
            super(view);
            nativeContainer = view.findViewById(R.id.nativeView);
        }
    }

    /**
     * Finds the icon, name and divider once per holder so binds don't search the layout again.
     */
    static class AdHolder extends RecyclerView.ViewHolder {
        private final View divider;
        private final ImageView iconView;
        private final TextView nameView;

        AdHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.imageAppIcon);
            nameView = view.findViewById(R.id.txtAppName);
            divider = view.findViewById(R.id.divider);
        }
    }
}

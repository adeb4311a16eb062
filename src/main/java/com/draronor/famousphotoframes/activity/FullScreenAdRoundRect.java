/*
 * Follows the same flow as the other two house ad screens, using the round-rect layout and an
 * image as the close button. It picks the next ad from AdCache.adDetails by the shared
 * AdManager.clickThreshold and shows the icon, name, banner, rating and installs. It finishes with
 * the "resultCode" extra, either after opening the ad's package on a content tap or at once on
 * close.
 */
package com.draronor.famousphotoframes.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.utils.AdCache;
import app.utils.AdClickHandler;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.rest.model.AdsConfig;

import com.bumptech.glide.Glide;

@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdRoundRect extends AppCompatActivity implements View.OnClickListener {

    private AdsConfig.AdsDetail adDetail;
    private Activity activity;
    private int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_round_rect);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                resultCode = bundle.getInt("resultCode", 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reads the current shared index and advances it, wrapping after the last entry (with two
        // ads, 0, 1, 0); an index outside the list makes get throw.
        adDetail = AdCache.adDetails.get(AdManager.clickThreshold);
        AdManager.clickThreshold++;
        if (AdManager.clickThreshold > (AdCache.adDetails.size() - 1))
            AdManager.clickThreshold = 0;

        findViewById(R.id.rootView).setOnClickListener(this);
        ImageView imgAppIcon = findViewById(R.id.imgAppIcon);
        imgAppIcon.setOnClickListener(this);
        TextView txtAppName = findViewById(R.id.txtAppName);
        txtAppName.setOnClickListener(this);
        ImageView imgAppBanner = findViewById(R.id.imgAppBanner);
        imgAppBanner.setOnClickListener(this);
        TextView txtRating = findViewById(R.id.txtRating);
        txtRating.setOnClickListener(this);
        TextView txtInstalls = findViewById(R.id.txtInstalls);
        txtInstalls.setOnClickListener(this);
        ((ImageView) findViewById(R.id.btnClose)).setOnClickListener(this);

        if (adDetail != null) {
            if (!adDetail.getAppIcon().isEmpty()) {
                // Icon and banner paths are joined to a fixed base and loaded asynchronously by
                // Glide; empty paths keep the layout's defaults.
                String iconUrl = "http://cdn.example/" + adDetail.getAppIcon();
                Glide.with(this.getApplicationContext())
                        .load(iconUrl)
                        .into(imgAppIcon);
            }
            if (!adDetail.getAppName().isEmpty()) {
                txtAppName.setText(adDetail.getAppName());
            }
            if (!adDetail.getBanner().isEmpty()) {
                String bannerUrl = "http://cdn.example/" + adDetail.getBanner();
                Glide.with(this.getApplicationContext())
                        .load(bannerUrl)
                        .into(imgAppBanner);
            }
            txtRating.setText(adDetail.getRating());
            txtInstalls.setText(adDetail.getDownload());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAppIcon:
            case R.id.txtAppName:
            case R.id.imgAppBanner:
            case R.id.txtRating:
            case R.id.txtInstalls:
            case R.id.rootView: {
                // A tap counts only when the ad has a package; the link then opens and this screen
                // closes with the stored result code.
                if (adDetail != null && adDetail.getAppPackage() != null) {
                    AdClickHandler.openLink(activity, adDetail.getAppPackage());
                    setResult(resultCode);
                    finish();
                }
                break;
            }
            // Closing returns the same code as a click, so the caller moves on either way.
            case R.id.btnClose: {
                setResult(resultCode);
                finish();
                break;
            }
        }
    }
}

/*
 * Shows one house ad full screen, taken in turn from AdCache.adDetails through the shared index
 * AdManager.clickThreshold. It displays the ad's icon, name, banner, rating, install count and a
 * description of up to two lines. Tapping any ad content opens the ad's package through
 * AdClickHandler and finishes, while the close button only finishes. Both finish with the result
 * code passed in the "resultCode" extra (0 if absent), which the caller's onActivityResult
 * receives along with its request code.
 */
package com.draronor.famousphotoframes.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.utils.AdCache;
import app.utils.AdClickHandler;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.rest.model.AdsConfig;

import com.bumptech.glide.Glide;

@SuppressLint("ClickableViewAccessibility")
public class FullScreenAdBasic extends AppCompatActivity implements View.OnClickListener {

    private AdsConfig.AdsDetail adDetail;
    private Activity activity;
    private int resultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_ad_basic);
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

        // Reads the ad at the shared index, then advances it, wrapping after the last entry; with
        // three ads, successive screens show 0, 1, 2, 0. The index is shared with the other two
        // house ad layouts, and the list must hold an entry at that index or get throws.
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
        TextView txtDescription1 = findViewById(R.id.txtDescription1);
        txtDescription1.setOnClickListener(this);
        TextView txtDescription2 = findViewById(R.id.txtDescription2);
        txtDescription2.setOnClickListener(this);
        ((LinearLayout) findViewById(R.id.btnClose)).setOnClickListener(this);

        if (adDetail != null) {
            if (!adDetail.getAppIcon().isEmpty()) {
                // Icon and banner are relative paths joined to a fixed base. Glide loads them
                // asynchronously with the application context, so the views fill in after onCreate
                // returns.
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
            // Rating and installs are set without an emptiness check, unlike the fields above.
            txtRating.setText(adDetail.getRating());
            txtInstalls.setText(adDetail.getDownload());
            if (!adDetail.getDescription().isEmpty()) {
                // The description is split on periods: the first sentence goes to the first line
                // and the second to the second line. A single sentence takes the first line alone.
                // Sentences after the second are ignored, since i greater than 1 keeps reading
                // index 1.
                String[] descSplit = adDetail.getDescription().split("\\.");
                // String.split drops trailing empty pieces, so a description ending in one period,
                // such as "Nice app.", also arrives here as a single sentence.
                if (descSplit.length == 1) {
                    txtDescription1.setText(descSplit[0]);
                    txtDescription2.setVisibility(View.GONE);
                } else {
                    for (int i = 0; i < descSplit.length; i++) {
                        if (i == 0) {
                            if (!descSplit[0].isEmpty())
                                txtDescription1.setText(descSplit[0]);
                            else
                                txtDescription1.setVisibility(View.GONE);
                        } else {
                            if (!descSplit[1].isEmpty())
                                txtDescription2.setText(descSplit[1]);
                            else
                                txtDescription2.setVisibility(View.GONE);
                        }
                    }
                }
            }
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
            case R.id.txtDescription1:
            case R.id.txtDescription2:
            case R.id.rootView: {
                // Without an ad or a package, the tap does nothing and the ad stays open;
                // otherwise the link is opened first and this activity finishes behind it.
                if (adDetail != null && adDetail.getAppPackage() != null) {
                    AdClickHandler.openLink(activity, adDetail.getAppPackage());
                    setResult(resultCode);
                    finish();
                }
                break;
            }
            case R.id.btnClose: {
                // Close returns the same result code as a click, so the caller cannot tell them
                // apart by code.
                setResult(resultCode);
                finish();
                break;
            }
        }
    }
}

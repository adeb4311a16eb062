/*
 * Builds the exit confirmation dialog once, in the constructor, and shows it on request. The
 * custom view shows a rating prompt in place of the suggested-app pager when the stored counter is
 * zero and the app is not marked as rated. The suggested app comes from AdCache.adDetails at
 * AdManager.clickThreshold, a shared index that each construction advances and wraps. populateApps
 * turns that entry into a one-item list and sets up the auto-scrolling pager after the constructor
 * returns.
 */
package d.g.a.a.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;

import app.utils.AdCache;

import java.util.ArrayList;
import java.util.List;

public class ExitAppDialog {

    Activity activity;
    public ExitDialog dialog;
    public List<SuggestedApp> suggestedApps;
    private SuggestedAppsAdapter adapter;
    private View rateView;
    private AutoScrollViewPager pager;
    private AdsConfig.AdsDetail appInfo;

    public ExitAppDialog(Activity activity) {

        this.activity = activity;
        ExitDialog.Builder builder = new ExitDialog.Builder(activity);
        builder.setView(R.layout.dialog_exit_app, false);
        builder.setTitle(R.string.dialog_exit);
        builder.setNegativeText(R.string.dialog_cancel);

        builder.setTitleColor(R.color.red_popup);
        builder.setPositiveColor(R.color.colorPrimary);
        builder.setNegativeColor(R.color.md_material_blue_600);

        builder.setCallback(new ExitCallback(this, activity));
        dialog = builder.build();

        View view = dialog.getCustomView();
        rateView = view.findViewById(R.id.rlReviewApp);
        pager = view.findViewById(R.id.view_pager);
        // The rating panel starts hidden; only the branch below can show it.
        rateView.setVisibility(View.GONE);

        int exitAppRating = Prefs.getInt(activity, "open_exit_app_rating", 0);

        // A positive counter is incremented and saved with no prompt; for example, 3 becomes 4.
        // Only a zero counter can lead to the prompt, which also requires rated_app to be unset.
        if (exitAppRating > 0) {
            exitAppRating++;
            Prefs.putInt(activity, "open_exit_app_rating", exitAppRating);
        } else {
            if (!Prefs.getBoolean(activity, "rated_app", false)) {
                pager.setVisibility(View.GONE);
                rateView.setVisibility(View.VISIBLE);
                ((TextView) view.findViewById(R.id.tvHelpRateAppTip)).setText(activity.getString(R.string.app_name) + "!");
                view.findViewById(R.id.playstore).setOnClickListener(new PlayStoreClickListener(this));
                RatingBar ratingBar = view.findViewById(R.id.ratingBar);
                ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
            }
        }
        suggestedApps = new ArrayList<>();
        // Requires adDetails to hold an entry at the current index. With three entries, index 2 is
        // used, the counter becomes 3, which exceeds 2, and the next dialog starts again at 0.
        appInfo = AdCache.adDetails.get(AdManager.clickThreshold);
        AdManager.clickThreshold++;
        if (AdManager.clickThreshold > AdCache.adDetails.size() - 1) {
            AdManager.clickThreshold = 0;
        }
        populateApps();
    }

    private void populateApps() {
        suggestedApps = new ArrayList<>();

        SuggestedApp app = new SuggestedApp();
        app.name = appInfo.getAppName();
        app.pictureUrl = "http://assets.example/" + appInfo.getBanner();
        app.description = appInfo.getDescription();
        app.installs = appInfo.getDownload();
        app.rating = appInfo.getRating();
        app.iconUrl = "http://assets.example/" + appInfo.getAppIcon();
        app.storeLink = "https://play.google.com/store/apps/details?id=" + appInfo.getAppPackage();

        // The entry is skipped only when its packageName contains this app's package name; nothing
        // above assigns packageName.
        if (!(app.packageName != null && app.packageName.contains(activity.getPackageName()))) {
            suggestedApps.add(app);
        }

        // post defers the adapter and auto-scroll setup to the pager's message queue, after the
        // constructor has returned. The pager then cycles through its pages every 2000 ms.
        pager.post(() -> {
            adapter = new SuggestedAppsAdapter(activity, suggestedApps);
            pager.setAdapter(adapter);
            pager.startAutoScroll();
            pager.setCycle(true);
            pager.setInterval(2000);
        });
    }

    public void show() {
        dialog.show();
    }
}

/*
 * Builds one App Hub tab page as a plain list: the tab's app groups are looked up in the static
 * hub data of AppsHubActivity, and for each group a banner row is inflated, followed by one row
 * per app, with images loaded through Glide. Every row's tap stores that app's link in link and
 * hands the click to the shared ad click listener.
 */
package app.sticker.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.draronor.famousphotoframes.activity.AppsHubActivity;
import com.draronor.famousphotoframes.rest.model.HomeConfig;
import com.draronor.famousphotoframes.vq1.R;

import java.util.ArrayList;

/**
 * One page of the App Hub: the app groups of one tab of AppsHubActivity.hubData ("Home", "Top",
 * "New", or the category at position - fixedTabCount). A tap on a group or on one of its apps opens
 * that app in the store.
 */
public class AppHubFragment extends Fragment {

    /**
     * Argument keys: newInstance writes them and groupsOfTab reads them, so the fragment must be
     * made through newInstance or requireArguments throws.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_TITLE = "title";
    private static final String ARG_FIXED_TABS = "fixedTabCount";

    Activity activity;
    /**
     * Link of the last tapped row, set just before the click is handed to AdCountClickListener,
     * which is given this fragment.
     */
    String link;

    public static Fragment newInstance(int position, String title, int fixedTabCount) {
        AppHubFragment fragment = new AppHubFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putString(ARG_TITLE, title);
        args.putInt(ARG_FIXED_TABS, fixedTabCount);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses the tab's list. Tabs from fixedTabCount on are categories counted from zero: with 3
     * fixed tabs, position 4 is category 1. Below that, the title picks Home or Top, and any other
     * title gets the new apps.
     */
    private ArrayList<HomeConfig.AppGroup> groupsOfTab() {
        HomeConfig hubData = AppsHubActivity.hubData;
        int position = requireArguments().getInt(ARG_POSITION);
        String title = requireArguments().getString(ARG_TITLE);
        int fixedTabCount = requireArguments().getInt(ARG_FIXED_TABS);
        // Before the hub data has loaded, the page is built empty rather than failing.
        if (hubData == null) {
            return new ArrayList<>();
        }
        if (position >= fixedTabCount) {
            return hubData.getCatDetail().get(position - fixedTabCount).getCatArray();
        }
        if ("Home".equals(title)) {
            return hubData.getHome();
        }
        if ("Top".equals(title)) {
            return hubData.getTop();
        }
        return hubData.getNewApps();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_app_hub, container, false);
        LinearLayout appList = view.findViewById(R.id.appList);
        ArrayList<HomeConfig.AppGroup> groups = groupsOfTab();
        // The chosen list may itself be null in the data, which leaves the inflated page empty.
        if (groups == null) {
            return view;
        }
        for (HomeConfig.AppGroup group : groups) {
            View groupView = inflater.inflate(R.layout.item_app_hub_group, appList, false);
            Glide.with(activity).load("http://cdn.example/" + group.getBanner()).into((ImageView) groupView.findViewById(R.id.imgBanner));
            ((TextView) groupView.findViewById(R.id.txtGroupName)).setText(group.getAppName());
            groupView.setOnClickListener(v -> openApp(v, group.getAppPackage()));
            appList.addView(groupView);
            // A group without an apps list shows only its banner row.
            if (group.getApps() == null) {
                continue;
            }
            for (HomeConfig.AppGroup.AppEntry app : group.getApps()) {
                View appView = inflater.inflate(R.layout.item_app_hub_app, appList, false);
                Glide.with(activity).load("http://cdn.example/" + app.getIcon()).into((ImageView) appView.findViewById(R.id.imgAppIcon));
                ((TextView) appView.findViewById(R.id.txtAppName)).setText(app.getName());
                appView.setOnClickListener(v -> openApp(v, app.getLink()));
                appList.addView(appView);
            }
        }
        return view;
    }

    /** The tapped app becomes the link the shared ad click listener opens (and counts). */
    private void openApp(View view, String appLink) {
        link = appLink;
        new AdCountClickListener(this).onClick(view);
    }
}

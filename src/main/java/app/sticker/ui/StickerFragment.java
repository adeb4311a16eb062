/*
 * Shows sticker categories as a tabbed pager, with one OverlayGridFragment page per category in
 * the list given to the constructor. Each tab is a custom view that holds a remotely loaded icon
 * and the category name. The constructor stores the selection callback and the list and builds the
 * image options. onViewCreated finds the tab strip, pager and ad container, then wires the tabs
 * and the pages. onStart fills the ad container with a banner when the network checker reports a
 * connection and hides it otherwise, and onStop empties it again.
 */
package app.sticker.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.rest.model.OverlayConfig;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import app.gesture.FrameSelectListener;
import app.network.NetworkChecker;

import java.util.ArrayList;

public class StickerFragment
        extends Fragment {

    /**
     * Captured in onCreateView and used by showAd as the context for the ad views it creates.
     */
    private FragmentActivity activity;
    private FrameSelectListener callback;
    private RelativeLayout adContainer;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    /**
     * Drives both the tabs and the pages: createTabView and createStickerFragment index into it by
     * the same position.
     */
    private ArrayList<OverlayConfig.OverlayCategory> stickerItems;
    private DisplayImageOptions imageOptions;

    /** The system re-creates the fragment through this one; the editor then closes it. */
    public StickerFragment() {
        this(null, new ArrayList<>());
    }

    /**
     * The image options show a loading placeholder, fall back to no_image for an empty URI or a
     * failed load, cache in memory and on disk, honour EXIF orientation and decode to 32-bit ARGB.
     */
    @SuppressLint("ValidFragment")
    public StickerFragment(FrameSelectListener callback, ArrayList<OverlayConfig.OverlayCategory> stickerItems) {
        this.callback = callback;
        this.stickerItems = stickerItems;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.img_loading);
        builder.showImageForEmptyUri(R.drawable.no_image);
        builder.showImageOnFail(R.drawable.no_image);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        this.imageOptions = builder.build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is stored before the view exists, so it is already set when onStart later
        // calls showAd.
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Any exception here is swallowed, so a failing connectivity check or a missing
            // container simply leaves the ad area untouched.
            if (NetworkChecker.isConnected())
                showAd(true);
            else
                adContainer.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // The banner views are cleared on every stop, so the next onStart adds a fresh banner
            // instead of stacking a second one.
            adContainer.removeAllViews();
        } catch (Exception e) {
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adContainer = (RelativeLayout) view.findViewById(R.id.adView);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.viewpager_tab);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // The tab view factory and page listener are installed before setupPager calls
        // setViewPager, which is the call that creates the tabs.
        setupTabs();
        setupPager();
        // Retaining the instance keeps the callback and category list passed to the constructor
        // across configuration changes.
        setRetainInstance(true);
    }

    /**
     * With true, it adds a banner that reports to BannerAdListener; with false, it adds the other
     * banner. If either factory throws, the container is hidden.
     */
    void showAd(boolean bannerAd) {
        try {
            if (bannerAd) {
                adContainer.addView(AdManager.createBannerAdView(activity, new BannerAdListener(this)));
            } else {
                adContainer.addView(AdManager.createStartAppBanner(activity));
            }
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);
        }
    }

    private void setupTabs() {
        // The adapter argument is ignored; each tab is built purely from stickerItems at the same
        // position as its page.
        tabLayout.setCustomTabView((container, position, adapter) -> createTabView(container, position));
        tabLayout.setOnPageChangeListener(new PagerPageChangeListener(StickerFragment.this));
    }

    private View createTabView(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_icon, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView textView = (TextView) view.findViewById(R.id.textView);

        // The icon path from the category is appended to a fixed server prefix and loaded
        // asynchronously; ImageLoadListener receives the load events.
        String url = "http://frames-server.example/" + stickerItems.get(position).getIcon();
        ImageLoader.getInstance().displayImage(url, imageView, imageOptions, new ImageLoadListener(this), null);
        textView.setText(stickerItems.get(position).getCategory());

        return view;
    }

    private void setupPager() {
        StickerPagerAdapter adapter = new StickerPagerAdapter(getChildFragmentManager());
        // Every page gets the same title; the visible tab content comes from createTabView, not
        // from getPageTitle.
        for (int i = 0; i < stickerItems.size(); i++) {
            adapter.addFragment(createStickerFragment(i), "FragmentOverlay");
        }
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    private Fragment createStickerFragment(int position) {
        return new OverlayGridFragment(callback, stickerItems.get(position), true);
    }

    /**
     * Keeps pre-built page fragments and their titles in two parallel lists. addFragment appends
     * to both, so a given index refers to the same page in each.
     */
    static class StickerPagerAdapter extends FragmentPagerAdapter {

        private final ArrayList<Fragment> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        StickerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in setupPager rather than creating a new one.
            return fragments.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}

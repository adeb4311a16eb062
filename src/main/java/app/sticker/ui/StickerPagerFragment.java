/*
 * Shows sticker categories as pages of a ViewPager under a SmartTabLayout, next to an ad
 * container. onViewCreated finds the views, installs the tab factory, then fills the pager with
 * one StickerGridFragment per category and binds the tabs to it; each tab shows the category's
 * icon, loaded through ImageLoader, and its name. The ad container is filled in onStart when the
 * device is connected and emptied in onStop, so each start loads a new ad. The instance is
 * retained across configuration changes.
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
import com.draronor.famousphotoframes.rest.model.StickerConfig;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import app.gesture.PaintClickListener;
import app.network.NetworkChecker;

import java.util.ArrayList;

public class StickerPagerFragment extends Fragment {

    /**
     * Handed unchanged to every page fragment.
     */
    private PaintClickListener stickerProvider;
    private ArrayList<StickerConfig.StickerCategory> stickers;
    private FragmentActivity activity;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private DisplayImageOptions displayOptions;
    /**
     * Chooses the tab layout and is passed on to each page.
     */
    private boolean landscape;
    private RelativeLayout adContainer;

    /** The system re-creates the fragment through this one; the editor then closes it. */
    public StickerPagerFragment() {
        // An empty list means setupViewPager adds no pages and no tabs are built.
        this(null, new ArrayList<>(), false);
    }

    @SuppressLint("ValidFragment")
    public StickerPagerFragment(PaintClickListener stickerProvider, ArrayList<StickerConfig.StickerCategory> stickers, boolean landscape) {
        this.stickerProvider = stickerProvider;
        this.stickers = stickers;
        // One set of display options serves every tab icon: loading placeholder, no_image on an
        // empty address or failure, memory and disk caching, EXIF orientation and ARGB_8888.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.img_loading);
        builder.showImageForEmptyUri(R.drawable.no_image);
        builder.showImageOnFail(R.drawable.no_image);
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true);
        builder.considerExifParams(true);
        builder.bitmapConfig(Bitmap.Config.ARGB_8888);
        this.displayOptions = builder.build();
        this.landscape = landscape;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_sticker, container, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // adContainer is assigned in onViewCreated, which runs before onStart; any exception
            // here, from the network check or the ad, is swallowed.
            if (NetworkChecker.isConnected()) {
                showAd(true, false);
            } else {
                adContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Clearing the container means the next onStart does not stack a second banner on the
            // old one.
            adContainer.removeAllViews();
        } catch (Exception e) {

        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedIanstanceState) {
        super.onViewCreated(view, savedIanstanceState);
        adContainer = (RelativeLayout) view.findViewById(R.id.adView);
        tabLayout = (SmartTabLayout) view.findViewById(R.id.viewpager_tab);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // setupTabs runs before setupViewPager because the custom tab factory must be in place
        // when setViewPager builds the tabs.
        setupTabs();
        setupViewPager();
        setRetainInstance(true);
    }

    /**
     * The flags pick one of three paths. With cb1, AdManager.loadAd fills the container and, if
     * nothing loaded, showAd runs again with both flags false, which adds a plain ad view. With
     * cb2, the added ad view's callback hides the container on failure. Any exception hides the
     * container.
     */
    private void showAd(boolean cb1, boolean cb2) {
        try {
            if (cb1) {
                AdManager.loadAd(this.activity, adContainer, new AdManager.AdLoadListener() {
                    @Override
                    public void onAdLoaded(boolean loaded) {
                        if (loaded) {

                        } else {
                            showAd(false, false);

                        }
                    }
                });
            } else if (cb2) {
                adContainer.addView(AdManager.createAdView(activity, new AdManager.ResultCallBack() {
                    @Override
                    public void callBack(boolean success) {
                        if (success) {
                        } else {
                            adContainer.setVisibility(View.GONE);
                        }
                    }
                }));
            } else {
                adContainer.addView(AdManager.createAdView(activity));
            }
        } catch (Exception e) {
            adContainer.setVisibility(View.GONE);

        }
    }

    private void setupTabs() {
        // Each tab is built by createTabView from its position alone; the adapter argument is
        // ignored, so the tab shows the category name rather than getPageTitle.
        tabLayout.setCustomTabView((container, position, adapter) -> createTabView(container, position));
        tabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }
        });
    }

    /**
     * position indexes stickers directly, so it matches the order in which setupViewPager added
     * the pages.
     */
    private View createTabView(ViewGroup container, int newPosition) {
        View tabView;
        if (landscape)
            tabView = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_icon_landscape, container, false);
        else
            tabView = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_icon, container, false);
        ImageView imageView = (ImageView) tabView.findViewById(R.id.imageView);
        TextView textTabView = (TextView) tabView.findViewById(R.id.textView);
        // The icon address is a fixed host joined with the category's icon path.
        String url = "http://media.example/" + stickers.get(newPosition).getIcon();
        ImageLoader.getInstance().displayImage(url, imageView, this.displayOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

            }
        }, null);
        textTabView.setText(this.stickers.get(newPosition).getCategoryName());
        return tabView;
    }

    private void setupViewPager() {
        StickerPagerAdapter adapter = new StickerPagerAdapter(getChildFragmentManager());
        // Page i holds category i, which keeps tabs and pages aligned; every title is the same
        // constant.
        for (int i = 0; i < this.stickers.size(); i++) {
            adapter.addFragment(createFragment(i), "FragmentSticker");
        }
        this.viewPager.setAdapter(adapter);
        this.tabLayout.setViewPager(this.viewPager);
    }

    private Fragment createFragment(int position) {
        return new StickerGridFragment(stickerProvider, this.stickers.get(position), false, landscape);
    }

    /**
     * Holds pages created up front; fragments and stickerTabIcons are parallel lists that
     * addFragment keeps at equal length, so one position indexes both.
     */
    static class StickerPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<Fragment> fragments = new ArrayList();
        private final ArrayList<String> stickerTabIcons = new ArrayList();

        StickerPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance instead of creating one, so each position maps to the
            // fragment added for it.
            return this.fragments.get(position);
        }

        void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.stickerTabIcons.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.stickerTabIcons.get(position);
        }
    }
}

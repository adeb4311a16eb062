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

import c.k.a.h_2;
import c.k.a.k;
import c.k.a.o;
import c.k.a.z;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.rest.model.OverlayData;

import d.f.a.b.j;
import app.gesture.FrameSelectListener;
import app.network.NetworkChecker;

import java.util.ArrayList;

/**
 * Hosts one pager page per sticker category, each page paired with a tab that shows the category
 * icon and name.
 */
public class StickerFragment
        extends h_2 {

    private k activity;
    private FrameSelectListener callback;
    private RelativeLayout adContainer;
    private ViewPager viewPager;
    private SmartTabLayout tabLayout;
    private ArrayList<OverlayData.OverlayCategory> stickerItems;
    private d.f.a.b.h_2 imageOptions;

    /**
     * The callback and category list come in through the constructor rather than arguments.
     * Retaining the instance keeps them across configuration changes.
     */
    @SuppressLint("ValidFragment")
    public StickerFragment(FrameSelectListener callback, ArrayList<OverlayData.OverlayCategory> stickerItems) {
        this.callback = callback;
        this.stickerItems = stickerItems;

        // Shared display options for tab icons: a loading placeholder, a no_image fallback on
        // empty or failed loads, and ARGB_8888 decoding.
        d.f.a.b.h_2.a_2 builder = new d.f.a.b.h_2.a_2();
        builder.c(R.drawable.img_loading);
        builder.a(R.drawable.no_image);
        builder.b(R.drawable.no_image);
        builder.a(true);
        builder.b(true);
        builder.c(true);
        builder.a(Bitmap.Config.ARGB_8888);
        this.imageOptions = builder.a();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        return inflater.inflate(R.layout.fragment_sticker, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Any failure while attaching or hiding the ad is ignored, so the sticker UI still
            // shows.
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
            // The ad view is removed on stop and added again in onStart, so banners do not stack
            // up.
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

        setupTabs();
        setupPager();
        setRetainInstance(true);
    }

    private void showAd(boolean bannerAd) {
        try {
            if (bannerAd) {
                adContainer.addView(AdManager.createBannerAdView(activity, new BannerAdListener(this)));
            } else {
                adContainer.addView(AdManager.createStartAppBanner(activity));
            }
        } catch (Exception e) {
            // If the ad cannot be created, its space is collapsed.
            adContainer.setVisibility(View.GONE);
        }
    }

    private void setupTabs() {
        tabLayout.setCustomTabView((container, position, adapter) -> createTabView(container, position));
        tabLayout.setOnPageChangeListener(new PagerPageChangeListener(StickerFragment.this));
    }

    private View createTabView(final ViewGroup container, final int position) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_icon, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        TextView textView = (TextView) view.findViewById(R.id.textView);

        // The category icon is a path relative to the server root.
        String url = "http://frames-server.example/" + stickerItems.get(position).getIcon();
        j.a().a(url, imageView, imageOptions, new ImageLoadListener(this), null, true);
        textView.setText(stickerItems.get(position).getCategory());

        return view;
    }

    private void setupPager() {
        StickerPagerAdapter adapter = new StickerPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < stickerItems.size(); i++) {
            // Pages are created in category order, so page i matches tab i and
            // stickerItems.get(i).
            adapter.addFragment(createStickerFragment(i), "FragmentOverlay");
        }
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
    }

    private h_2 createStickerFragment(int position) {
        return new StickerGridFragment4(callback, stickerItems.get(position), true);
    }

    static class StickerPagerAdapter extends z {

        /**
         * Parallel lists: the fragment and title at the same index belong to the same page.
         */
        private final ArrayList<h_2> fragments = new ArrayList<>();
        private final ArrayList<String> titles = new ArrayList<>();

        StickerPagerAdapter(o fm) {
            super(fm);
        }

        @Override
        public int a() {
            return fragments.size();
        }

        @Override
        public h_2 c(int position) {
            return fragments.get(position);
        }

        void addFragment(h_2 fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence a(int position) {
            return titles.get(position);
        }
    }
}

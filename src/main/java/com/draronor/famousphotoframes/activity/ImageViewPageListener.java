package com.draronor.famousphotoframes.activity;

import androidx.viewpager.widget.ViewPager;

/**
 * Tells the viewer which picture its pager shows now.
 */
class ImageViewPageListener extends ViewPager.SimpleOnPageChangeListener {
    final ImageViewActivity activity;

    ImageViewPageListener(ImageViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Runs for swipes and for programmatic page changes alike. The position is the zero-based
        // page index.
        activity.showPage(position);
    }
}

package com.draronor.famousphotoframes.vq1.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The album viewer's pager of saved images.
 */
public class ExtendedViewPager extends ViewPager {

    /**
     * There is only the layout constructor. Paging is ViewPager's own.
     */
    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.draronor.famousphotoframes.vq1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The touch pad of the effect and adjust screens: a RelativeLayout whose touch listener receives
 * every touch that no child takes.
 */
public class CustomRelativeLayout extends RelativeLayout {

    /**
     * There is only the layout constructor. Layout and touch handling are RelativeLayout's own.
     */
    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

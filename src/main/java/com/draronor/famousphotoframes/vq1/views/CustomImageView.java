package com.draronor.famousphotoframes.vq1.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's picture layer; it is moved, scaled and rotated by a TransformTouchListener.
 */
public class CustomImageView extends ImageView {

    /**
     * There is only the layout constructor, so this view cannot be built from code with a Context
     * alone.
     */
    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

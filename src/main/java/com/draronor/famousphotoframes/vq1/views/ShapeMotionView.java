package com.draronor.famousphotoframes.vq1.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;

/**
 * The blur-shape screen's ShapeView: a sharp photo inside a movable shape over a blurred copy.
 */
public class ShapeMotionView extends ShapeView {

    public ShapeMotionView(Context context) {
        super(context);
    }

    /**
     * Does the same as setup.
     */
    public void setImages(Bitmap photo, Bitmap mask, Bitmap frame, Bitmap background, Paint backgroundPaint) {
        setup(photo, mask, frame, background, backgroundPaint);
    }

    /**
     * Changes only the shape, which is centred again at the next draw.
     */
    public void setMasks(Bitmap mask, Bitmap frame) {
        setShape(mask, frame);
    }

    /**
     * Returns null when the picture cannot be made, as getResultBitmap does.
     */
    public Bitmap getBitmap() {
        return getResultBitmap();
    }
}

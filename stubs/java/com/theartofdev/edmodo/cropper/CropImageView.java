// Stand-in for Android-Image-Cropper's CropImageView (not served here): shows a bitmap and crops it.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the bitmap fitted in the view with its crop window drawn over it. With a fixed aspect ratio
 * the window is the largest centred rectangle of that ratio; otherwise it is the whole image.
 * getCroppedImage returns the pixels under the window.
 */
public class CropImageView extends ImageView {

    public enum Guidelines {
        ON_TOUCH
    }

    private Bitmap bitmap;
    private boolean fixedAspectRatio;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0x88000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(int resId) {
        // A resource image makes getCroppedImage give null here; the library decodes the resource
        // and crops it.
        this.bitmap = null;
        super.setImageResource(resId);
    }

    /** Guidelines show only while the window is dragged, and this window is not dragged. */
    public void setGuidelines(Guidelines guidelines) {
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    /**
     * Does not turn on the fixed ratio, unlike the library, which sets it here.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        invalidate();
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        Rect r = cropRect();
        return Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
    }

    /** The crop window in bitmap pixels. */
    private Rect cropRect() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (!fixedAspectRatio) {
            return new Rect(0, 0, w, h);
        }
        int cw = w;
        int ch = Math.round((float) w * aspectRatioY / aspectRatioX);
        if (ch > h) {
            ch = h;
            cw = Math.round((float) h * aspectRatioX / aspectRatioY);
        }
        cw = Math.max(1, Math.min(cw, w));
        ch = Math.max(1, Math.min(ch, h));
        int left = (w - cw) / 2;
        int top = (h - ch) / 2;
        return new Rect(left, top, left + cw, top + ch);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF window = new RectF(cropRect());
        getImageMatrix().mapRect(image);
        getImageMatrix().mapRect(window);
        image.offset(getPaddingLeft(), getPaddingTop());
        window.offset(getPaddingLeft(), getPaddingTop());
        canvas.drawRect(image.left, image.top, image.right, window.top, dimPaint);
        canvas.drawRect(image.left, window.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, image.right, window.bottom, dimPaint);
        canvas.drawRect(window, borderPaint);
    }
}

package com.draronor.famousphotoframes.vq1.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A photo shown through a shape: the background copy (drawn with the given paint, e.g. grey) fills
 * the view, the photo shows only where the shape's mask is opaque, and the shape's frame is drawn
 * over it. One finger moves the shape, two fingers scale it.
 */
public class ShapeView extends View {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix shapeMatrix = new Matrix();
    private final RectF viewRect = new RectF();
    private Bitmap photo;
    private Bitmap mask;
    private Bitmap frame;
    private Bitmap background;
    private Paint backgroundPaint;
    private boolean fitShape;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public ShapeView(Context context) {
        super(context);
        // DST_IN keeps the layer's pixels only where the mask is opaque.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * @param mask the shape, only its alpha is used
     * @param frame drawn over the shape, at the mask's size
     * @param backgroundPaint paint for the background, may be null
     */
    public void setup(Bitmap photo, Bitmap mask, Bitmap frame, Bitmap background, Paint backgroundPaint) {
        this.photo = photo;
        this.background = background;
        this.backgroundPaint = backgroundPaint;
        setShape(mask, frame);
        // The view measures itself from the photo, so a new photo needs a new layout.
        requestLayout();
    }

    public void setShape(Bitmap mask, Bitmap frame) {
        // kept as ARGB: the callers pass extractAlpha() masks (ALPHA_8), which Robolectric's
        // graphics do not apply as a DST_IN mask
        this.mask = mask.copy(Bitmap.Config.ARGB_8888, false);
        this.frame = frame;
        // placed when next drawn, once the view has its size
        this.fitShape = true;
        invalidate();
    }

    /**
     * The picture as shown, at view size, or null when it cannot be made.
     */
    public Bitmap getResultBitmap() {
        try {
            // createBitmap fails on a zero-size view, and the catch turns that into null.
            Bitmap result = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(result));
            return result;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.photo == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Asks for the photo's pixel size, limited by what the parent allows.
        setMeasuredDimension(resolveSize(this.photo.getWidth(), widthMeasureSpec), resolveSize(this.photo.getHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.photo == null || this.mask == null)
            return;
        this.viewRect.set(0, 0, getWidth(), getHeight());
        if (this.fitShape) {
            // the shape fits the view, centred
            this.shapeMatrix.setRectToRect(new RectF(0, 0, this.mask.getWidth(), this.mask.getHeight()), this.viewRect, Matrix.ScaleToFit.CENTER);
            this.fitShape = false;
        }
        if (this.background != null)
            canvas.drawBitmap(this.background, null, this.viewRect, this.backgroundPaint != null ? this.backgroundPaint : this.bitmapPaint);
        // The mask works on this layer alone, so the background drawn before it stays whole.
        int layer = canvas.saveLayer(this.viewRect, null);
        // the photo shows only inside the shape's area (the mask cuts it within that area only)
        RectF shapeRect = new RectF(0, 0, this.mask.getWidth(), this.mask.getHeight());
        this.shapeMatrix.mapRect(shapeRect);
        canvas.clipRect(shapeRect);
        // The photo is stretched over the whole view. The shape only decides which part of it
        // shows.
        canvas.drawBitmap(this.photo, null, this.viewRect, this.bitmapPaint);
        canvas.drawBitmap(this.mask, this.shapeMatrix, this.maskPaint);
        canvas.restoreToCount(layer);
        // Drawn after the layer is restored, so the mask does not cut the frame.
        if (this.frame != null) {
            // the frame is stretched over the mask's area
            canvas.save();
            canvas.concat(this.shapeMatrix);
            canvas.drawBitmap(this.frame, null, new RectF(0, 0, this.mask.getWidth(), this.mask.getHeight()), this.bitmapPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With two or more fingers, only the first two count. Their midpoint moves the shape and
        // their distance scales it.
        int count = event.getPointerCount();
        float x = event.getX(0);
        float y = event.getY(0);
        float span = 0;
        if (count > 1) {
            x = (x + event.getX(1)) / 2;
            y = (y + event.getY(1)) / 2;
            span = (float) Math.hypot(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                this.shapeMatrix.postTranslate(x - this.lastX, y - this.lastY);
                // For example, a span growing from 200 to 300 pixels scales the shape by 1.5
                // around the midpoint.
                if (count > 1 && this.lastSpan > 0)
                    this.shapeMatrix.postScale(span / this.lastSpan, span / this.lastSpan, x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the remaining finger goes on from where it is
                int index = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(index);
                y = event.getY(index);
                span = 0;
                break;
        }
        // Every event, including DOWN and POINTER_DOWN, resets the reference point and span, so an
        // added finger causes no jump.
        this.lastX = x;
        this.lastY = y;
        this.lastSpan = span;
        // All touches are consumed, so views behind this one never get them.
        return true;
    }
}

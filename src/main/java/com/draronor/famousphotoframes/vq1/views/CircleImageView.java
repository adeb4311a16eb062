package com.draronor.famousphotoframes.vq1.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image cropped to the largest circle that fits the view, with a coloured ring around it.
 */
public class CircleImageView extends ImageView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // CENTER_CROP fills the whole view, so the circular clip never shows empty corners inside
        // the ring.
        setScaleType(ScaleType.CENTER_CROP);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        // The ring is 2 dp wide. At density 3 that is 6 pixels.
        this.borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        // The ring is transparent until setBorderColor is called, so by default none shows.
        this.borderPaint.setColor(0);
    }

    public void setBorderColor(int color) {
        this.borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The smaller half-side is used, so a 200x100 view gets a circle of radius 50.
        float radius = Math.min(cx, cy);
        this.circle.reset();
        this.circle.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(this.circle);
        super.onDraw(canvas);
        // Restoring drops the clip, so the ring drawn afterwards is not cut at the circle's edge.
        canvas.restore();
        // the ring lies just inside the circle so it is not clipped by the view bounds
        canvas.drawCircle(cx, cy, radius - this.borderPaint.getStrokeWidth() / 2, this.borderPaint);
    }
}

package com.draronor.famousphotoframes.vq1.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.draronor.famousphotoframes.activity.ImageEditingActivity;

import java.util.ArrayList;

/**
 * The magic brush layer. In PAINT mode a finger stamps the brush images, one after another, along
 * its path; in ERASE mode it wipes painted pixels under a round eraser whose width is the eraser
 * bar's value in dp; in FALSE mode touches pass through. The pen size n makes stamps 1/n of the
 * view's smaller side, so smaller values give bigger stamps.
 */
public class PaintView extends View {

    public enum Mode {FALSE, PAINT, ERASE}

    public Mode mode = Mode.FALSE;
    private final Paint stampPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<Bitmap> brushes = new ArrayList<>();
    private Bitmap layer;
    private Canvas layerCanvas;
    private int penBrushSize = 10;
    private int nextBrush;
    private float lastX;
    private float lastY;

    public PaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.eraserPaint.setStyle(Paint.Style.STROKE);
        this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setBrushes(ArrayList<Bitmap> brushes) {
        // The list is copied, so later changes to the caller's list do not affect painting. The
        // stamp cycle restarts.
        this.brushes = new ArrayList<>(brushes);
        this.nextBrush = 0;
    }

    public void setPenBrushSize(int size) {
        this.penBrushSize = size;
    }

    public void clear() {
        // Every pixel becomes transparent. The layer keeps its size.
        if (this.layer != null)
            this.layer.eraseColor(0);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // A zero size keeps the current layer and its painting.
        if (w <= 0 || h <= 0)
            return;
        Bitmap old = this.layer;
        this.layer = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        this.layerCanvas = new Canvas(this.layer);
        // The old painting is kept centred. When the view shrinks, its edges are cut off.
        if (old != null)
            this.layerCanvas.drawBitmap(old, (w - oldw) / 2f, (h - oldh) / 2f, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.layer != null)
            canvas.drawBitmap(this.layer, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.mode == Mode.FALSE || this.layer == null)
            return false;
        float x = event.getX();
        float y = event.getY();
        int action = event.getActionMasked();
        if (this.mode == Mode.PAINT && !this.brushes.isEmpty()) {
            // The minimum of 1 avoids dividing by zero. For example, a 1080x1920 view with pen
            // size 10 gives 108-pixel stamps.
            float size = Math.min(getWidth(), getHeight()) / (float) Math.max(1, this.penBrushSize);
            if (action == MotionEvent.ACTION_DOWN) {
                stamp(x, y, size);
            } else if (action == MotionEvent.ACTION_MOVE) {
                // stamps one stamp size apart along the line from the last stamp
                float distance = (float) Math.hypot(x - this.lastX, y - this.lastY);
                // lastX and lastY stay at the last stamp, so short moves add up until a full stamp
                // size is covered.
                if (distance < size)
                    return true;
                // For example, with the finger 250 pixels from the last stamp and size 108, stamps
                // go at 108 and 216, and the next step counts from 216.
                int steps = (int) (distance / size);
                float fromX = this.lastX;
                float fromY = this.lastY;
                for (int i = 1; i <= steps; i++)
                    stamp(fromX + (x - fromX) * i * size / distance, fromY + (y - fromY) * i * size / distance, size);
            }
        } else if (this.mode == Mode.ERASE) {
            // the editor's eraser bar (no listener of its own) gives the width; 25 is its start
            int width = ImageEditingActivity.seekEraseSize != null ? ImageEditingActivity.seekEraseSize.getProgress() : 25;
            // The progress value is in dp, so 25 at density 2 gives a 50-pixel stroke. A value of
            // 0 still erases 1 dp.
            this.eraserPaint.setStrokeWidth(Math.max(1, width) * getResources().getDisplayMetrics().density);
            if (action == MotionEvent.ACTION_DOWN)
                this.layerCanvas.drawPoint(x, y, this.eraserPaint);
            else
                this.layerCanvas.drawLine(this.lastX, this.lastY, x, y, this.eraserPaint);
            this.lastX = x;
            this.lastY = y;
        }
        // This sets the start point for the next MOVE, even when no brush images are set.
        if (action == MotionEvent.ACTION_DOWN) {
            this.lastX = x;
            this.lastY = y;
        }
        invalidate();
        return true;
    }

    private void stamp(float x, float y, float size) {
        // Brush images are used in turn, going back to the first after the last.
        Bitmap brush = this.brushes.get(this.nextBrush++ % this.brushes.size());
        float half = size / 2;
        this.layerCanvas.drawBitmap(brush, null, new RectF(x - half, y - half, x + half, y + half), this.stampPaint);
        this.lastX = x;
        this.lastY = y;
    }
}

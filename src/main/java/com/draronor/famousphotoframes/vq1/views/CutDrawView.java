/*
 * Edits a mutable copy of a picture by touch and keeps an immutable copy of the first picture as
 * the source for restoring. onTouchEvent maps each touch from view to bitmap coordinates.
 * Depending on the mode, it draws on the working bitmap through its canvas, flood-fills it in
 * removeArea, or clears it along the lasso path, always pushing a snapshot first. undo and redo
 * swap whole bitmaps through show, which rebuilds the canvas so it always draws into the bitmap on
 * screen. onDraw adds the brush outline or the loop while a finger is down.
 */
package com.draronor.famousphotoframes.vq1.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The cut-out editor. It shows a copy of the picture and changes it by touch, as the mode says:
 * 1 erases under a brush, 4 restores the original under it, 2 removes the connected area whose
 * colour is within the threshold of the touched pixel, 3 cuts along a drawn loop, keeping what is
 * inside it or removing it (setInsideCut), and 0 leaves touches to the parent.
 * The brush (circle or square, of the given radius) works offset pixels below the finger, so a
 * negative offset works above it. Each change can be undone and redone.
 */
public class CutDrawView extends ImageView {

    public static final int NONE = 0, ERASE = 1, TARGET_AREA = 2, LASSO = 3, RESTORE = 4;

    /**
     * Snapshots of earlier results, newest last; each is its own mutable copy, so drawing on the
     * current result never changes them.
     */
    private final ArrayList<Bitmap> undoList = new ArrayList<>();
    private final ArrayList<Bitmap> redoList = new ArrayList<>();
    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cutPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path lasso = new Path();
    /**
     * Immutable copy of the bitmap given to setImageBitmap, read only by the RESTORE shader; undo
     * and redo do not change it.
     */
    private Bitmap original;
    private Bitmap result;
    private Canvas resultCanvas;
    private boolean touchEnabled;
    private int mode;
    /**
     * Added to the touch's y before mapping, in view pixels; e.g. 100 works 100px below the
     * finger.
     */
    private int offset;
    /**
     * Brush half-size in view pixels, converted to bitmap pixels when a stroke starts.
     */
    private int radius = 20;
    /**
     * Per-channel tolerance for TARGET_AREA on the 0 to 255 scale of red, green and blue.
     */
    private int threshold = 30;
    private boolean insideCut = true;
    private boolean circleBrush = true;
    private boolean touching;
    private float touchX;
    private float touchY;
    /**
     * Previous point in bitmap coordinates, the start of the next brush segment.
     */
    private float lastX;
    private float lastY;

    public CutDrawView(Context context) {
        super(context);
        this.brushPaint.setStyle(Paint.Style.STROKE);
        this.cutPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(2);
        this.outlinePaint.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        this.original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        this.undoList.clear();
        this.redoList.clear();
        // The shown copy is mutable so a Canvas can draw into it, while the original stays
        // unchanged.
        this.show(bitmap.copy(Bitmap.Config.ARGB_8888, true));
    }

    /**
     * The bitmap and its canvas are replaced together, since drawing through an old canvas would
     * change a bitmap no longer shown.
     */
    private void show(Bitmap bitmap) {
        this.result = bitmap;
        this.resultCanvas = new Canvas(bitmap);
        super.setImageBitmap(bitmap);
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * true: a lasso cut keeps what is inside the loop; false: it removes it.
     */
    public void setInsideCut(boolean insideCut) {
        this.insideCut = insideCut;
    }

    public boolean isCircleBrush() {
        return this.circleBrush;
    }

    public void setCircleBrush(boolean circleBrush) {
        this.circleBrush = circleBrush;
    }

    public void undo() {
        if (!this.undoList.isEmpty()) {
            // The shown bitmap itself moves to redo, not a copy, because it is replaced right
            // after.
            this.redoList.add(this.result);
            this.show(this.undoList.remove(this.undoList.size() - 1));
        }
    }

    public void redo() {
        if (!this.redoList.isEmpty()) {
            this.undoList.add(this.result);
            this.show(this.redoList.remove(this.redoList.size() - 1));
        }
    }

    public Bitmap getFinalBitmap() {
        return this.result == null ? null : this.result.copy(Bitmap.Config.ARGB_8888, true);
    }

    private void saveForUndo() {
        // The copy is taken before the edit, so undo returns to the state just before it; any new
        // edit drops the redo history.
        this.undoList.add(this.result.copy(Bitmap.Config.ARGB_8888, true));
        this.redoList.clear();
    }

    /**
     * From view to bitmap coordinates.
     */
    private Matrix toBitmap() {
        // The image matrix plus the padding offset maps bitmap pixels to view pixels, and its
        // inverse goes the other way; e.g. with scale 0.5 and padding 10, a touch at x=60 maps to
        // bitmap x=100.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        return inverse;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.touchEnabled || this.mode == NONE || this.result == null)
            return false;
        int action = event.getActionMasked();
        this.touchX = event.getX();
        this.touchY = event.getY() + this.offset;
        // Keeps the outline visible through DOWN and MOVE and hides it after UP or CANCEL.
        this.touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        Matrix toBitmap = this.toBitmap();
        float[] point = {this.touchX, this.touchY};
        toBitmap.mapPoints(point);
        float x = point[0];
        float y = point[1];
        if (this.mode == ERASE || this.mode == RESTORE) {
            if (action == MotionEvent.ACTION_DOWN) {
                // One snapshot per stroke, taken on DOWN, so all its MOVE segments are undone
                // together.
                this.saveForUndo();
                if (this.mode == ERASE) {
                    this.brushPaint.setShader(null);
                    this.brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                } else {
                    // The shader samples the original at the same bitmap coordinates, and SRC
                    // replaces the pixels there, alpha included, bringing erased areas back.
                    this.brushPaint.setShader(new BitmapShader(this.original, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    this.brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                }
                this.brushPaint.setStrokeCap(this.circleBrush ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
                // mapRadius scales the view radius into bitmap pixels; e.g. radius 20 on an image
                // shown at half size gives 40, so an 80px stroke.
                this.brushPaint.setStrokeWidth(2 * toBitmap.mapRadius(this.radius));
                this.resultCanvas.drawPoint(x, y, this.brushPaint);
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Joining the last point to this one leaves no gaps on fast moves; the paint set
                // up on DOWN is reused.
                this.resultCanvas.drawLine(this.lastX, this.lastY, x, y, this.brushPaint);
            }
        } else if (this.mode == TARGET_AREA) {
            // The bounds check is needed because removeArea indexes the pixel array directly; a
            // touch outside the picture does nothing and takes no snapshot.
            if (action == MotionEvent.ACTION_DOWN && x >= 0 && y >= 0 && x < this.result.getWidth() && y < this.result.getHeight()) {
                this.saveForUndo();
                this.removeArea((int) x, (int) y);
            }
        } else if (this.mode == LASSO) {
            if (action == MotionEvent.ACTION_DOWN) {
                this.lasso.reset();
                // The loop is kept in view coordinates so onDraw can show it, and is mapped to
                // bitmap coordinates only for the cut.
                this.lasso.moveTo(this.touchX, this.touchY);
            } else if (action == MotionEvent.ACTION_MOVE) {
                this.lasso.lineTo(this.touchX, this.touchY);
            } else if (action == MotionEvent.ACTION_UP) {
                this.lasso.close();
                Path cut = new Path(this.lasso);
                cut.transform(toBitmap);
                // INVERSE_WINDING covers everything outside the loop, so clearing it keeps the
                // inside; WINDING clears the inside.
                cut.setFillType(this.insideCut ? Path.FillType.INVERSE_WINDING : Path.FillType.WINDING);
                this.saveForUndo();
                this.resultCanvas.drawPath(cut, this.cutPaint);
                this.lasso.reset();
            }
        }
        // Kept in bitmap coordinates as the start of the next segment.
        this.lastX = x;
        this.lastY = y;
        invalidate();
        return true;
    }

    /**
     * Clears the pixels connected to (x, y) whose colour differs from the touched one by at most
     * the threshold in each of red, green and blue.
     */
    private void removeArea(int x, int y) {
        int width = this.result.getWidth();
        int height = this.result.getHeight();
        // The whole bitmap is read into one array, indexed as y*width+x.
        int[] pixels = new int[width * height];
        this.result.getPixels(pixels, 0, width, 0, 0, width, height);
        int target = pixels[y * width + x];
        // A touch on a fully transparent pixel returns before any pixel changes.
        if (Color.alpha(target) == 0)
            return;
        // Each pixel is cleared before it is pushed and isNear rejects alpha 0, so no index is
        // pushed twice and width*height slots suffice.
        int[] stack = new int[width * height];
        int size = 0;
        stack[size++] = y * width + x;
        pixels[y * width + x] = 0;
        while (size > 0) {
            int index = stack[--size];
            int px = index % width;
            int py = index / width;
            // -1 marks a side beyond the edge, so rows do not wrap; e.g. px 0 gets no left
            // neighbour rather than the previous row's last pixel.
            int[] neighbours = {px > 0 ? index - 1 : -1, px < width - 1 ? index + 1 : -1, py > 0 ? index - width : -1, py < height - 1 ? index + width : -1};
            for (int next : neighbours) {
                if (next >= 0 && this.isNear(pixels[next], target)) {
                    pixels[next] = 0;
                    stack[size++] = next;
                }
            }
        }
        this.result.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    private boolean isNear(int color, int target) {
        // Cleared pixels never match, and each pixel is compared with the touched colour, not its
        // neighbour. With threshold 30 and target (200,100,50), (225,90,80) differs by 25, 10 and
        // 30 and matches; (231,100,50) differs by 31 in red and does not.
        return Color.alpha(color) != 0
                && Math.abs(Color.red(color) - Color.red(target)) <= this.threshold
                && Math.abs(Color.green(color) - Color.green(target)) <= this.threshold
                && Math.abs(Color.blue(color) - Color.blue(target)) <= this.threshold;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.touching)
            return;
        // shows where the tool works, away from the finger by the offset
        if (this.mode == ERASE || this.mode == RESTORE) {
            // The outline is drawn in view coordinates at the offset point with the unscaled
            // radius, matching the area the brush covers on screen.
            if (this.circleBrush)
                canvas.drawCircle(this.touchX, this.touchY, this.radius, this.outlinePaint);
            else
                canvas.drawRect(this.touchX - this.radius, this.touchY - this.radius, this.touchX + this.radius, this.touchY + this.radius, this.outlinePaint);
        } else if (this.mode == LASSO) {
            canvas.drawPath(this.lasso, this.outlinePaint);
        }
    }
}

package com.draronor.famousphotoframes.vq1.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * Something drawn on a StickerView: a width x height box placed on the view by its matrix. It also
 * keeps the opacity and colour-bar position that the editor last gave it.
 */
public abstract class Sticker {

    /**
     * Package-private so that StickerView can move, scale and rotate the sticker directly.
     */
    final Matrix matrix = new Matrix();
    private int opacity = 255;
    private int colorBarPosition;

    public abstract Drawable getDrawable();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the box at (0, 0); the caller applies the matrix.
     */
    protected abstract void drawContent(Canvas canvas);

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(this.matrix);
        drawContent(canvas);
        canvas.restore();
    }

    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted leaves inverse as identity, and the raw point is
        // tested.
        this.matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Edges count as inside. For example, a 100x50 box scaled by 2 covers 200x100 view pixels.
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }

    public void setAlpha(int alpha) {
        this.opacity = alpha;
    }

    public int getOpacity() {
        return this.opacity;
    }

    public int getColorBarPosition() {
        return this.colorBarPosition;
    }

    public void setColorBarPosition(int position) {
        this.colorBarPosition = position;
    }
}

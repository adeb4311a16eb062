/*
 * Adapts a Drawable to the Sticker contract. The drawable's intrinsic size serves as the sticker's
 * box, and it is drawn filling that box.
 */
package com.draronor.famousphotoframes.vq1.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing a drawable at its own size.
 */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    @Override
    public int getWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // The bounds are set on every draw, before drawing. The canvas already carries the
        // sticker's matrix, so the drawing covers exactly the width x height box that contains()
        // tests touches against.
        this.drawable.setBounds(0, 0, getWidth(), getHeight());
        this.drawable.draw(canvas);
    }
}

/*
 * Draws text centred inside a background drawable as a sticker, laying the text out lazily with a
 * StaticLayout. The text, typeface and drawable setters drop the cached layout, and the next
 * getWidth, getHeight or drawContent call rebuilds it through resizeText. Colour, alpha and shadow
 * go straight to fields or the paint and need no relayout. When the drawable has a positive
 * intrinsic size, that size is the box and the text shrinks until it fits; otherwise the box is
 * the text's desired width and layout height at the maximum size.
 */
package com.draronor.famousphotoframes.vq1.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker of centred text over a background drawable. A drawable with a size of its own sets the
 * box, and the text is shrunk until it fits; otherwise the box follows the text at 32sp.
 */
public class TextSticker extends Sticker {

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    /**
     * Upper text size in pixels: 32sp times the display's scaledDensity, e.g. 96px at a
     * scaledDensity of 3.
     */
    private final float maxTextSize;
    private Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
    private String text = "";
    private int textColor = Color.BLACK;
    private int textAlpha = 255;
    /**
     * Null means stale; width and height hold valid values only while this is non-null.
     */
    private StaticLayout layout;
    private int width;
    private int height;

    public TextSticker(Context context) {
        this.maxTextSize = 32 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setText(String text) {
        this.text = text;
        this.layout = null;
    }

    public String getText() {
        return this.text;
    }

    public void setTypeface(Typeface typeface) {
        this.paint.setTypeface(typeface);
        this.layout = null;
    }

    public Typeface getTypeface() {
        return this.paint.getTypeface();
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setTextAlpha(int alpha) {
        this.textAlpha = alpha;
    }

    public int getTextAlpha() {
        return this.textAlpha;
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        this.paint.setShadowLayer(radius, dx, dy, color);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        this.layout = null;
    }

    @Override
    public Drawable getDrawable() {
        return this.drawable;
    }

    /**
     * Lays the text out again for the current text, typeface and box.
     */
    public void resizeText() {
        int boxWidth = this.drawable.getIntrinsicWidth();
        int boxHeight = this.drawable.getIntrinsicHeight();
        float size = this.maxTextSize;
        this.paint.setTextSize(size);
        if (boxWidth <= 0 || boxHeight <= 0) {
            this.layout = this.layOut((int) Math.ceil(StaticLayout.getDesiredWidth(this.text, this.paint)));
            this.width = this.layout.getWidth();
            this.height = this.layout.getHeight();
            return;
        }
        this.width = boxWidth;
        this.height = boxHeight;
        this.layout = this.layOut(boxWidth);
        // Each pass cuts the size by 10% and lays out again, e.g. 96, 86.4, 77.76 and so on. It
        // stops once the layout height fits the box or the size has reached 1px or less, so a box
        // that never fits ends with an overflowing layout at that last size.
        while (size > 1 && this.layout.getHeight() > boxHeight) {
            size *= 0.9f;
            this.paint.setTextSize(size);
            this.layout = this.layOut(boxWidth);
        }
    }

    private StaticLayout layOut(int width) {
        // Math.max keeps the layout width at least 1px, e.g. for empty text whose desired width is
        // 0; with include-pad off the height is just the line heights.
        return StaticLayout.Builder.obtain(this.text, 0, this.text.length(), this.paint, Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_CENTER).setIncludePad(false).build();
    }

    @Override
    public int getWidth() {
        if (this.layout == null)
            resizeText();
        return this.width;
    }

    @Override
    public int getHeight() {
        if (this.layout == null)
            resizeText();
        return this.height;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (this.layout == null)
            resizeText();
        this.drawable.setBounds(0, 0, this.width, this.height);
        this.drawable.draw(canvas);
        // Colour is set before alpha because setColor also replaces the paint's alpha with the
        // colour's own.
        this.paint.setColor(this.textColor);
        this.paint.setAlpha(this.textAlpha);
        canvas.save();
        // Centres the layout vertically in the box; on the no-drawable path the offset is 0
        // because the box height equals the layout height.
        canvas.translate(0, (this.height - this.layout.getHeight()) / 2f);
        this.layout.draw(canvas);
        canvas.restore();
    }
}

/*
 * Draws a two-state switch and flips it on each click. performClick changes the state, redraws and
 * reports the new state to the listener before the normal click handling runs, while reset turns
 * it off and only redraws.
 */
package com.draronor.famousphotoframes.vq1.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a rounded track with a knob at its left (off) or right (on) end. A tap flips it
 * and tells the listener; reset() turns it off without telling.
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    /**
     * One paint serves both track and knob and is recoloured before each.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private boolean on;
    private OnToggleChanged listener;

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.density = context.getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    public void reset() {
        this.on = false;
        invalidate();
    }

    /**
     * The listener is told after the flip, so it receives the new state.
     */
    @Override
    public boolean performClick() {
        this.on = !this.on;
        invalidate();
        if (this.listener != null)
            this.listener.onToggle(this.on);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 50 by 28 dp unless the parent's measure spec decides otherwise.
        setMeasuredDimension(resolveSize((int) (50 * this.density), widthMeasureSpec),
                resolveSize((int) (28 * this.density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // Half the height fully rounds the track ends and puts the knob centre one radius from the
        // chosen end; the knob's radius is 80% of that, leaving a margin.
        float radius = height / 2;
        this.paint.setColor(this.on ? Color.parseColor("#cc3f6d") : Color.LTGRAY);
        canvas.drawRoundRect(0, 0, getWidth(), height, radius, radius, this.paint);
        this.paint.setColor(Color.WHITE);
        canvas.drawCircle(this.on ? getWidth() - radius : radius, radius, radius * 0.8f, this.paint);
    }
}

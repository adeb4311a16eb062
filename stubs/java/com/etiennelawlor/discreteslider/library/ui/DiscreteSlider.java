// Stand-in for DiscreteSlider (com.etiennelawlor, not served here): a SeekBar that snaps to tick marks.
package com.etiennelawlor.discreteslider.library.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.etiennelawlor.discreteslider.library.utilities.DisplayUtility;

/**
 * A slider with tick marks; the tick count is android:max + 1 from the layout. Like the library it
 * keeps 32dp of padding on each side, so tick i sits at radius + 32dp + i * spacing, and it reports
 * the selected tick's position to its listener.
 */
public class DiscreteSlider extends SeekBar {

    public interface OnDiscreteSliderChangeListener {
        void onPositionChanged(int position);
    }

    private final float tickMarkRadius;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiscreteSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        tickMarkRadius = DisplayUtility.dp2px(context, 8);
        int side = DisplayUtility.dp2px(context, 32) + (int) tickMarkRadius;
        setPadding(side, getPaddingTop(), side, getPaddingBottom());
        tickPaint.setColor(0xFFBDBDBD);
    }

    public int getTickMarkCount() {
        return getMax() + 1;
    }

    public float getTickMarkRadius() {
        return tickMarkRadius;
    }

    public void setOnDiscreteSliderChangeListener(final OnDiscreteSliderChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onPositionChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int count = getTickMarkCount();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() / 2f;
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                canvas.drawCircle(getPaddingLeft() + i * width / (count - 1), y, tickMarkRadius, tickPaint);
            }
        }
        super.onDraw(canvas);
    }
}

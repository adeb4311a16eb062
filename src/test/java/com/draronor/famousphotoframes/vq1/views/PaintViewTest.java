/*
 * Checks that a PaintView stamps brush bitmaps along a stroke in PAINT mode and that a longer
 * stroke in ERASE mode clears them. The stroke helper sends a down, a move and an up, all at one
 * y. render draws the 100 by 100 view into a fresh bitmap so its pixels can be read.
 */
package com.draronor.famousphotoframes.vq1.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintViewTest {

    /**
     * The up event repeats the move's x, so each stroke is one straight segment from fromX to toX
     * at height y. All three events share one timestamp.
     */
    private static void stroke(View view, float fromX, float toX, float y) {
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {fromX, toX, toX};
        for (int i = 0; i < 3; i++) {
            MotionEvent event = MotionEvent.obtain(now, now, actions[i], xs[i], y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static Bitmap render(View view) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void paintStampsBrushesAndEraseRemovesThem() {
        PaintView view = new PaintView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap brush = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        // The brush is solid blue at 10 by 10, so any pixel a stamp covers must read exactly
        // Color.BLUE.
        brush.eraseColor(Color.BLUE);
        ArrayList<Bitmap> brushes = new ArrayList<>();
        brushes.add(brush);
        view.setBrushes(brushes);
        // stamps are 100 / 10 = 10 px
        view.setPenBrushSize(10);

        view.mode = PaintView.Mode.PAINT;
        // Painting from x 20 to x 80 at y 50 must cover both ends and the middle. (50, 20), which
        // is 30 px above the line, must stay transparent.
        stroke(view, 20, 80, 50);
        Bitmap painted = render(view);
        assertEquals(Color.BLUE, painted.getPixel(20, 50));
        assertEquals(Color.BLUE, painted.getPixel(50, 50));
        assertEquals(Color.BLUE, painted.getPixel(80, 50));
        assertEquals(0, Color.alpha(painted.getPixel(50, 20)));

        view.mode = PaintView.Mode.ERASE;
        // The erase stroke runs from 5 to 95, past both ends of the painted stroke, so every pixel
        // checked earlier lies on it and must become transparent.
        stroke(view, 5, 95, 50);
        Bitmap erased = render(view);
        assertEquals(0, Color.alpha(erased.getPixel(20, 50)));
        assertEquals(0, Color.alpha(erased.getPixel(50, 50)));
        assertEquals(0, Color.alpha(erased.getPixel(80, 50)));
    }
}

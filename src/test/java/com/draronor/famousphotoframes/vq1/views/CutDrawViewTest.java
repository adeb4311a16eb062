/*
 * Drives a CutDrawView over a solid red 100 by 100 picture with made-up touch events and checks
 * the bitmap that getFinalBitmap returns. An erase stroke must clear pixels along its path and
 * must undo and redo. A closed lasso that keeps the inside must leave only the enclosed square.
 * setUp fixes the size, turns touch on and sets the offset to 0 before each test.
 */
package com.draronor.famousphotoframes.vq1.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutDrawViewTest {

    private CutDrawView view;

    /**
     * Builds one event whose down time and event time are both now and sends it through
     * dispatchTouchEvent as a real touch would arrive. It then recycles the event, because obtain
     * takes events from a shared pool.
     */
    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        this.view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Before
    public void setUp() {
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        this.view = new CutDrawView(RuntimeEnvironment.getApplication());
        this.view.setImageBitmap(picture);
        this.view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        this.view.layout(0, 0, 100, 100);
        this.view.setTouchEnabled(true);
        // The tests read pixels at the same coordinates they touch, and this offset of 0 is the
        // setting they run with.
        this.view.setOffset(0);
    }

    @Test
    public void eraseStrokeThenUndoAndRedo() {
        this.view.setMode(CutDrawView.ERASE);
        this.view.setRadius(5);
        // The stroke runs along y = 50 from x 10 to x 90 with radius 5. So (50, 50) lies on its
        // path, and (50, 20) is 30 px away, well outside the radius.
        touch(MotionEvent.ACTION_DOWN, 10, 50);
        touch(MotionEvent.ACTION_MOVE, 50, 50);
        touch(MotionEvent.ACTION_MOVE, 90, 50);
        touch(MotionEvent.ACTION_UP, 90, 50);
        assertEquals(0, Color.alpha(this.view.getFinalBitmap().getPixel(50, 50)));
        assertEquals(Color.RED, this.view.getFinalBitmap().getPixel(50, 20));

        // Undo must bring the erased pixel back to fully opaque red, and redo must clear it again.
        this.view.undo();
        assertEquals(Color.RED, this.view.getFinalBitmap().getPixel(50, 50));

        this.view.redo();
        assertEquals(0, Color.alpha(this.view.getFinalBitmap().getPixel(50, 50)));
    }

    @Test
    public void lassoCutKeepsOnlyTheInside() {
        this.view.setMode(CutDrawView.LASSO);
        this.view.setInsideCut(true);
        // The four points trace the square with corners (30, 30) and (70, 70). (50, 50) lies
        // inside it, while (10, 10) and (90, 50) lie outside and must end up transparent.
        touch(MotionEvent.ACTION_DOWN, 30, 30);
        touch(MotionEvent.ACTION_MOVE, 70, 30);
        touch(MotionEvent.ACTION_MOVE, 70, 70);
        touch(MotionEvent.ACTION_MOVE, 30, 70);
        touch(MotionEvent.ACTION_UP, 30, 70);
        Bitmap result = this.view.getFinalBitmap();
        assertEquals(Color.RED, result.getPixel(50, 50));
        assertEquals(0, Color.alpha(result.getPixel(10, 10)));
        assertEquals(0, Color.alpha(result.getPixel(90, 50)));
    }
}

/*
 * Checks that a sticker in a StickerView can be selected and dragged by touch even over a child
 * view that consumes every touch. The listener records the callbacks in order, and the bitmap the
 * view renders shows where the sticker ended up. A later touch outside the sticker clears the
 * selection and fires the closed callback. touch builds each MotionEvent with the same down and
 * event time and dispatches it straight to the view.
 */
package com.draronor.famousphotoframes.vq1.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The final 0 is the meta state, meaning no modifier keys; the event is recycled once
        // dispatch returns.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void touchSelectsAndDragMovesStickerOverLayers() {
        Application app = RuntimeEnvironment.getApplication();
        StickerView stickerView = new StickerView(app, null);
        // a picture layer that takes every touch, as the editor's picture does
        View layer = new View(app);
        layer.setBackgroundColor(Color.BLUE);
        // Consumes all touches, so the sticker gestures only work if StickerView handles them
        // before this child does.
        layer.setOnTouchListener((v, e) -> true);
        stickerView.addView(layer);
        List<String> events = new ArrayList<>();
        stickerView.setOnStickerOperationListener(new StickerView.StickerListener() {
            public void onStickerClosed(Sticker s) { events.add("closed"); }
            public void onStickerDeleted(Sticker s) { events.add("deleted"); }
            public void onStickerDown(Sticker s) { events.add("down"); }
            public void onStickerFlipped(Sticker s) { events.add("flipped"); }
            public void onStickerMoved(Sticker s) { events.add("moved"); }
            public void onStickerRotated(Sticker s) { events.add("rotated"); }
            public void onStickerSelected(Sticker s) { events.add("selected"); }
            public void onStickerUp(Sticker s) { events.add("up"); }
            public void onTextStickerSelected(Sticker s) { events.add("text"); }
        });
        // Measuring and laying out at 200 by 200 gives the view a size without a window, which
        // addSticker needs to centre the sticker.
        stickerView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        stickerView.layout(0, 0, 200, 200);

        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        DrawableSticker sticker = new DrawableSticker(new BitmapDrawable(app.getResources(), red));
        // added at the centre, half the view's size: 50..150
        stickerView.addSticker(sticker);
        // Clears the selection that addSticker made, so the touch at 707 has to select the sticker
        // itself.
        stickerView.setHandlingSticker(null);

        touch(stickerView, MotionEvent.ACTION_DOWN, 100, 100);
        assertSame(sticker, stickerView.getHandlingSticker());
        // Two moves of 20 px each drag the sticker 40 px to the right, from 50..150 to 90..190.
        touch(stickerView, MotionEvent.ACTION_MOVE, 120, 100);
        touch(stickerView, MotionEvent.ACTION_MOVE, 140, 100);
        touch(stickerView, MotionEvent.ACTION_UP, 140, 100);
        assertEquals(List.of("down", "moved", "moved", "up"), events);

        Bitmap result = stickerView.createBitmap();
        // the sticker now spans 90..190, over the blue layer
        assertEquals(Color.RED, result.getPixel(185, 100));
        assertEquals(Color.BLUE, result.getPixel(70, 100));
        assertEquals(Color.BLUE, result.getPixel(195, 100));

        // a touch beside it closes it and reaches the layer
        touch(stickerView, MotionEvent.ACTION_DOWN, 20, 20);
        assertNull(stickerView.getHandlingSticker());
        assertTrue(events.contains("closed"));
    }
}

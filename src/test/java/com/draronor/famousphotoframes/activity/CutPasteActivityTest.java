/*
 * Drives the cut-out screen with native graphics. A 320x320 red photo is placed in
 * BitmapHolder.sourceBitmap, the activity is built, and touch events are sent straight to the
 * CutDrawView. After save, the test reads the result back from the same holder. It maps view
 * points to bitmap pixels through the view's inverted image matrix to see which pixels were
 * erased. Ad state in AdCache and AdManager is reset first. Save then goes either straight to
 * FeatherActivity or, with ad details present, through a full-screen ad started for a result.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.views.CutDrawView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import app.utils.AdCache;
import app.utils.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutPasteActivityTest {

    private CutPasteActivity activity;

    @Before
    public void openWithPickedPhoto() {
        // what the picker leaves: the picked photo in the hand-off slot
        Bitmap photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        BitmapHolder.sourceBitmap = photo;
        // With null ad details and a zero reward count, save in the first test goes straight to
        // FeatherActivity, as that test asserts.
        AdCache.adDetails = null;
        AdManager.rewardCount = 0;
        activity = Robolectric.buildActivity(CutPasteActivity.class).setup().get();
        // Runs the work queued during setup so the view is laid out and has a size before any
        // touch is sent.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CutDrawView cutView() {
        RelativeLayout main = activity.findViewById(R.id.main_rel);
        // The cut view is the second child of the main layout; the cast fails if that child order
        // changes.
        return (CutDrawView) main.getChildAt(1);
    }

    private static void touch(CutDrawView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Bitmap coordinates of a point of the view. */
    private static float[] toBitmap(CutDrawView view, float x, float y) {
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap to view content, so its inverse maps back; padding is
        // subtracted first because the matrix works inside the padded area.
        view.getImageMatrix().invert(inverse);
        float[] point = {x - view.getPaddingLeft(), y - view.getPaddingTop()};
        inverse.mapPoints(point);
        return point;
    }

    @Test
    public void eraseStrokeClearsPixelsAndSaveHandsTheCutOutToFeather() {
        // switching tools keeps the offset bar where it was (brush works 25 px above the finger)
        activity.findViewById(R.id.eraseBtn).performClick();
        activity.findViewById(R.id.restoreBtn).performClick();
        activity.findViewById(R.id.eraseBtn).performClick();
        CutDrawView view = cutView();
        // The stroke runs along the middle row, from 20 px in on the left to 20 px in on the
        // right, passing through the centre.
        float y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, 20, y);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() / 2f, y);
        touch(view, MotionEvent.ACTION_MOVE, view.getWidth() - 20, y);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() - 20, y);

        activity.findViewById(R.id.saveBtn).performClick();

        Bitmap cut = BitmapHolder.sourceBitmap;
        // With the brush 25 px above the finger, the centre point 25 px above the stroke must be
        // transparent. The point 10 px below it, under the finger, and the row 10 px from the top
        // must keep their red.
        float[] erased = toBitmap(view, view.getWidth() / 2f, y - 25);
        float[] finger = toBitmap(view, view.getWidth() / 2f, y + 10);
        float[] far = toBitmap(view, view.getWidth() / 2f, 10);
        assertEquals(0, Color.alpha(cut.getPixel((int) erased[0], (int) erased[1])));
        assertEquals(Color.RED, cut.getPixel((int) finger[0], (int) finger[1]));
        assertEquals(Color.RED, cut.getPixel((int) far[0], (int) far[1]));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeatherActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void saveGoesOnToFeatherAfterTheInHouseAd() {
        // In this test an empty but non-null list, with ad mode 1, makes save show the in-house ad
        // before the next screen.
        AdCache.adDetails = new ArrayList<>();
        // the first ad style, as the app starts
        AdManager.adMode = 1;
        activity.findViewById(R.id.saveBtn).performClick();

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult ad = shadow.getNextStartedActivityForResult();
        assertEquals(FullScreenAdBasic.class.getName(), ad.intent.getComponent().getClassName());
        // Feather starts only after the ad reports back; delivering RESULT_OK plays the part of
        // the user closing the ad.
        shadow.receiveResult(ad.intent, Activity.RESULT_OK, null);
        assertEquals(FeatherActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}

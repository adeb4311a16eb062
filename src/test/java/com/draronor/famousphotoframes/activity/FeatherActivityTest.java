/*
 * Drives the feathering screen with native graphics on a 200x200 bitmap, transparent except for an
 * opaque red square from 50 to 150. Moving the seek bar starts feathering off the main thread. The
 * test polls until the ImageView shows a different bitmap, then checks alpha at the edge, the
 * centre and outside the square. Save reads MainActivity.photoEditMode to choose the next editor.
 * It leaves the picture, sized to the ImageView, in BitmapHolder.sourceBitmap.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.utils.AdCache;
import app.utils.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeatherActivityTest {

    private Bitmap cutOut;
    private FeatherActivity activity;
    private ImageView imageView;

    @Before
    public void openWithCutOut() {
        // what the cut-out screen leaves: an opaque red square 50..150 on transparency
        cutOut = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(cutOut).drawRect(50, 50, 150, 150, red);
        BitmapHolder.sourceBitmap = cutOut;
        AdCache.adDetails = null;
        // Reset along with adDetails so that, as these tests expect, save opens an editor directly
        // rather than an ad.
        AdManager.nativeCount = 0;
        activity = Robolectric.buildActivity(FeatherActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        imageView = activity.findViewById(R.id.main_img);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) imageView.getDrawable()).getBitmap();
    }

    /** The feathering runs on a worker thread and lands on the main thread. */
    private void awaitFeathered() throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 s; it gives up silently and leaves the following
        // assertNotSame to report a timeout.
        for (int i = 0; i < 200 && shown() == cutOut; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void barSoftensTheEdgeAndSaveOpensTheModesEditorWithThatPicture() throws Exception {
        assertEquals(cutOut, shown());
        ((SeekBar) activity.findViewById(R.id.seek_bar)).setProgress(10);
        awaitFeathered();

        Bitmap feathered = shown();
        assertNotSame(cutOut, feathered);
        // x=52 lies 2 px inside the square's left edge at 50, where bar value 10 must give partial
        // alpha; x=20 is 30 px outside the square and must stay clear.
        int edge = Color.alpha(feathered.getPixel(52, 100));
        assertTrue("edge alpha " + edge, edge > 0 && edge < 255);
        assertEquals(Color.RED, feathered.getPixel(100, 100));
        assertEquals(0, Color.alpha(feathered.getPixel(20, 100)));

        MainActivity.photoEditMode = MainActivity.EditMode.BLUR_SHAPE;
        activity.findViewById(R.id.save_layout).performClick();

        assertEquals(ShapeBwActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bitmap handed = BitmapHolder.sourceBitmap;
        // The handed bitmap takes the ImageView's size, not the 200x200 source, so a soft pixel is
        // searched for along its middle row instead of at a fixed x.
        assertEquals(imageView.getWidth(), handed.getWidth());
        assertEquals(imageView.getHeight(), handed.getHeight());
        assertEquals(Color.RED, handed.getPixel(handed.getWidth() / 2, handed.getHeight() / 2));
        boolean soft = false;
        for (int x = 0; x < handed.getWidth() && !soft; x++) {
            int a = Color.alpha(handed.getPixel(x, handed.getHeight() / 2));
            soft = a > 0 && a < 255;
        }
        assertTrue("the handed picture keeps the soft edge", soft);
    }

    @Test
    public void saveOpensTheEditorOfEachMode() {
        MainActivity.EditMode[] modes = {MainActivity.EditMode.PHOTO_EDIT, MainActivity.EditMode.BLUR_3D, MainActivity.EditMode.BLUR_SHAPE};
        Class<?>[] editors = {ImageEditingActivity.class, ShapeBlurActivity.class, ShapeBwActivity.class};
        for (int i = 0; i < modes.length; i++) {
            MainActivity.photoEditMode = modes[i];
            // save_image_btn is a second save control besides save_layout; each mode in turn must
            // start its own editor.
            activity.findViewById(R.id.save_image_btn).performClick();
            assertEquals(editors[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void afterTheScreenIsRecreatedSaveStillOpensTheEditor() {
        org.robolectric.android.controller.ActivityController<FeatherActivity> controller =
                Robolectric.buildActivity(FeatherActivity.class).setup();
        // Recreating makes a new activity instance, which controller.get() now returns, so the
        // click and the started intent are read from the new screen.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        MainActivity.photoEditMode = MainActivity.EditMode.PHOTO_EDIT;
        controller.get().findViewById(R.id.save_layout).performClick();
        assertEquals(ImageEditingActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests for the blur shape editor. Before each test, a 320×320 picture of red and blue
 * stripes goes into BitmapHolder.sourceBitmap, the mode is set to BLUR_3D, and the ad statics are
 * cleared. The editor is then built and the clock moved on 600 ms so its first shape is laid out.
 * The tests read back the rendered and saved pixels, expecting sharp stripes inside the shape and
 * blended colour outside it. The remaining cases call shared helpers in ShapeBwActivityTest,
 * passing the blur lists from AssetCache and ShapeLoader in place of the black-and-white editor's.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.RelativeLayout;


import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.rest.local.ShapeLoader;
import com.draronor.famousphotoframes.vq1.views.ShapeView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import app.utils.AdCache;
import app.utils.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeBlurActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once, before any test in the class.
        BackgroundWork.contentServer();
    }
    private ShapeBlurActivity activity;
    /**
     * Kept so rendered pixels can be compared with the source ones.
     */
    private Bitmap photo;

    @Before
    public void openWithFeatheredPhoto() throws InterruptedException {
        BackgroundWork.awaitAssets();
        // what the feather screen leaves: the picture in the hand-off slot
        // red and blue stripes, 10 px high
        photo = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 320; x++) {
                // Each 10-px band alternates colour: y = 165 gives 165/10 = 16, even, so red; y =
                // 155 gives 15, odd, so blue.
                photo.setPixel(x, y, (y / 10) % 2 == 0 ? Color.RED : Color.BLUE);
            }
        }
        // The editor reads its picture from this static slot, so it must be set before the
        // activity is built.
        BitmapHolder.sourceBitmap = photo;
        MainActivity.photoEditMode = MainActivity.EditMode.BLUR_3D;
        // Ad statics outlive a test; resetting them keeps earlier tests' values out of this one.
        AdCache.adDetails = null;
        AdManager.videoCount = 0;
        AdManager.nativeCount = 0;
        activity = Robolectric.buildActivity(ShapeBlurActivity.class).setup().get();
        // the shape view is laid out half a second after the first shape loads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private ShapeView shapeView() {
        RelativeLayout motion = activity.findViewById(R.id.viewMotion);
        // The shape view is read as the first child of viewMotion.
        return (ShapeView) motion.getChildAt(0);
    }

    @Test
    public void showsThePhotoSharpInsideTheFirstShapeOverABlurredCopy() {
        Bitmap shown = shapeView().getResultBitmap();
        assertEquals(320, shown.getWidth());
        // Both points lie inside the shape, one in a red band and one in a blue band; each must
        // match the source exactly, so no blur reached them.
        assertEquals(photo.getPixel(160, 165), shown.getPixel(160, 165));
        assertEquals(photo.getPixel(160, 155), shown.getPixel(160, 155));
        // between the round shape and its square frame: the stripes blurred into each other
        int outside = shown.getPixel(40, 65);
        // Unblurred stripes would leave one channel at zero; both above 60 means red and blue were
        // mixed.
        assertTrue(Color.red(outside) > 60 && Color.blue(outside) > 60);
    }

    @Test
    public void aShapePickedFromMoreShapesIsStoredAndListed() throws InterruptedException {
        // Passes the count of bundled blur shapes, the blur server path and ShapeLoader.load to
        // read back what was stored.
        ShapeBwActivityTest.pickFromMoreShapes(activity, AssetCache.blurIcons.size(), "BlurShape", context -> new ShapeLoader().load(context));
    }

    @Test
    public void saveWritesThePictureAndOpensTheViewerWithIt() throws InterruptedException, IOException {
        activity.findViewById(R.id.imgSave).performClick();
        // Saving finishes off the main thread, so the test polls until a start is recorded.
        ShapeBwActivityTest.await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("fromFrames", false));
        String path = viewer.getStringExtra("imgFilePath");
        assertTrue(new File(path).length() > 0);
        byte[] bytes = Files.readAllBytes(Paths.get(path));
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(saved);
        assertEquals(320, saved.getWidth());
        // the sharp stripes inside the shape
        assertTrue(Color.red(saved.getPixel(160, 165)) > 200 && Color.blue(saved.getPixel(160, 165)) < 60);
        assertTrue(Color.blue(saved.getPixel(160, 155)) > 200 && Color.red(saved.getPixel(160, 155)) < 60);
    }

    @Test
    public void afterTheScreenIsRecreatedWithMoreShapesOpenSaveStillWorks() throws InterruptedException {
        ShapeBwActivityTest.recreateWithMoreShapesOpenThenSave(ShapeBlurActivity.class);
    }

    @Test
    public void aStoredShapeWhoseMaskIsGoneLeavesThePictureAsItIs() {
        // Stores shape id 9 with a frame that exists and a mask URL that nothing serves.
        new ShapeLoader().save(activity, 9, "http://assets.example/BlurShape/1.png", "http://assets.example/BlurShape/1.png",
                "http://assets.example/BlurShape/9_mask.png");
        ShapeBwActivityTest.tapAStoredShapeWithoutItsMask(ShapeBlurActivity.class, AssetCache.blurIcons.size());
    }

    @Test
    public void withoutItsFirstShapeTheEditorOpensAndWaitsForAPick() {
        // The helper edits these AssetCache lists in place.
        ShapeBwActivityTest.openWithoutTheFirstShape(ShapeBlurActivity.class, AssetCache.blurFrames, AssetCache.blurMasks);
    }

    @Test
    public void aPictureTallerThanTheSpaceAboveTheBarStartsAtTheTop() {
        ShapeBwActivityTest.aTallPictureStartsAtTheTop(ShapeBlurActivity.class);
    }
}

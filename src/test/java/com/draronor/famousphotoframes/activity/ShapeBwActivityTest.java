/*
 * Robolectric tests for the black-and-white shape editor, plus static helpers that
 * ShapeBlurActivityTest reuses for its editor. Before each test, a 320×400 red picture goes into
 * BitmapHolder.sourceBitmap, the mode is set to BLUR_SHAPE and the ad statics are reset. The
 * editor is then built and the clock moved on 600 ms so the first shape is laid out. Because the
 * main looper is paused, await polls between idles for work finished on other threads. The helpers
 * take the editor class, or a started editor, so both editors go through the same sequences: the
 * "more shapes" list, recreation while it is open, a stored shape without its mask, a missing
 * first shape, and a tall picture. The openWithoutTheFirstShape helper edits the shared AssetCache
 * lists in place.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.rest.model.ShapeConfig;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.rest.dao.ShapeDao;
import com.draronor.famousphotoframes.vq1.views.ShapeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import app.utils.AdCache;
import app.utils.BitmapHolder;
import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeBwActivityTest {

    /**
     * Static, so it is obtained when the class loads; pickFromMoreShapes uses it to count requests
     * per path, also when called from the blur editor's tests.
     */
    private static final ContentServer server = BackgroundWork.contentServer();
    private ShapeBwActivity activity;

    @Before
    public void openWithFeatheredPhoto() throws InterruptedException {
        BackgroundWork.awaitAssets();
        // what the feather screen leaves: the picture in the hand-off slot
        Bitmap photo = Bitmap.createBitmap(320, 400, Bitmap.Config.ARGB_8888);
        // A solid colour, so a grey pixel can only come from the copy behind the shape.
        photo.eraseColor(Color.RED);
        // The editor reads its picture from this static slot, so it must be set before building
        // it.
        BitmapHolder.sourceBitmap = photo;
        MainActivity.photoEditMode = MainActivity.EditMode.BLUR_SHAPE;
        // Ad statics outlive a test; resetting them keeps earlier tests' values out of this one.
        AdCache.adDetails = null;
        AdManager.videoCount = 0;
        AdManager.nativeCount = 0;
        activity = Robolectric.buildActivity(ShapeBwActivity.class).setup().get();
        // the shape view is laid out half a second after the first shape loads
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s), idling the main looper each time so posted
     * results run. The final assert makes a timeout fail the test instead of returning quietly.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private ShapeView shapeView() {
        RelativeLayout motion = activity.findViewById(R.id.viewMotion);
        // The shape view is read as the first child of viewMotion.
        return (ShapeView) motion.getChildAt(0);
    }

    @Test
    public void showsThePhotoInsideTheFirstShapeOverAGreyCopy() {
        Bitmap shown = shapeView().getResultBitmap();
        assertEquals(320, shown.getWidth());
        // The result keeps the picture's full 320×400 size.
        assertEquals(400, shown.getHeight());
        // the shape fits the view, centred: 320 x 320 from y = 40
        assertEquals(Color.RED, shown.getPixel(160, 200));
        // between the round shape and its square frame, and above the shape: the grey copy
        assertGrey(shown.getPixel(40, 100));
        // y = 10 lies above the shape, which starts at y = 40.
        assertGrey(shown.getPixel(160, 10));
    }

    /**
     * Grey means equal channels strictly between 0 and 255; the red source (255, 0, 0) would fail,
     * as would pure black or white.
     */
    private static void assertGrey(int pixel) {
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.red(pixel), Color.blue(pixel));
        assertTrue(Color.red(pixel) > 0 && Color.red(pixel) < 255);
    }

    @Test
    public void aShapePickedFromMoreShapesIsStoredAndListed() throws InterruptedException {
        // Passes the count of bundled black-and-white shapes, the "BWShape" server path, and
        // ShapeDao.getAll to read back what was stored.
        pickFromMoreShapes(activity, AssetCache.bwIcons.size(), "BWShape", context -> new ShapeDao().getAll(context));
    }

    /**
     * "More shapes" of a shape editor: the server's list opens, the first pick is confirmed, stored
     * and listed after the bundled shapes, and the list closes.
     */
    static void pickFromMoreShapes(AppCompatActivity activity, int bundled, String kind,
                                   Function<Context, ArrayList<ShapeConfig.ShapeItem>> store) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recyclerViewShape);
        assertEquals(bundled, list.getAdapter().getItemCount());
        // Counted before opening, so the check below demands exactly one new request for this
        // kind.
        int before = server.requests("/" + kind);

        activity.findViewById(R.id.moreShapeView).performClick();
        // The list opens as a fragment in the source_fragment container; waiting for it means the
        // server's answer arrived.
        await(() -> activity.getSupportFragmentManager().findFragmentById(R.id.source_fragment) != null);
        assertEquals(before + 1, server.requests("/" + kind));
        RecyclerView grid = activity.findViewById(R.id.shapeRecyclerView);
        // Lets the grid bind its items; findViewHolderForAdapterPosition returns null for a
        // position that is not bound yet.
        shadowOf(Looper.getMainLooper()).idle();
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first tap only raises a confirmation; the shape is stored after the positive button.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 600 ms covers the delayed layout after the picked shape loads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        ArrayList<ShapeConfig.ShapeItem> stored = store.apply(activity);
        // Exactly one stored shape, id 1, whose frame URL ends in the kind's "/1.png".
        assertEquals(1, stored.size());
        assertEquals(1, stored.get(0).getId());
        assertTrue(stored.get(0).getFrames().endsWith(kind + "/1.png"));
        // The strip lists the stored shape after the bundled ones, so it grows by one.
        assertEquals(bundled + 1, list.getAdapter().getItemCount());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.source_fragment));
    }

    @Test
    public void saveWritesThePictureAndOpensTheViewerWithIt() throws InterruptedException, IOException {
        activity.findViewById(R.id.imgSave).performClick();
        // Saving finishes off the main thread, so the test polls until a start is recorded.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("fromFrames", false));
        String path = viewer.getStringExtra("imgFilePath");
        assertTrue(new File(path).length() > 0);
        byte[] bytes = Files.readAllBytes(Paths.get(path));
        Bitmap saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertNotNull(saved);
        assertEquals(320, saved.getWidth());
        int center = saved.getPixel(160, 200);
        // Thresholds rather than exact colours; the centre of the red picture must still read red.
        assertTrue(Color.red(center) > 200 && Color.green(center) < 60);
    }

    @Test
    public void withoutAPictureItOffersThePicker() {
        // No picture in the slot, so the editor shows its no-image view instead of a shape.
        BitmapHolder.sourceBitmap = null;
        ShapeBwActivity empty = Robolectric.buildActivity(ShapeBwActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View noImage = empty.findViewById(R.id.relNoImage);
        assertEquals(View.VISIBLE, noImage.getVisibility());

        // The permission is granted before the tap; the test then expects the picker to start at
        // once.
        shadowOf(empty.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        noImage.performClick();

        assertEquals(PicsSelectActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());
        // Opening the picker from here leaves the mode at PHOTO_EDIT.
        assertEquals(MainActivity.EditMode.PHOTO_EDIT, MainActivity.photoEditMode);
        assertTrue(empty.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        // The back press only raised a question; the editor is still open.
        assertFalse(activity.isFinishing());
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the confirm click's work run before the finishing state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The editor as feather opens it, once its picture is laid out. */
    static <T extends AppCompatActivity> ActivityController<T> open(Class<T> editor) {
        ActivityController<T> controller = Robolectric.buildActivity(editor).setup();
        // 600 ms lets the first shape load and the delayed layout run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return controller;
    }

    /** The screen is recreated while "more shapes" is open: the grid, whose shapes are gone, closes and save works. */
    static void recreateWithMoreShapesOpenThenSave(Class<? extends AppCompatActivity> editor) throws InterruptedException {
        ActivityController<? extends AppCompatActivity> controller = open(editor);
        controller.get().findViewById(R.id.moreShapeView).performClick();
        await(() -> controller.get().getSupportFragmentManager().findFragmentById(R.id.source_fragment) != null);
        // recreate destroys the activity and builds a new one; controller.get() then returns the
        // new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        AppCompatActivity recreated = controller.get();
        // After recreation the "more shapes" fragment must be gone, not restored.
        assertNull(recreated.getSupportFragmentManager().findFragmentById(R.id.source_fragment));
        recreated.findViewById(R.id.imgSave).performClick();
        await(() -> shadowOf(recreated).peekNextStartedActivity() != null);
        assertEquals(ImageViewActivity.class.getName(), shadowOf(recreated).getNextStartedActivity().getComponent().getClassName());
    }

    /** A stored shape whose mask is not on the server: tapping it keeps the picture as it is. */
    static void tapAStoredShapeWithoutItsMask(Class<? extends AppCompatActivity> editor, int bundled) {
        AppCompatActivity opened = open(editor).get();
        RecyclerView list = opened.findViewById(R.id.recyclerViewShape);
        // Stored shapes follow the bundled ones, so the first stored shape sits at index bundled.
        list.scrollToPosition(bundled);
        shadowOf(Looper.getMainLooper()).idle();
        // the strip numbers its image views by position
        list.findViewHolderForAdapterPosition(bundled).itemView.findViewById(bundled).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // A hidden progress bar and a shape view still in place mean loading stopped and the
        // picture was left as it was.
        assertEquals(View.GONE, opened.findViewById(R.id.progressBar).getVisibility());
        assertNotNull(((RelativeLayout) opened.findViewById(R.id.viewMotion)).getChildAt(0));
    }

    /** The first bundled shape's mask, then its frame, cannot be read: the editor opens and waits for a pick. */
    static void openWithoutTheFirstShape(Class<? extends AppCompatActivity> editor, ArrayList<String> frames, ArrayList<String> masks) {
        // Appending ".missing" makes the first mask path unreadable; the list is the shared
        // AssetCache one, so the change outlives this call.
        masks.set(0, masks.get(0) + ".missing");
        assertEquals(View.GONE, open(editor).get().findViewById(R.id.progressBar).getVisibility());
        // The mask stays broken and the frame is broken too, so the second open loses both.
        frames.set(0, frames.get(0) + ".missing");
        assertEquals(View.GONE, open(editor).get().findViewById(R.id.progressBar).getVisibility());
    }

    /** A picture taller than the space above the bottom bar is placed at the top. */
    static void aTallPictureStartsAtTheTop(Class<? extends AppCompatActivity> editor) {
        // 900 px high, taller than the space above the bottom bar.
        BitmapHolder.sourceBitmap = Bitmap.createBitmap(320, 900, Bitmap.Config.ARGB_8888);
        // The picture's view must start at y = 0, not be centred.
        assertEquals(0f, open(editor).get().findViewById(R.id.viewMotion).getY(), 0f);
    }

    @Test
    public void afterTheScreenIsRecreatedWithMoreShapesOpenSaveStillWorks() throws InterruptedException {
        recreateWithMoreShapesOpenThenSave(ShapeBwActivity.class);
    }

    @Test
    public void aStoredShapeWhoseMaskIsGoneLeavesThePictureAsItIs() {
        // Stores shape id 9 with a frame that exists and a mask URL that nothing serves.
        new ShapeDao().save(activity, 9, "http://assets.example/BWShape/1.png", "http://assets.example/BWShape/1.png",
                "http://assets.example/BWShape/9_mask.png");
        tapAStoredShapeWithoutItsMask(ShapeBwActivity.class, AssetCache.bwIcons.size());
    }

    @Test
    public void withoutItsFirstShapeTheEditorOpensAndWaitsForAPick() {
        // The helper edits these AssetCache lists in place.
        openWithoutTheFirstShape(ShapeBwActivity.class, AssetCache.bwFrames, AssetCache.bwMasks);
    }

    @Test
    public void aPictureTallerThanTheSpaceAboveTheBarStartsAtTheTop() {
        aTallPictureStartsAtTheTop(ShapeBwActivity.class);
    }
}

/*
 * Robolectric tests for the screen shown after the editor saves a picture. Before each test,
 * openScreen writes a blue JPEG to a fresh output file and puts a bitmap copy in
 * ImageDownloader.savedBitmap. It then sets the static edit mode and filter strength, launches
 * PhotoSaveActivity with the editor's extras and drains the main looper. The tests drive the done
 * view, the filter-strength seek bar or a back press. They then check the next started activity,
 * the saved file's modification time and the statics the screen resets.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.vq1.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.utils.FileUtils;
import app.utils.ImageDownloader;

/** The screen the editor opens once its picture is saved, started with the editor's extras. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSaveActivityTest {

    /**
     * Rebuilt before every test, so no activity state carries over between tests.
     */
    private PhotoSaveActivity screen;
    /**
     * Its absolute path goes in as imgFilePath and must come back unchanged in the viewer's
     * intent.
     */
    private File saved;

    @BeforeClass
    public static void startServer() {
        // Runs once, before any test in the class.
        BackgroundWork.contentServer();
    }

    @Before
    public void openScreen() throws Exception {
        // what the editor's save leaves: the file in the album folder and a copy of the picture
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        MainActivity.photoEditMode = MainActivity.EditMode.PHOTO_EDIT;
        // A new file each run; the test fills it itself, standing in for the editor's save.
        saved = FileUtils.createOutputFile(RuntimeEnvironment.getApplication());
        try (FileOutputStream out = new FileOutputStream(saved)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The back-press test expects this static to be null once the screen is left.
        ImageDownloader.savedBitmap = ImageDownloader.copyBitmap(picture);
        // Statics outlive a test, so the strength is zeroed here; the back-press test sets 40 and
        // expects it back at 0.
        PhotoSaveActivity.filterIntensity = 0;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSaveActivity.class)
                .putExtra("fromFrames", true)
                .putExtra("imgFilePath", saved.getAbsolutePath())
                .putExtra("shareColor", R.color.color_theme_photo_editor)
                .putExtra("orientation", 0);
        // setup() takes the activity through create, start, resume and visible in one call.
        screen = Robolectric.buildActivity(PhotoSaveActivity.class, intent).setup().get();
        idle();
    }

    private static void idle() {
        // Runs every main-looper task already due, without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 400 times, 25 ms apart (about 10 s), idling the looper between tries so work
     * finished off the main thread can post its start; returns null if nothing started.
     */
    private Intent waitForStarted() throws InterruptedException {
        Intent started = shadowOf(screen).getNextStartedActivity();
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(25);
            idle();
            started = shadowOf(screen).getNextStartedActivity();
        }
        return started;
    }

    @Test
    public void nextMovesOnToTheViewerWithTheSavedPicture() throws Exception {
        screen.findViewById(R.id.donetext).performClick();
        Intent viewer = waitForStarted();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(saved.getAbsolutePath(), viewer.getStringExtra("imgFilePath"));
        assertTrue(viewer.getBooleanExtra("fromFrames", false));
        assertEquals(R.color.color_theme_photo_editor, viewer.getIntExtra("shareColor", 0));
        assertEquals(0, viewer.getIntExtra("orientation", -1));
    }

    @Test
    public void aFilterStrengthIsWrittenIntoTheSavedFileBeforeMovingOn() throws Exception {
        // Backdates the file by a minute so a rewrite shows even with coarse file-time resolution:
        // with before = T the file reads T − 60000, and any later write lands above that.
        long before = saved.lastModified();
        saved.setLastModified(before - 60_000);
        SeekBar strength = (SeekBar) screen.findViewById(R.id.seekFilterIntensity);
        strength.setProgress(60);
        // setProgress alone fires no touch events, so the stop-tracking callback is called by
        // hand; this is where the screen records the strength.
        shadowOf(strength).getOnSeekBarChangeListener().onStopTrackingTouch(strength);
        assertEquals(60, PhotoSaveActivity.filterIntensity);

        screen.findViewById(R.id.donetext).performClick();
        Intent viewer = waitForStarted();
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // A time later than the backdated one means the file was written again before the viewer
        // opened.
        assertTrue(saved.lastModified() > before - 60_000);
    }

    @Test
    public void backAsksAndLeavingForgetsTheStrength() {
        // A non-zero value, so the reset on leaving is visible.
        PhotoSaveActivity.filterIntensity = 40;
        screen.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // The back press only raised the question; the screen is still open.
        assertFalse(screen.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click handling run before the finishing state is read.
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(0, PhotoSaveActivity.filterIntensity);
        assertNull(ImageDownloader.savedBitmap);
    }
}

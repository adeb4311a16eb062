package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import app.utils.BitmapHolder;
import app.utils.FileUtils;

/**
 * Photo picker tests. Each photo is a real JPEG under DCIM, so the picker's scan finds what the
 * test wrote.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicsSelectActivityTest {

    @After
    public void tearDown() {
        // Glide keeps one instance per process; the next test's app gets a fresh one.
        Glide.tearDown();
    }

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    @Before
    public void registerMediaStore() {
        // the screens' pulsing ads animate forever: frames run only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        // Installed before each test and before any openPicker call, so the loadImages() scan runs
        // against it.
        AlbumMediaStore.install();
    }

    /** Writes a real JPEG into the given DCIM folder of shared storage, where the media store indexes it. */
    static File addPhoto(String folder, String name, int width, int color) throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
        // The result of mkdirs is not checked. It returns false when the folder already exists, as
        // it does for the second Camera photo.
        dir.mkdirs();
        File file = new File(dir, name);
        // Every photo is 60 px high, so only the width tells them apart: a.jpg 80, b.jpg 90, c.jpg
        // 100.
        Bitmap bitmap = Bitmap.createBitmap(width, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG is lossy, so the tests check sizes rather than exact colours.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** What the home screen leaves before it opens the picker: the mode and a fresh MediaStore scan. */
    static PicsSelectActivity openPicker(MainActivity.EditMode mode) {
        // Static field that the picker reads, so it is set before the activity is built.
        MainActivity.photoEditMode = mode;
        // The scan runs after the test's addPhoto calls. A photo written later would not be
        // listed.
        AppController.getInstance().loadImages();
        return Robolectric.buildActivity(PicsSelectActivity.class).setup().get();
    }

    /** Taps the bucket at the given row, then the image at the given cell once its thumbnail is drawn. */
    static Intent pick(PicsSelectActivity picker, int bucket, int image) throws Exception {
        RecyclerView folders = picker.findViewById(R.id.recyclerFolders);
        RecyclerView images = picker.findViewById(R.id.recyclerImages);
        // Bucket and image are zero-based child positions.
        StartActivityTest.await(() -> folders.getChildCount() > bucket);
        folders.getChildAt(bucket).findViewById(R.id.clickableView).performClick();
        // the grid is laid out again for the chosen bucket before its thumbnails load
        StartActivityTest.settle();
        // The image is tapped only once its cell exists and its thumbnail drawable is set.
        StartActivityTest.await(() -> images.getChildCount() > image
                && ((ImageView) images.getChildAt(image).findViewById(R.id.imageView1)).getDrawable() != null);
        images.getChildAt(image).findViewById(R.id.clickableView).performClick();
        // Returns null if the tap started nothing.
        return shadowOf(picker).getNextStartedActivity();
    }

    @Test
    public void thePickerListsTwoBucketsAndEachModeSendsThePhotoOn() throws Exception {
        // the picker lists buckets by id: DCIM/Camera's id comes before DCIM/Trip's
        addPhoto("Camera", "a.jpg", 80, Color.RED);
        addPhoto("Camera", "b.jpg", 90, Color.GREEN);
        File trip = addPhoto("Trip", "c.jpg", 100, Color.BLUE);

        PicsSelectActivity picker = openPicker(MainActivity.EditMode.PHOTO_EDIT);
        RecyclerView folders = picker.findViewById(R.id.recyclerFolders);
        RecyclerView images = picker.findViewById(R.id.recyclerImages);
        // Two buckets: Camera holds a.jpg and b.jpg, Trip holds c.jpg.
        StartActivityTest.await(() -> folders.getChildCount() == 2);
        assertEquals(2, folders.getAdapter().getItemCount());
        // Before any tap, the grid shows the first bucket, Camera, with its 2 photos.
        assertEquals(2, images.getAdapter().getItemCount());

        for (MainActivity.EditMode mode : new MainActivity.EditMode[]{MainActivity.EditMode.PHOTO_EDIT,
                MainActivity.EditMode.BLUR_3D, MainActivity.EditMode.BLUR_SHAPE}) {
            // Cleared each round so the later assertion proves this round's pick set it.
            BitmapHolder.sourceBitmap = null;
            picker = openPicker(mode);
            // Bucket 1 is Trip, and image 0 is its only photo, c.jpg.
            assertEquals(CutPasteActivity.class.getName(), pick(picker, 1, 0).getComponent().getClassName());
            assertEquals(1, ((RecyclerView) picker.findViewById(R.id.recyclerImages)).getAdapter().getItemCount());
            assertNotNull(BitmapHolder.sourceBitmap);
            // A width of 100 means c.jpg was picked, not a.jpg (80) or b.jpg (90).
            assertEquals(100, BitmapHolder.sourceBitmap.getWidth());
        }

        picker = openPicker(MainActivity.EditMode.PENCIL_SKETCH);
        // Pencil sketch goes to its own screen and hands the photo on as a file Uri.
        Intent sketch = pick(picker, 1, 0);
        assertEquals(PencilSketchActivity.class.getName(), sketch.getComponent().getClassName());
        assertArrayEquals(new String[]{"CROP"}, sketch.getStringArrayExtra("tool_title"));
        assertEquals(Uri.fromFile(trip), FileUtils.selectedImageUri);
    }

    @Test
    public void withNoPhotosThePickerSaysSo() {
        // No photos are written here, so the scan finds none.
        PicsSelectActivity picker = openPicker(MainActivity.EditMode.PHOTO_EDIT);

        assertEquals(View.VISIBLE, picker.findViewById(R.id.textNoImages).getVisibility());
        assertEquals(View.GONE, picker.findViewById(R.id.recyclerImages).getVisibility());
    }
}

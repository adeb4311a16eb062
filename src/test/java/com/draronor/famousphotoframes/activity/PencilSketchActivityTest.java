/*
 * Walks the pencil sketch screen along the app's own route: home's static edit mode, the photo
 * picker, a tap on the thumbnail, then the sketch screen built from the picker's intent. setUp
 * pauses frames, runs AsyncTask background parts in place and installs a media store over empty
 * storage. The photo helper can then write a JPEG into DCIM/Camera that the picker lists. Tests
 * check the loaded bitmap's size and turn, the crop presets, the effects by pixel colour, saving
 * into the album folder, the ad shown before saving, the back dialog, and pictures that cannot be
 * loaded or written. Helpers find presets and effects by their text, draw the reveal until it ends
 * and step the looper in small steps.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.google.gson.Gson;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.io.IOException;
import java.time.Duration;

import app.utils.AdCache;
import app.utils.FileUtils;

/** Pencil sketch screen, reached as the app reaches it: home in sketch mode -> picker -> tap a photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PencilSketchActivityTest {

    @After
    public void tearDown() {
        // Glide keeps one instance per process; the next test's app gets a fresh one.
        Glide.tearDown();
        // Cleared so the ads loaded by one test do not reach the next.
        AdCache.adDetails = null;
    }

    @Before
    public void setUp() {
        // Frames (and so the screens' endlessly pulsing ads) only run when the clock is moved on.
        ShadowChoreographer.setPaused(true);
        // The screen's AsyncTasks run their background part in place, then post to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Zero here; the ad test raises it to 2 and sets clickThreshold to 0, which makes Done
        // show an ad first.
        AdManager.interstitialCount = 0;
        // The device's media store over an empty shared storage: it lists the photo the test takes.
        AlbumMediaStore.install();
    }

    @Test
    public void photoPickedInSketchModeIsLoadedTurnedByExifAndFittedToTheScreen() throws Exception {
        PencilSketchActivity sketch = pickInSketchMode(photo(400, 300, ExifInterface.ORIENTATION_ROTATE_90));

        // 400x300 fitted to the 320 px screen is 320x240; EXIF says a quarter turn: 240x320.
        Bitmap shown = shown(sketch);
        assertEquals(240, shown.getWidth());
        assertEquals(320, shown.getHeight());
        // The photo's yellow left half is on top after the clockwise turn, its blue right half below.
        assertTrue(isYellow(shown.getPixel(120, 20)));
        assertTrue(isBlue(shown.getPixel(120, 300)));
        // The picker asked for the crop tool: the cropper holds the photo and offers 13 presets.
        CropImageView cropper = sketch.findViewById(R.id.pic_CropImageView);
        assertEquals(View.VISIBLE, cropper.getVisibility());
        // The cropped width equals the shown width of 240, so the crop window starts over the
        // whole turned photo.
        assertEquals(240, cropper.getCroppedImage().getWidth());
        RecyclerView presets = sketch.findViewById(R.id.recyclerViewCrop);
        // The adapter's count covers all presets, not just the rows laid out on screen.
        assertEquals(13, presets.getAdapter().getItemCount());
    }

    @Test
    public void applyWithACropPresetSketchesTheCropInThatRatio() throws Exception {
        PencilSketchActivity sketch = pickInSketchMode(photo(400, 300, ExifInterface.ORIENTATION_ROTATE_90));
        View apply = sketch.findViewById(R.id.pic_apply_layout);
        View done = sketch.findViewById(R.id.pic_done_layout);
        assertEquals(View.VISIBLE, apply.getVisibility());
        assertEquals(View.GONE, done.getVisibility());

        // The preset helper searches only the rows that are laid out, so "2:1" must be among the
        // visible buttons.
        preset(sketch, "2:1").performClick();
        apply.performClick();
        idle();
        // The hand draws the sketch over a white sheet; the effect strip fills meanwhile.
        ViewGroup revealHost = sketch.findViewById(R.id.viewContainer);
        assertEquals(1, revealHost.getChildCount());
        // The effect strip holds nine items, each a clickable view with a text label.
        assertEquals(9, ((LinearLayout) sketch.findViewById(R.id.effect_gallery)).getChildCount());
        finishReveal(sketch);

        Bitmap shown = shown(sketch);
        // A 2:1 crop of the 240x320 image keeps the full width of 240 and a height of 240 / 2 =
        // 120.
        assertEquals(240, shown.getWidth());
        assertEquals(120, shown.getHeight());
        assertTrue(isGrey(shown));
        // After the sketch is shown, the apply control gives way to done.
        assertEquals(View.GONE, apply.getVisibility());
        assertEquals(View.VISIBLE, done.getVisibility());
    }

    @Test
    public void effectTurnsTheColouredPhotoIntoAGreySketch() throws Exception {
        PencilSketchActivity sketch = pickInSketchMode(photo(400, 300, ExifInterface.ORIENTATION_NORMAL));
        // With no preset chosen, apply sketches the whole fitted 320x240 photo.
        sketch.findViewById(R.id.pic_apply_layout).performClick();
        idle();
        finishReveal(sketch);

        effect(sketch, "original").performClick();
        idle();
        Bitmap original = shown(sketch);
        // The original keeps its yellow and blue, so some sampled pixel has unequal channels.
        assertFalse(isGrey(original));

        effect(sketch, "paint 1").performClick();
        idle();
        Bitmap paint = shown(sketch);
        assertEquals(original.getWidth(), paint.getWidth());
        assertEquals(original.getHeight(), paint.getHeight());
        assertTrue(isGrey(paint));
        // The flat light half turns to white paper, the edge of the dark half to a pencil line.
        assertTrue(Color.red(paint.getPixel(20, 20)) > 230);
        // The 400-wide photo is fitted to 320, so the halves meet at x 160; scanning x 150 to 174
        // on row 20 crosses that edge.
        int darkest = 255;
        for (int x = 150; x < 175; x++) {
            darkest = Math.min(darkest, Color.red(paint.getPixel(x, 20)));
        }
        assertTrue(darkest < 120);
    }

    @Test
    public void doneSavesTheSketchIntoTheAlbumFolderAndOpensTheResultScreen() throws Exception {
        PencilSketchActivity sketch = pickInSketchMode(photo(400, 300, ExifInterface.ORIENTATION_NORMAL));
        sketch.findViewById(R.id.pic_apply_layout).performClick();
        idle();
        finishReveal(sketch);
        Bitmap drawn = shown(sketch);

        View done = sketch.findViewById(R.id.pic_done_layout);
        // Done stays unclickable right after the reveal; 16 seconds of looper time are enough to
        // enable it.
        assertFalse(done.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(done.isClickable());
        done.performClick();

        // The save records its output in this static path.
        File saved = new File(PencilSketchActivity.savedImagePath);
        // The album folder is derived from the pencil_sketch string, and the saved file must sit
        // directly in it.
        File album = FileUtils.getAlbumDir(sketch, FileUtils.getFolderName(sketch.getString(R.string.pencil_sketch)));
        assertEquals(album, saved.getParentFile());
        assertTrue(saved.getName().endsWith(".jpeg"));
        Bitmap file = BitmapFactory.decodeFile(saved.getPath());
        // The file has the shown bitmap's size, so the sketch is saved at its displayed size, not
        // the photo's 400x300.
        assertEquals(drawn.getWidth(), file.getWidth());
        assertEquals(drawn.getHeight(), file.getHeight());
        // The last broadcast is read, since the save announces the new file to the media scanner
        // last.
        Intent scan = shadowOf(sketch.getApplication()).getBroadcastIntents().get(
                shadowOf(sketch.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());

        Intent next = shadowOf(sketch).getNextStartedActivity();
        assertEquals(SavePencilSketchActivity.class.getName(), next.getComponent().getClassName());
        SavePencilSketchActivity result = Robolectric.buildActivity(SavePencilSketchActivity.class, next).setup().get();
        ImageView finalImage = result.findViewById(R.id.final_img);
        // The result screen receives the same bitmap the sketch screen showed.
        assertEquals(drawn, ((BitmapDrawable) finalImage.getDrawable()).getBitmap());
    }

    @Test
    public void inHouseAdBeforeTheSaveSavesOnceItIsClosed() throws Exception {
        PencilSketchActivity sketch = pickInSketchMode(photo(400, 300, ExifInterface.ORIENTATION_NORMAL));
        // The in-house ads as the ads server stand-in serves them.
        AdCache.adDetails = new Gson().fromJson(Files.readString(Path.of("stubs/server/data/ads.json")), AdsConfig.class)
                .getAdsDetails();
        AdManager.clickThreshold = 0;
        AdManager.interstitialCount = 2;
        AdManager.adMode = 1;
        // Cleared so the null check below shows the save waits for the ad.
        PencilSketchActivity.savedImagePath = null;

        sketch.findViewById(R.id.pic_done_layout).performClick();
        Intent adIntent = shadowOf(sketch).getNextStartedActivity();
        assertEquals(FullScreenAdBasic.class.getName(), adIntent.getComponent().getClassName());
        assertEquals(null, PencilSketchActivity.savedImagePath);

        FullScreenAdBasic ad = Robolectric.buildActivity(FullScreenAdBasic.class, adIntent).setup().get();
        ad.findViewById(R.id.btnClose).performClick();
        assertTrue(ad.isFinishing());
        // Handing the ad's result back to the sketch screen is what starts the save and the result
        // screen.
        shadowOf(sketch).receiveResult(adIntent, shadowOf(ad).getResultCode(), null);

        assertTrue(new File(PencilSketchActivity.savedImagePath).isFile());
        assertEquals(SavePencilSketchActivity.class.getName(),
                shadowOf(sketch).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksFirstAndYesLeaves() throws Exception {
        PencilSketchActivity sketch = pickInSketchMode(photo(400, 300, ExifInterface.ORIENTATION_NORMAL));

        // Back only asks; the screen keeps running until the positive button is pressed.
        sketch.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(sketch.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the finishing work posted by the click run.
        idle();
        assertTrue(sketch.isFinishing());
    }

    @Test
    public void anUpperCaseExtensionLoadsAndAMissingOrUnknownPictureLeavesTheScreenEmpty() throws Exception {
        File photo = photo(400, 300, ExifInterface.ORIENTATION_NORMAL);
        // The photo is renamed to an upper-case extension, as camera files often have; the width
        // of 320 below shows that it still decoded and was fitted to the screen.
        File camera = new File(photo.getParentFile(), "IMG_0001.JPG");
        assertTrue(photo.renameTo(camera));
        assertEquals(320, shown(pickInSketchMode(camera)).getWidth());

        // the picked picture is gone, as after a restarted process, or unknown to the media store
        for (Uri gone : new Uri[]{null, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "99")}) {
            AlbumMediaStore.install();
            FileUtils.selectedImageUri = gone;
            // The extra asks for the crop tool by title, as the picker's intent does.
            Intent open = new Intent(AppController.getInstance(), PencilSketchActivity.class).putExtra("tool_title", new String[]{"CROP"});
            PencilSketchActivity sketch = Robolectric.buildActivity(PencilSketchActivity.class, open).setup().get();
            idle();
            assertEquals(null, shown(sketch));
        }
    }

    @Test
    public void aSketchThatCannotBeWrittenDoesNotOpenTheResultScreen() throws Exception {
        PencilSketchActivity sketch = pickInSketchMode(photo(400, 300, ExifInterface.ORIENTATION_NORMAL));
        // a file stands where the album folder should be
        File album = FileUtils.getAlbumDir(sketch, FileUtils.getFolderName(sketch.getString(R.string.pencil_sketch)));
        // The parents are made first, then a plain file takes the album's path, so the save cannot
        // create the folder there.
        album.getParentFile().mkdirs();
        assertTrue(album.createNewFile());

        sketch.findViewById(R.id.pic_done_layout).performClick();

        // A failed write starts no result screen; only the toast tells the user.
        assertEquals(null, shadowOf(sketch).getNextStartedActivity());
        assertTrue(ShadowToast.showedToast("Effect Is Applying Now, Please Be Patient for a while and try after some time."));
    }

    /** Home in pencil-sketch mode opens the picker; tapping the photo there starts the sketch screen. */
    private PencilSketchActivity pickInSketchMode(File photo) throws InterruptedException {
        // The picker reads this static mode to decide that a tapped photo opens the sketch screen.
        MainActivity.photoEditMode = MainActivity.EditMode.PENCIL_SKETCH;
        AppController.getInstance().loadImages();
        PicsSelectActivity picker = Robolectric.buildActivity(PicsSelectActivity.class).setup().get();
        idle();
        RecyclerView grid = picker.findViewById(R.id.recyclerImages);
        // The picker takes a tap once the photo's thumbnail has loaded.
        ImageView thumbnail = grid.getChildAt(0).findViewById(R.id.imageView1);
        // The thumbnail loads off the main thread: a real 25 ms sleep lets that progress, and
        // idleFor delivers the posted result. This runs at most 400 times, about 10 seconds.
        for (int i = 0; i < 400 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        // Child 0 is the only photo the store lists, the one just written.
        grid.getChildAt(0).findViewById(R.id.clickableView).performClick();
        assertEquals(Uri.fromFile(photo), FileUtils.selectedImageUri);

        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(PencilSketchActivity.class.getName(), next.getComponent().getClassName());
        PencilSketchActivity sketch = Robolectric.buildActivity(PencilSketchActivity.class, next).setup().get();
        idle();
        return sketch;
    }

    /** A photo: light yellow left half, dark blue right half, a green disc in the middle. */
    private static File photo(int w, int h, int orientation) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The whole canvas is filled yellow first, and the right half is painted over in blue.
        canvas.drawColor(Color.rgb(240, 220, 40));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(20, 30, 140));
        canvas.drawRect(w / 2f, 0, w, h, paint);
        paint.setColor(Color.rgb(40, 180, 60));
        // The disc is centred with radius h / 5, so a 400x300 photo gets a 60 px disc at (200,
        // 150).
        canvas.drawCircle(w / 2f, h / 2f, h / 5f, paint);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        // The file name carries the orientation, so photos with different orientations get
        // different files.
        File file = new File(dir, "IMG_" + orientation + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95 shifts colours slightly, which is why the colour checks use
            // ranges rather than exact values.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag is written after compress, because Bitmap.compress writes no EXIF
        // orientation.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    private static Button preset(PencilSketchActivity sketch, String title) {
        RecyclerView presets = sketch.findViewById(R.id.recyclerViewCrop);
        for (int i = 0; i < presets.getChildCount(); i++) {
            Button button = presets.getChildAt(i).findViewById(R.id.btn_crop);
            // contentEquals compares the String with the button's CharSequence text by content.
            if (title.contentEquals(button.getText())) {
                return button;
            }
        }
        throw new AssertionError("no preset " + title + " among " + presets.getChildCount() + " shown, visible="
                + presets.getVisibility() + " w=" + presets.getWidth() + " layoutCrop=" + ((View) presets.getParent()).getVisibility());
    }

    private static View effect(PencilSketchActivity sketch, String label) {
        LinearLayout strip = sketch.findViewById(R.id.effect_gallery);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) strip.getChildAt(i);
            if (label.contentEquals(((TextView) item.findViewById(R.id.txt_view)).getText())) {
                // Child 0 of the item is the view that takes the click, not the label.
                return item.getChildAt(0);
            }
        }
        throw new AssertionError("no effect " + label);
    }

    /** Draws the hand's frames until the reveal is over and the sketch is shown. */
    private static void finishReveal(PencilSketchActivity sketch) {
        ViewGroup host = sketch.findViewById(R.id.viewContainer);
        View reveal = host.getChildAt(0);
        // The reveal advances each time it draws, so it is drawn onto a 400x400 off-screen canvas.
        // Drawing stops once the host leaves VISIBLE, or after 5000 frames.
        Canvas screen = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 5000 && host.getVisibility() == View.VISIBLE; frame++) {
            reveal.draw(screen);
        }
        assertEquals(View.INVISIBLE, host.getVisibility());
        assertEquals(View.VISIBLE, sketch.findViewById(R.id.iv_image_maker).getVisibility());
    }

    private static Bitmap shown(PencilSketchActivity sketch) {
        ImageView image = sketch.findViewById(R.id.iv_image_maker);
        assertNotNull(image.getDrawable());
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    private static boolean isGrey(Bitmap bitmap) {
        // Every third pixel in each direction is sampled, so a 240x120 bitmap takes 80 x 40 = 3200
        // checks.
        for (int y = 0; y < bitmap.getHeight(); y += 3) {
            for (int x = 0; x < bitmap.getWidth(); x += 3) {
                int c = bitmap.getPixel(x, y);
                if (Color.red(c) != Color.green(c) || Color.green(c) != Color.blue(c)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean isYellow(int c) {
        return Color.red(c) > 180 && Color.green(c) > 160 && Color.blue(c) < 110;
    }

    private static boolean isBlue(int c) {
        return Color.blue(c) > 100 && Color.red(c) < 80;
    }

    /** Lets posted work, layout and the short slide animations run. */
    private static void idle() {
        // 20 steps of 25 ms make 500 ms of looper time, taken in small steps so posted work and
        // frame-driven animations run in order.
        for (int frame = 0; frame < 20; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }
}

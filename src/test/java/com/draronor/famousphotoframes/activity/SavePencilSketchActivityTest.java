/*
 * Robolectric tests for the screen that shows a saved pencil sketch. Before each test, savedSketch
 * writes a light-grey JPEG into the pencil-sketch album folder. It also puts that bitmap and its
 * path in PencilSketchActivity's statics, which the screen reads when it is created. The tests
 * check the displayed bitmap and the share chooser's content Uri, plus the name and size the
 * FileProvider reports for it. They also check the home button's intent flags, and that an ads
 * config placed in AdCache fills the ad grid and makes a tapped cell open a link. noAds clears
 * AdCache after each test so later tests start without ads.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.draronor.famousphotoframes.vq1.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import app.utils.AdCache;
import app.utils.FileUtils;

/** The saved-sketch screen, opened with what the sketch screen leaves after its save. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SavePencilSketchActivityTest {

    @BeforeClass
    public static void startServer() {
        // Runs once, before any test in the class.
        BackgroundWork.contentServer();
    }

    @Before
    public void savedSketch() throws Exception {
        // Frames (and so the screens' endlessly pulsing ads) only run when the clock is moved on.
        ShadowChoreographer.setPaused(true);
        BackgroundWork.deviceStorage();
        Bitmap sketch = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        sketch.eraseColor(Color.LTGRAY);
        // The folder name comes from the pencil_sketch string, so the file lands in the album the
        // sketch screen itself uses.
        File album = FileUtils.getAlbumDir(RuntimeEnvironment.getApplication(),
                FileUtils.getFolderName(RuntimeEnvironment.getApplication().getString(R.string.pencil_sketch)));
        // mkdirs also creates missing parents; a false result for an existing folder is ignored.
        album.mkdirs();
        File file = new File(album, "20240101_120000.jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            sketch.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        // The screen takes its bitmap and path from these statics, not from intent extras, so they
        // must be set before the activity is built.
        PencilSketchActivity.outputBitmap = sketch;
        PencilSketchActivity.savedImagePath = file.getAbsolutePath();
    }

    @After
    public void noAds() {
        // Statics outlive a test; clearing them keeps the ad test's config from reaching other
        // tests.
        AdCache.adsConfig = null;
        AdCache.adDetails = null;
    }

    @Test
    public void showsTheSketchAndSharesItAsAContentUri() throws Exception {
        SavePencilSketchActivity screen = Robolectric.buildActivity(SavePencilSketchActivity.class).setup().get();
        ImageView shown = screen.findViewById(R.id.final_img);
        // The image view must show the very bitmap handed over in
        // PencilSketchActivity.outputBitmap.
        assertEquals(PencilSketchActivity.outputBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());

        screen.findViewById(R.id.imgShare).performClick();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Without the read grant, the app picked in the chooser could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority is the package name plus ".fileprovider".
        assertEquals(screen.getPackageName() + ".fileprovider", uri.getAuthority());
        // The provider serves the saved sketch under that Uri.
        File saved = new File(PencilSketchActivity.savedImagePath);
        // A null projection returns the provider's default columns; FileProvider answers with
        // OpenableColumns.DISPLAY_NAME and SIZE for the file behind the Uri.
        try (Cursor file = screen.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals(saved.getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The size must equal the bytes on disk, so the Uri resolves to the saved file itself.
            assertEquals(saved.length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void homeReturnsToTheHomeScreen() {
        SavePencilSketchActivity screen = Robolectric.buildActivity(SavePencilSketchActivity.class).setup().get();

        screen.findViewById(R.id.home).performClick();

        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        // Masking with the two flags lets other flags be set without failing the check.
        assertEquals(flags, home.getFlags() & flags);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void inHouseAdsFillTheGridAndTheCircleAd() throws Exception {
        // The ads config as the start screen caches it from the ads server stand-in.
        AdCache.adsConfig = new Gson().fromJson(Files.readString(Path.of("stubs/server/data/ads.json")), AdsConfig.class);
        // The screen reads both fields, so the details list is taken from the same config.
        AdCache.adDetails = AdCache.adsConfig.getAdsDetails();

        SavePencilSketchActivity screen = Robolectric.buildActivity(SavePencilSketchActivity.class).setup().get();
        // Moves the clock on 100 ms and runs the tasks due by then; with the choreographer paused,
        // no animation frames run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        RecyclerView grid = screen.findViewById(R.id.recyclerViewAd);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutAd).getVisibility());
        // One grid cell per entry in the config's advDetail list.
        assertEquals(AdCache.adsConfig.getAdvDetail().size(), grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llAdView).getVisibility());

        grid.getChildAt(0).performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // endsWith, since the view Uri may carry a prefix in front of the ad's link.
        assertTrue(store.getDataString().endsWith(AdCache.adsConfig.getAdvDetail().get(0).getLink()));
    }
}

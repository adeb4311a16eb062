package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.draronor.famousphotoframes.vq1.R;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.utils.AdCache;
import app.utils.FileUtils;
import app.utils.ImageDownloader;
import app.utils.SaveCallbacks;

/** What the album tests share: the savers' output, the album as home opens it, its tabs and rows. */
final class AlbumTestSupport {

    private AlbumTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The photo editor's save: createOutputFile of its mode, then ImageDownloader.saveBitmap. */
    static File saveFromEditor(MainActivity.EditMode mode, int color) {
        // Set first, since createOutputFile is called for this mode.
        MainActivity.photoEditMode = mode;
        File file = FileUtils.createOutputFile(app());
        Editor editor = new Editor(app());
        ImageDownloader.saveBitmap(editor, file, picture(color), false, false);
        // Returns once the saver has called onImageSaved on the editor.
        waitFor(() -> editor.saved);
        return file;
    }

    /** The pencil sketch's save: a JPEG in its album folder, then the media-scanner broadcast. */
    static File saveFromPencilSketch(String name) throws Exception {
        File folder = FileUtils.getAlbumDir(app(), FileUtils.getFolderName(app().getString(R.string.pencil_sketch)));
        folder.mkdirs();
        // The ".jpeg" extension is one the store's indexing accepts.
        File file = new File(folder, name + ".jpeg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(Color.GRAY).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        app().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        // Lets the broadcast's receivers run.
        idle();
        return file;
    }

    /** The editor screen: the saver reports to it when the file is written. */
    static class Editor extends ContextWrapper implements SaveCallbacks.SaveListener {
        /**
         * Volatile: written by the saver thread, read by the test thread in waitFor.
         */
        volatile boolean saved;

        Editor(Application app) {
            super(app);
        }

        @Override
        public void onImageSaved(boolean share, boolean wallpaper) {
            saved = true;
        }
    }

    static Bitmap picture(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The ads config as the start screen leaves it (StartActivityDataCallback + populateAds). */
    static void adsFromStartScreen() throws Exception {
        // Relative to the working directory.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/ads.json")), StandardCharsets.UTF_8);
        AdCache.adsConfig = new Gson().fromJson(json, AdsConfig.class);
        AdCache.adDetails = AdCache.adsConfig.getAdsDetails();
    }

    /** Home's "My Album" starts the album with no extras; waits for the four tabs' lists. */
    static ViewAlbumActivity openAlbum() {
        ViewAlbumActivity album = Robolectric.buildActivity(ViewAlbumActivity.class,
                new Intent(app(), ViewAlbumActivity.class)).setup().get();
        // waits until every tab's "Loading" dialog is gone (its list has been read)
        idle();
        // Each tab shows a "Loading" dialog while reading its list; none showing means every list
        // has been read.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing()));
        idle();
        return album;
    }

    static View tab(ViewAlbumActivity album, int position) {
        Fragment page = album.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.view_pager_modules + ":" + position);
        return page.getView();
    }

    /** A tab's grid as the album's own layout left it. */
    static RecyclerView grid(ViewAlbumActivity album, int position) {
        return tab(album, position).findViewById(R.id.image_recyclerview);
    }

    /** The view lies on screen, with a height, where the activity's own layout put it. */
    static void assertOnScreen(View view) {
        Rect shown = new Rect();
        // False when the view is not attached or is clipped entirely.
        assertTrue(view.getGlobalVisibleRect(shown) && shown.height() > 0);
    }

    static int rows(ViewAlbumActivity album, int position) {
        RecyclerView grid = grid(album, position);
        // A hidden grid, or one with no adapter, counts as 0 rows.
        return grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null ? grid.getAdapter().getItemCount() : 0;
    }

    /** Moves the clock on a little (the screens' pulsing animations run only as time passes). */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper until the app's background work (AsyncTask, saver thread) is done. */
    static void waitFor(BooleanSupplier done) {
        // At most 200 rounds, each moving the clock 50 ms and sleeping 20 ms (at least 4 s real
        // time), then AssertionError.
        for (int i = 0; i < 200; i++) {
            idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError("timed out");
    }
}

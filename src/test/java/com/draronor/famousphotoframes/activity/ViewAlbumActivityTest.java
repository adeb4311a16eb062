/*
 * Robolectric tests of the album screen. Pictures saved through the AlbumTestSupport helpers
 * appear in the tab of their edit mode. Row menus delete, share or set a picture as wallpaper, and
 * an empty tab starts the picker once storage permission is answered. Ads left by the start screen
 * fill the banner and the circle ad. A fresh AlbumMediaStore is installed for each test and lets
 * the tests count media rows for a file. WallpaperShadow captures the bitmap and width the app
 * would set as wallpaper. setUp resets the static flags and caches that would otherwise carry over
 * between tests.
 */
package com.draronor.famousphotoframes.activity;

import static com.draronor.famousphotoframes.activity.AlbumTestSupport.adsFromStartScreen;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.app;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.assertOnScreen;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.grid;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.idle;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.openAlbum;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.rows;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.saveFromEditor;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.saveFromPencilSketch;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.tab;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.WallpaperShadow;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import app.display.DensityUtils;
import app.utils.AdCache;
import app.utils.FileUtils;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperShadow.class)
public class ViewAlbumActivityTest {

    private AlbumMediaStore mediaStore;

    @BeforeClass
    public static void startServer() {
        // Started once for the class; these tests don't keep its handle.
        BackgroundWork.contentServer();
    }

    @Before
    public void setUp() {
        mediaStore = AlbumMediaStore.install();
        // The album's circle ad and progress spinners animate forever: frames run only as the
        // clock is moved on (idle()), not on every looper turn.
        ShadowChoreographer.setPaused(true);
        // A static flag, reset so a back press blocked in an earlier test can't affect this one.
        ViewAlbumActivity.backBlocked = false;
        WallpaperShadow.bitmap = null;
        AdCache.adsConfig = null;
        AdCache.adDetails = null;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Takes the row-th visible child of a tab's grid and returns its toolbar, whose menu holds the
     * delete, share and set-wallpaper actions.
     */
    private static Toolbar rowMenu(ViewAlbumActivity album, int tab, int row) {
        return grid(album, tab).getChildAt(row).findViewById(R.id.list_item_video_toolbar);
    }

    @Test
    public void picturesSavedByThePhotoEditorAndThePencilSketchAppearInTheirTabs() throws Exception {
        File edited = saveFromEditor(MainActivity.EditMode.PHOTO_EDIT, Color.RED);
        File sketch = saveFromPencilSketch("20240101_120000");
        StartActivityTest.goOffline();

        ViewAlbumActivity album = openAlbum();

        TabLayout tabs = album.findViewById(R.id.tab_modules);
        // Tab order: 0 photo editor, 1 3D blur, 2 B&W shape, 3 pencil sketch. The tests below pick
        // tabs by these indices.
        assertEquals(4, tabs.getTabCount());
        assertEquals(app().getString(R.string.photo_editor), tabs.getTabAt(0).getText().toString());
        assertEquals(app().getString(R.string.pencil_sketch), tabs.getTabAt(3).getText().toString());
        assertEquals("Albums", ((Toolbar) album.findViewById(R.id.toolbar)).getTitle().toString());

        assertEquals(1, rows(album, 0));
        View row = grid(album, 0).getChildAt(0);
        assertOnScreen(row);
        // The row title is the file name without its .jpg extension.
        assertEquals(edited.getName().replace(".jpg", ""), text(row, R.id.list_item_image_title));
        // Built with the same size formatter the app uses, so the test doesn't depend on how sizes
        // are formatted.
        assertEquals(FileUtils.formatFileSize(edited.length()), text(row, R.id.list_item_image_size));
        assertFalse(text(row, R.id.list_item_image_date).isEmpty());

        assertEquals(1, rows(album, 3));
        assertEquals("20240101_120000", text(grid(album, 3).getChildAt(0), R.id.list_item_image_title));
        assertTrue(sketch.exists());

        // 3D blur and B&W shape saved nothing: their tabs show the empty view
        assertEquals(0, rows(album, 1));
        assertEquals(View.VISIBLE, tab(album, 1).findViewById(R.id.relNoImage).getVisibility());
        assertEquals(View.VISIBLE, tab(album, 2).findViewById(R.id.relNoImage).getVisibility());
    }

    @Test
    public void deleteAfterYesRemovesTheFileAndTheRow() {
        File edited = saveFromEditor(MainActivity.EditMode.PHOTO_EDIT, Color.RED);
        ViewAlbumActivity album = openAlbum();

        // performIdentifierAction runs the item's handler as a tap on that menu entry would.
        rowMenu(album, 0, 0).getMenu().performIdentifierAction(R.id.action_delete, 0);
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.delete_file), text(question.getWindow().getDecorView(), android.R.id.message));
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes after the click, so the test waits until the file is gone and the tab
        // shows its empty view.
        waitFor(() -> !edited.exists() && tab(album, 0).findViewById(R.id.relNoImage).getVisibility() == View.VISIBLE);

        // The media store entry is removed along with the file.
        assertEquals(0, mediaStore.rows(edited.getAbsolutePath()));
        assertEquals(View.GONE, grid(album, 0).getVisibility());
        // After the deletion completes, back is no longer blocked and closes the album.
        assertFalse(ViewAlbumActivity.backBlocked);
        album.onBackPressed();
        assertTrue(album.isFinishing());
    }

    @Test
    public void deleteAnsweredNoKeepsThePicture() {
        File edited = saveFromEditor(MainActivity.EditMode.PHOTO_EDIT, Color.RED);
        ViewAlbumActivity album = openAlbum();

        rowMenu(album, 0, 0).getMenu().performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the dialog's dismissal; the file, its media row and the grid row all stay.
        idle();

        assertTrue(edited.exists());
        assertEquals(1, mediaStore.rows(edited.getAbsolutePath()));
        assertEquals(1, rows(album, 0));
    }

    /** Answers the storage-permission request the album made, as the system's dialog does. */
    private static void answerPermission(ViewAlbumActivity album, boolean granted) {
        // Robolectric records a permission request as a started activity with this action, and the
        // requested names are in its extras.
        Intent request = shadowOf(album).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] permissions = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[permissions.length];
        // Every requested permission gets the same answer.
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            // Granting on the shadow application as well makes later permission checks in the app
            // agree with the result passed in.
            shadowOf(app()).grantPermissions(permissions);
        }
        // Sends back the request code of the last recorded request, so the album matches the
        // answer to its own request.
        album.onRequestPermissionsResult(shadowOf(album).getLastRequestedPermission().requestCode, permissions, results);
        idle();
    }

    @Test
    public void emptyTabStartsThePickerInItsMode() {
        saveFromEditor(MainActivity.EditMode.PHOTO_EDIT, Color.RED);
        ViewAlbumActivity album = openAlbum();

        // Tab 1 has no picture, since only a photo-editor picture was saved, so its empty view is
        // shown and clickable.
        tab(album, 1).findViewById(R.id.relNoImage).performClick();
        answerPermission(album, true);

        // The granted path switches the edit mode to the tab's mode, opens the picker with
        // NEW_TASK and CLEAR_TOP, and closes the album.
        assertEquals(MainActivity.EditMode.BLUR_3D, MainActivity.photoEditMode);
        Intent picker = shadowOf(album).getNextStartedActivity();
        assertEquals(PicsSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, picker.getFlags());
        assertTrue(album.isFinishing());
    }

    @Test
    public void emptyTabWithStoragePermissionDeniedStaysOnTheAlbum() {
        // Set beforehand so the test can show that a denial leaves the mode unchanged.
        MainActivity.photoEditMode = MainActivity.EditMode.PHOTO_EDIT;
        ViewAlbumActivity album = openAlbum();

        tab(album, 3).findViewById(R.id.relNoImage).performClick();
        answerPermission(album, false);

        assertNull(shadowOf(album).getNextStartedActivity());
        assertEquals(MainActivity.EditMode.PHOTO_EDIT, MainActivity.photoEditMode);
        assertFalse(album.isFinishing());
    }

    @Test
    public void shareSendsThatPictureThroughTheFileProvider() {
        File shape = saveFromEditor(MainActivity.EditMode.BLUR_SHAPE, Color.RED);
        ViewAlbumActivity album = openAlbum();

        rowMenu(album, 2, 0).getMenu().performIdentifierAction(R.id.action_share, 0);

        // The send intent is wrapped in a chooser; the picture's URI comes from the app's
        // FileProvider authority and ends with the file name.
        Intent chooser = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.draronor.famousphotoframes.vq1.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath(), uri.getPath().endsWith("/" + shape.getName()));
        assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Native graphics mode gives real pixel data, which the colour check at 460 needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setAsWallpaperAfterYesSetsThatPictureAndReportsAGoneOne() {
        // Granted up front so setting the wallpaper isn't refused.
        shadowOf(app()).grantPermissions(Manifest.permission.SET_WALLPAPER);
        File saved = saveFromEditor(MainActivity.EditMode.BLUR_3D, Color.BLUE);
        ViewAlbumActivity album = openAlbum();

        rowMenu(album, 1, 0).getMenu().performIdentifierAction(R.id.action_set_wallpaper, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNotNull(WallpaperShadow.bitmap);
        assertEquals(40, WallpaperShadow.bitmap.getWidth());
        int pixel = WallpaperShadow.bitmap.getPixel(5, 5);
        // Checks with a tolerance, because the picture was saved as a lossy JPEG and its colour
        // drifts slightly from pure blue.
        assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 16 && Color.green(pixel) < 16);
        // The wallpaper is set at the screen width that DensityUtils reports.
        assertEquals(DensityUtils.getScreenWidth(album), WallpaperShadow.width);
        assertEquals(app().getString(R.string.set_wall_msg), ShadowToast.getTextOfLatestToast());

        // the picture is gone from the disk while the album still lists it
        WallpaperShadow.bitmap = null;
        // The file goes while its row stays, so the second attempt reads a missing file and shows
        // the error toast without setting a bitmap.
        assertTrue(saved.delete());
        rowMenu(album, 1, 0).getMenu().performIdentifierAction(R.id.action_set_wallpaper, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(WallpaperShadow.bitmap);
        assertEquals("Sorry! An error occurred.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void albumShowsTheInHouseBannerAndTheCircleAdLeftByTheStartScreen() throws Exception {
        // Fills AdCache as the start screen would and zeroes the AdManager counters, so the
        // album's ad choices start from a known state.
        adsFromStartScreen();
        AdManager.limitCount = 0;
        AdManager.requestCount = 0;
        saveFromEditor(MainActivity.EditMode.PHOTO_EDIT, Color.RED);
        ViewAlbumActivity album = openAlbum();

        // the pictures stay on screen above the banner, and a tap opens the viewer
        View row = grid(album, 0).getChildAt(0);
        assertOnScreen(row);
        // A tap on a row's click area opens the single-picture viewer.
        row.findViewById(R.id.viewClick).performClick();
        assertEquals(ImageViewActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        // the Facebook native ad and banner never fill: the chain ends on the in-house banner
        assertEquals(View.VISIBLE, album.findViewById(R.id.qctbanner).getVisibility());
        assertEquals("Color Notes", text(album.getWindow().getDecorView(), R.id.txtAppNamebanner));
        assertEquals("Notes in colour", text(album.getWindow().getDecorView(), R.id.txtDescriptionbanner));
        assertEquals(View.VISIBLE, album.findViewById(R.id.llAdView).getVisibility());

        // The banner's install button opens the store page of the app shown in the banner.
        album.findViewById(R.id.btnInstall2).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.colornotes"), shadowOf(album).getNextStartedActivity().getData());
        // the circle ad shows circleAds[1] (the index moves on before use) and opens its link
        album.findViewById(R.id.imgAd).performClick();
        assertEquals(Uri.parse("market://details?id=com.example.blockpuzzle"), shadowOf(album).getNextStartedActivity().getData());
    }
}

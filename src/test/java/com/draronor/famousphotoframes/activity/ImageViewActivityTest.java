/*
 * Robolectric tests for the picture viewer when it is opened from the album grid or from a shape
 * editor's saved step. They check which picture is shown and shared after swipes and a lifecycle
 * round trip, what the per-app share buttons send, and whether the in-house banner shows online
 * and hides offline. Each test saves pictures through the editors, builds the viewer in portrait
 * and reads the share result from the chooser intent the viewer started. Shared state is reset
 * before every test so that one test's ads or media do not leak into the next.
 */
package com.draronor.famousphotoframes.activity;

import static com.draronor.famousphotoframes.activity.AlbumTestSupport.adsFromStartScreen;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.app;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.assertOnScreen;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.grid;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.idle;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.openAlbum;
import static com.draronor.famousphotoframes.activity.AlbumTestSupport.saveFromEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.views.ExtendedViewPager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.utils.AdCache;

@RunWith(RobolectricTestRunner.class)
public class ImageViewActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any test runs.
        BackgroundWork.contentServer();
    }

    @Before
    public void setUp() {
        AlbumMediaStore.install();
        // With the choreographer paused, frame callbacks wait until the looper is advanced, so
        // layout only settles when a test calls idle().
        ShadowChoreographer.setPaused(true);
        // Clearing both ad caches means tests start without ad data; only the banner test loads
        // it, through adsFromStartScreen.
        AdCache.adsConfig = null;
        AdCache.adDetails = null;
    }

    /** The picture a share button sent: the stream of the chooser's SEND intent. */
    private static Intent shared(ImageViewActivity viewer) {
        // Reading the next started activity consumes it, so each share click must be followed by
        // exactly one read.
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    private static String sharedName(ImageViewActivity viewer) {
        Uri uri = shared(viewer).getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a FileProvider content URI; its last path segment is the saved file's
        // name.
        assertEquals("com.draronor.famousphotoframes.vq1.fileprovider", uri.getAuthority());
        return uri.getLastPathSegment();
    }

    /** The shape editors' "saved" step: the viewer on the one new picture. */
    private static ActivityController<ImageViewActivity> openFromShapeEditor(File saved) {
        Intent intent = new Intent(app(), ImageViewActivity.class)
                .putExtra("fromFrames", true)
                .putExtra("imgFilePath", saved.getAbsolutePath())
                .putExtra("shareColor", R.color.color_theme)
                .putExtra("orientation", 1);
        // The orientation is requested before setup, so the whole create-to-resume sequence runs
        // in portrait.
        ActivityController<ImageViewActivity> controller = portrait(Robolectric.buildActivity(ImageViewActivity.class, intent)).setup();
        idle();
        return controller;
    }

    /** The system applies the manifest's screenOrientation (portrait); Robolectric does not. */
    private static ActivityController<ImageViewActivity> portrait(ActivityController<ImageViewActivity> controller) {
        try {
            // Reads the screenOrientation declared in the manifest. NameNotFoundException only
            // occurs if the activity is not registered, so it is rethrown unchecked to keep the
            // helper free of a throws clause.
            ActivityInfo info = app().getPackageManager().getActivityInfo(new ComponentName(app(), ImageViewActivity.class), 0);
            controller.get().setRequestedOrientation(info.screenOrientation);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return controller;
    }

    @Test
    public void theViewerOpensAtTheTappedPictureAndSharesThePictureShown() throws Exception {
        File older = saveFromEditor(MainActivity.EditMode.PHOTO_EDIT, Color.RED);
        // The pause separates the two save times, so the newest-first order of the album is fixed:
        // newer is row 0 and older is row 1.
        Thread.sleep(5);
        File newer = saveFromEditor(MainActivity.EditMode.PHOTO_EDIT, Color.GREEN);
        ViewAlbumActivity album = openAlbum();

        // newest first: row 1 is the older picture
        grid(album, 0).getChildAt(1).findViewById(R.id.viewClick).performClick();
        // The intent the album started is reused to build the viewer, so the viewer gets the
        // album's own extras.
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(ImageViewActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ImageViewActivity> controller = portrait(Robolectric.buildActivity(ImageViewActivity.class, open)).setup();
        idle();
        ImageViewActivity viewer = controller.get();
        ExtendedViewPager pager = viewer.findViewById(R.id.view_pager_album);

        // Both saved pictures are paged, and the pager opens at index 1, the row that was tapped.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        viewer.findViewById(R.id.imgShare).performClick();
        assertEquals(older.getName(), sharedName(viewer));

        // the user swipes back to the newer picture, shares it and comes back from the chooser
        pager.setCurrentItem(0);
        idle();
        viewer.findViewById(R.id.imgShare).performClick();
        assertEquals(newer.getName(), sharedName(viewer));
        // A full pause-to-resume round trip, as when returning from the chooser. The pager must
        // stay on index 0 and not jump back to the tapped index 1.
        controller.pause().stop().restart().start().resume();
        idle();
        assertEquals(0, pager.getCurrentItem());
        viewer.findViewById(R.id.imgShare).performClick();
        assertEquals(newer.getName(), sharedName(viewer));
    }

    @Test
    public void appShareButtonsSendToThatAppOrAskToInstallIt() {
        File saved = saveFromEditor(MainActivity.EditMode.BLUR_SHAPE, Color.RED);
        ImageViewActivity viewer = openFromShapeEditor(saved).get();

        viewer.findViewById(R.id.imgWhatsApp).performClick();
        // WhatsApp is not installed, so the button shows a toast and starts nothing.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(viewer).getNextStartedActivity());

        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Registering the package in the shadow package manager makes the Instagram button treat
        // the app as installed. The button then sends straight to that package, with the saved
        // file as the stream.
        shadowOf(viewer.getPackageManager()).installPackage(instagram);
        viewer.findViewById(R.id.imgInstagram).performClick();
        Intent send = shared(viewer);
        assertEquals("com.instagram.android", send.getPackage());
        assertEquals(saved.getName(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    @Test
    public void theShapeEditorsOpenTheViewerOnTheirNewPicture() {
        // An earlier photo-edit save exists, yet the viewer opened from a shape editor pages only
        // the one file passed in, so the count is 1.
        saveFromEditor(MainActivity.EditMode.PHOTO_EDIT, Color.GREEN);
        File saved = saveFromEditor(MainActivity.EditMode.BLUR_3D, Color.RED);
        ImageViewActivity viewer = openFromShapeEditor(saved).get();

        ExtendedViewPager pager = viewer.findViewById(R.id.view_pager_album);
        assertEquals(1, pager.getAdapter().getCount());
        viewer.findViewById(R.id.imgShare).performClick();
        assertEquals(saved.getName(), sharedName(viewer));
    }

    @Test
    public void theViewerShowsTheInHouseBannerOnlineAndHidesItOffline() throws Exception {
        adsFromStartScreen();
        // The limit count is set to 1 before the viewer is created.
        AdManager.limitCount = 1;
        File saved = saveFromEditor(MainActivity.EditMode.BLUR_3D, Color.RED);
        ImageViewActivity viewer = openFromShapeEditor(saved).get();

        assertEquals(View.VISIBLE, viewer.findViewById(R.id.qctbanner).getVisibility());
        // With the banner visible, the picture pager must still be on screen.
        assertOnScreen(viewer.findViewById(R.id.view_pager_album));
        assertEquals("Block Puzzle", ((TextView) viewer.findViewById(R.id.txtAppNamebanner)).getText().toString());
        assertEquals("Fit the blocks", ((TextView) viewer.findViewById(R.id.txtDescriptionbanner)).getText().toString());
        viewer.findViewById(R.id.btnInstall2).performClick();
        // The install button opens the market page of the advertised package.
        assertEquals(Uri.parse("market://details?id=com.example.blockpuzzle"), shadowOf(viewer).getNextStartedActivity().getData());

        // A null active network counts as offline. A second viewer, built after this, hides the
        // banner.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ImageViewActivity offline = openFromShapeEditor(saved).get();
        assertEquals(View.GONE, offline.findViewById(R.id.qctbanner).getVisibility());
        // the picture still fills the screen above the share buttons
        assertOnScreen(offline.findViewById(R.id.view_pager_album));
    }
}

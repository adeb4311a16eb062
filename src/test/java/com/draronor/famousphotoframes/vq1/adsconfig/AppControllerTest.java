/*
 * Robolectric tests of application start-up. At start, AppController indexes the bundled assets
 * into the AssetCache lists, sets up the image loader and asks the server for a version reply that
 * sets AdManager.forceUpdate and minVersion. The asset work runs in the background and is awaited
 * through BackgroundWork.awaitAssets. The version reply arrives off the main thread and is waited
 * for by polling while idling the main looper. An offline start sends no version request.
 */
package com.draronor.famousphotoframes.vq1.adsconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    private static ContentServer server;

    @BeforeClass
    public static void startServer() {
        server = BackgroundWork.contentServer();
    }

    @Test
    public void startIndexesBundledAssetsAndInitsImageLoader() throws Exception {
        // Robolectric creates the application class named in the manifest, so this confirms
        // AppController is the one running.
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        BackgroundWork.awaitAssets();

        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(3, AssetCache.frames.size());
        assertTrue(AssetCache.frames.get(2).startsWith("assets://frames/"));
        assertTrue(AssetCache.stickers.get(0).startsWith("assets://stickers/"));
        assertEquals(2, AssetCache.paints.size());
        assertTrue(AssetCache.paints.get(0).getCategoryIcon().startsWith("assets://paints/"));
        assertEquals(2, AssetCache.paints.get(0).getImages().size());
        // Every one of these lists must have a first entry, and it must point into the bundled
        // assets.
        List<ArrayList<String>> shapes = List.of(AssetCache.blurFrames, AssetCache.blurMasks,
                AssetCache.bwIcons, AssetCache.photoFrames, AssetCache.overlays, AssetCache.bgBorders);
        for (ArrayList<String> list : shapes) {
            assertTrue(list.get(0), list.get(0).startsWith("assets://"));
        }
        // the effect-group table: slot 0 is empty, then one group of filter indices per name
        assertEquals("Classic", AssetCache.assetNames.get(0));
        assertTrue(AssetCache.indexGroups.get(0).isEmpty());
        assertEquals(List.of(1, 2), AssetCache.indexGroups.get(1));
    }

    @Test
    public void versionReplyFromTheServerSetsTheUpdateFlag() throws Exception {
        awaitUpdateFlag();

        // The version request path is built from the package name.
        assertTrue(server.requests("/" + RuntimeEnvironment.getApplication().getPackageName() + "/Version") > 0);
        assertTrue(AdManager.forceUpdate);
        // minVersion comes from the server's version reply.
        assertEquals(6f, AdManager.minVersion, 0f);
    }

    @Test
    public void offlineStartSkipsTheVersionCheck() throws Exception {
        awaitUpdateFlag();
        // this test's own start has asked already: wait until its reply has been handled
        for (int seen = -1; seen != server.requests("/Version"); Thread.sleep(300)) {
            seen = server.requests("/Version");
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more wait and idle, so a reply to the last request is handled now; a late reply
        // could otherwise set forceUpdate back to true after it is cleared below.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        AdManager.forceUpdate = false;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        int before = server.requests("/Version");

        // Runs start-up again with no network; the count and the flag must stay as they were.
        AppController.getInstance().onCreate();
        BackgroundWork.awaitAssets();
        Thread.sleep(300);

        assertEquals(before, server.requests("/Version"));
        assertFalse(AdManager.forceUpdate);
    }

    /** The version check of this test's start runs on OkHttp's thread; its reply comes back there. */
    private static void awaitUpdateFlag() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 seconds, and never fails on a timeout; the
        // callers' asserts show whether the flag was set.
        for (int i = 0; i < 100 && !AdManager.forceUpdate; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

package com.draronor.famousphotoframes.vq1.adsconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppControllerTest {

    @Test
    public void startIndexesBundledAssetsAndInitsImageLoader() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppController);
        BackgroundWork.awaitAssets();

        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(3, AssetCache.frames.size());
        assertTrue(AssetCache.frames.get(2).startsWith("assets://frames/"));
        assertTrue(AssetCache.stickers.get(0).startsWith("assets://stickers/"));
        assertEquals(2, AssetCache.paints.size());
        assertTrue(AssetCache.paints.get(0).getCategoryIcon().startsWith("assets://paints/"));
        assertEquals(2, AssetCache.paints.get(0).getImages().size());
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
    public void offlineStartSkipsTheVersionCheck() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AdManager.forceUpdate = false;
        stubs.server.ContentServer server = stubs.server.ContentServer.useAsProxy();
        int before = server.requests("/Version");

        AppController.getInstance().onCreate();
        BackgroundWork.awaitAssets();
        Thread.sleep(300);

        assertEquals(before, server.requests("/Version"));
        assertFalse(AdManager.forceUpdate);
    }
}

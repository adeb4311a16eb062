/*
 * Checks that frames saved through ImageDownloadApi can be read back by a new instance. Saving an
 * id again replaces its URL instead of adding a second entry. Saving 7, 3 and then 7 again gives
 * two entries, id 3 first and then id 7 with the newer URL.
 */
package com.draronor.famousphotoframes.vq1.rest;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.draronor.famousphotoframes.rest.model.FrameConfig;
import com.draronor.famousphotoframes.vq1.rest.database.ImageDownloadApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SavedItemStoreTest {

    @Test
    public void listsSavedFramesInOrderAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        // Each Robolectric test starts with fresh app data, so the store is empty here.
        assertEquals(0, new ImageDownloadApi().getAll(context).size());

        new ImageDownloadApi().save(context, 7, "http://assets.example/frames/7.png");
        new ImageDownloadApi().save(context, 3, "http://assets.example/frames/3.png");
        // Saved with the same id 7, so it replaces the first URL for that id.
        new ImageDownloadApi().save(context, 7, "http://assets.example/frames/7b.png");

        ArrayList<FrameConfig.FrameItem> frames = new ImageDownloadApi().getAll(context);
        assertEquals(2, frames.size());
        assertEquals(3, frames.get(0).getId());
        assertEquals("http://assets.example/frames/3.png", frames.get(0).getOriginal());
        assertEquals(7, frames.get(1).getId());
        assertEquals("http://assets.example/frames/7b.png", frames.get(1).getOriginal());
    }
}

package com.draronor.famousphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draronor.famousphotoframes.rest.model.AssetCache;

/** Waits for the app's own background work under Robolectric. */
public final class BackgroundWork {

    /** The asset index runs in an AsyncTask started by AppController.onCreate. */
    public static void awaitAssets() throws InterruptedException {
        for (int i = 0; i < 100 && AssetCache.bgBorders.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

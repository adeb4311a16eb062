package com.draronor.famousphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draronor.famousphotoframes.rest.model.AssetCache;

import java.io.IOException;

import stubs.server.ContentServer;

/** Waits for the app's own background work under Robolectric; starts the server stand-in. */
public final class BackgroundWork {

    /** The content/ads server stand-in, started once, with this JVM's HTTP proxy pointed at it. */
    public static ContentServer contentServer() {
        try {
            return ContentServer.useAsProxy();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The asset index runs in an AsyncTask started by AppController.onCreate. */
    public static void awaitAssets() throws InterruptedException {
        for (int i = 0; i < 100 && AssetCache.bgBorders.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

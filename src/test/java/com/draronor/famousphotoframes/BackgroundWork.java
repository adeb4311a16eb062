package com.draronor.famousphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.draronor.famousphotoframes.rest.model.AssetCache;

import org.robolectric.shadows.ShadowEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import stubs.server.ContentServer;

/** Waits for the app's own background work under Robolectric; starts the server stand-in. */
public final class BackgroundWork {

    /** The content/ads server stand-in, started once, with this JVM's HTTP proxy pointed at it. */
    public static ContentServer contentServer() {
        try {
            return ContentServer.useAsProxy();
        } catch (IOException e) {
            // Rethrown unchecked so that @BeforeClass callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * As on a device, the public picture folders lie inside the external storage root that the
     * app's FileProvider paths name. The FileProvider keeps the roots it read in an earlier test of
     * this JVM, whose folders are gone: they are dropped.
     */
    public static void deviceStorage() throws ReflectiveOperationException {
        // The public folders then lie inside the storage root the FileProvider paths name.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // "sCache" is a private static field of FileProvider; if it is absent, this throws
        // NoSuchFieldException.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The asset index runs in an AsyncTask started by AppController.onCreate. */
    public static void awaitAssets() throws InterruptedException {
        // Waits at most 100 × 50 ms = 5 s and does not fail on timeout. The last idle runs
        // whatever the final task posted.
        for (int i = 0; i < 100 && AssetCache.bgBorders.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.draronor.famousphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Runs the program: starts the content/ads server stand-in, points the JVM's HTTP proxy at it,
 * lets Robolectric start the app from its manifest and prints what it shows.
 * Not named *Test, so plain `mvn test` skips it: `mvn -B -ntp test -Dtest=ShowApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowApp {

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(ShowApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        AppController app = AppController.getInstance();
        BackgroundWork.awaitAssets();
        for (int i = 0; i < 50 && !AdManager.forceUpdate; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("=== " + app.getClass().getSimpleName() + " started ===");
        System.out.println("frames " + AssetCache.frames);
        System.out.println("stickers " + AssetCache.stickers);
        System.out.println("paint categories " + AssetCache.paints.size());
        System.out.println("update offered: " + AdManager.forceUpdate + " (version " + AdManager.minVersion + ")");
    }
}

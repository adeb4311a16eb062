/*
 * Walks through the whole app under Robolectric the way a user would. It waits for the startup
 * asset index and the update check, opens the launcher screen, taps Start, and closes the
 * full-screen ad if one appears before the next screen. show prints each screen's visible view
 * tree, and png draws the screen into a numbered file; the shot counter keeps the files in the
 * order the screens were reached. Every wait goes through settle, which sleeps in real time and
 * also advances the main looper's clock, so results from background threads get delivered.
 */
package com.draronor.famousphotoframes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draronor.famousphotoframes.activity.StartActivity;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;
import com.draronor.famousphotoframes.vq1.adsconfig.AppController;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.utils.AdCache;

/**
 * Runs the program: starts the content/ads server stand-in, points the JVM's HTTP proxy at it,
 * lets Robolectric start the app from its manifest, opens the launcher screen (StartActivity) and
 * taps Start as a user would; each screen it reaches is printed (its visible views) and drawn to
 * target/screens/NN-Name.png.
 * Not named *Test, so plain `mvn test` skips it: `mvn -B -ntp test -Dtest=ShowApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ShowApp {

    /**
     * Relative to the working directory, which is the project root under Maven.
     */
    private static final File SCREENS = new File("target/screens");
    /**
     * Numbers the pictures; it is incremented before each use, so the first picture is 01.
     */
    private int shot;

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    public static void main(String[] args) {
        // Lets the class run outside Maven, with Robolectric instrumenting the platform classes
        // itself. The exit code is 0 only if every test passes.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.exit(JUnitCore.runClasses(ShowApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void show() throws Exception {
        // the screens' pulsing ads animate forever: frames run only as the clock is moved on
        ShadowChoreographer.setPaused(true);
        // Returns the application that Robolectric already created from the manifest.
        AppController app = AppController.getInstance();
        BackgroundWork.awaitAssets();
        // Stops early once an update is offered; otherwise it gives up after 40 rounds.
        settle(() -> AdManager.forceUpdate);
        System.out.println("=== " + app.getClass().getSimpleName() + " started ===");
        System.out.println("frames " + AssetCache.frames);
        System.out.println("stickers " + AssetCache.stickers);
        System.out.println("paint categories " + AssetCache.paints.size());
        System.out.println("update offered: " + AdManager.forceUpdate + " (version " + AdManager.minVersion + ")");

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The start screen fills AdCache.adsConfig from the server's reply.
        settle(() -> AdCache.adsConfig != null);
        // A condition that is never true always runs all 40 rounds (about 2 s), giving the image
        // loads time to finish.
        settle(() -> false);
        show(start);

        System.out.println(">>> tap Start");
        start.findViewById(R.id.layoutStart).performClick();
        // Removes the intent that the tap started from the queue; open then builds that activity.
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity screen = open(next);
        if (screen.findViewById(R.id.btnClose) != null) {
            // the in-house full-screen ad comes first; closing it goes on to the home screen
            System.out.println(">>> tap Close");
            screen.findViewById(R.id.btnClose).performClick();
            // Hands the ad's result code back to the start screen, which then starts the next
            // screen.
            shadowOf(start).receiveResult(next, shadowOf(screen).getResultCode(), null);
            screen = open(shadowOf(start).getNextStartedActivity());
        }
        // A dialog still showing over the last screen is printed and drawn separately, under
        // "<Screen>-dialog".
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("--- dialog on " + screen.getClass().getSimpleName() + " ---");
            dump(dialog.getWindow().getDecorView(), "");
            png(dialog.getWindow().getDecorView(), screen.getClass().getSimpleName() + "-dialog");
        }
    }

    private Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Waits the full 40 rounds so that server replies and image loads are done before the
        // screen is captured.
        settle(() -> false);
        show(activity);
        return activity;
    }

    /** Lets the app's background work (server replies, image loads) land on the main thread. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms and moves the clock on by 50 ms, so 40 rounds cover about 2 s.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName() + " ===");
        dump(decor, "");
        png(decor, activity.getClass().getSimpleName());
    }

    private void png(View view, String name) throws Exception {
        SCREENS.mkdirs();
        // createBitmap rejects a width or height of zero, which a view that was never laid out
        // would report, so each side is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For example, the third picture of StartActivity is written to 03-StartActivity.png.
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + file.getPath() + ")");
    }

    private static void dump(View v, String indent) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // Ids that have no resource entry make the lookup throw; the line is then printed
            // without a name.
            try { line.append(" #").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception ignored) { }
        }
        // This produces a line such as "FrameLayout [360x640]", followed by the text in quotes for
        // a non-empty TextView.
        line.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(line);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are printed two spaces deeper than their parent.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}

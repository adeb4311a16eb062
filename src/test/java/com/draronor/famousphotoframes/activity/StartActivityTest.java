/*
 * Robolectric tests of the start screen. It fetches the ads config from the content server that
 * the class shares, or falls back to the cached ads file when offline or when the server answers
 * with an error. In each case the start button still leads on to the home screen, through a
 * full-screen ad when the config came from the server. The AdCache fields and AdManager.adMode are
 * static and outlive a single test, so each test resets them first. The Choreographer is paused,
 * so frames run only when await or settle moves the looper clock. The helpers are static and
 * package-visible because other tests in this package reuse them, as ViewAlbumActivityTest does
 * with goOffline.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import app.utils.AdCache;
import app.utils.FileUtils;
import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Shared by every test in the class, so its request counts add up across tests; each test
     * reads a count before acting and compares against that count, never against an absolute
     * value.
     */
    private static ContentServer server;

    @BeforeClass
    public static void startServer() {
        server = BackgroundWork.contentServer();
    }

    @Before
    public void clearAds() {
        // the screens' pulsing ads animate forever: frames run only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        // Clearing both cached fields means a test sees a config only if its own start loaded one,
        // from the server or from the cache file.
        AdCache.adsConfig = null;
        AdCache.adDetails = null;
        // Puts the ad mode back to the value these tests expect, since a test elsewhere may have
        // changed the static.
        AdManager.adMode = 1;
    }

    /**
     * Polls at most 300 times, each time sleeping 50 ms of real time and then moving the main
     * looper clock by 50 ms, so it gives up after about 15 seconds. Work done off the main thread
     * needs the real sleep, and callbacks it posts to the main looper need the idling. It never
     * fails on a timeout; the caller's asserts catch that.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // One more step after the condition holds, so messages posted by the callback that met it,
        // such as adapter updates, also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Moves the clock on by a few frames, so layout passes run and the messages they hold back. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app's connectivity checks see no connection, so the
        // screens read the cache instead of calling the server.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Starts the start screen and waits for the ads config from the stand-in server. */
    static StartActivity startOnline() throws InterruptedException {
        return startOnlineController().get();
    }

    static ActivityController<StartActivity> startOnlineController() throws InterruptedException {
        // setup() drives the activity through create, start, resume and visible, and the ads
        // request starts during those steps.
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        await(() -> AdCache.adsConfig != null);
        return start;
    }

    @Test
    public void startShowsTheServersAdsAndStartReachesHomeAfterTheFullScreenAd() throws Exception {
        int before = server.requests("/getQuckcodeAds.php");
        StartActivity start = startOnline();

        assertEquals(before + 1, server.requests("/getQuckcodeAds.php"));
        RecyclerView top = start.findViewById(R.id.recyclerViewAdTop);
        RecyclerView bottom = start.findViewById(R.id.recyclerViewAdBottom);
        // The 2 and 3 items come from the ads data the server returns for this request.
        assertEquals(2, top.getAdapter().getItemCount());
        assertEquals(3, bottom.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, start.findViewById(R.id.llAdView).getVisibility());
        // The online load also writes the cache file that the offline tests below rely on.
        assertTrue(FileUtils.getAdsCacheFile(start).length() > 0);

        start.findViewById(R.id.layoutStart).performClick();
        // getNextStartedActivity removes the intent it returns, so the later call at 118 sees only
        // what was started after the ad.
        Intent adIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(FullScreenAdBasic.class.getName(), adIntent.getComponent().getClassName());

        // Robolectric doesn't launch started activities itself, so the ad screen is built from the
        // captured intent.
        FullScreenAdBasic ad = Robolectric.buildActivity(FullScreenAdBasic.class, adIntent).setup().get();
        ad.findViewById(R.id.btnClose).performClick();
        assertTrue(ad.isFinishing());
        // The ad's result is passed back by hand, because Robolectric doesn't route results
        // between activities; the start screen reacts to it by opening the home screen.
        shadowOf(start).receiveResult(adIntent, shadowOf(ad).getResultCode(), null);

        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void offlineTheStartScreenReadsTheCachedAds() throws Exception {
        File cache = FileUtils.getAdsCacheFile(RuntimeEnvironment.getApplication());
        // Puts the server's own ads data into the cache file, read from a path relative to the
        // working directory, so the offline start has something to load.
        FileUtils.writeToFile(cache, new String(Files.readAllBytes(Paths.get("stubs/server/data/ads.json"))));
        goOffline();
        int before = server.requests("/getQuckcodeAds.php");

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        // An unchanged count shows that the offline start sent no request.
        assertEquals(before, server.requests("/getQuckcodeAds.php"));
        assertNotNull(AdCache.adsConfig);
        assertEquals(2, ((RecyclerView) start.findViewById(R.id.recyclerViewAdTop)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, start.findViewById(R.id.layoutAdBottom).getVisibility());
        start.findViewById(R.id.layoutStart).performClick();
        // With a cached config but no connection, the start button goes straight to the home
        // screen, with no full-screen ad in between.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineWithoutACacheTheAdsAreHiddenAndStartStillLeadsHome() {
        // Removes any cache file left by an earlier test, so nothing can fill AdCache.adsConfig.
        FileUtils.getAdsCacheFile(RuntimeEnvironment.getApplication()).delete();
        goOffline();

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        assertNull(AdCache.adsConfig);
        assertEquals(View.GONE, start.findViewById(R.id.layoutAdTop).getVisibility());
        assertEquals(View.GONE, start.findViewById(R.id.llAdView).getVisibility());
        start.findViewById(R.id.layoutStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitDialogWhoseCancelKeepsTheApp() throws Exception {
        StartActivity start = startOnline();

        // Back shows the exit dialog instead of closing the screen.
        start.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rlReviewApp).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's dismissal run before its state is checked.
        settle();

        assertTrue(!dialog.isShowing());
        assertTrue(!start.isFinishing());
    }

    /** Back on the start screen, then the exit dialog's Exit: the exit screen it opens. */
    static ExitActivity openExitScreen(StartActivity start) {
        // Empties the started-activity queue so the intent read at 176 can only come from the Exit
        // button.
        shadowOf(start).clearNextStartedActivities();
        start.onBackPressed();
        Button exit = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
        // Confirms the positive button is the Exit button before clicking it.
        assertEquals(start.getString(R.string.dialog_exit_button), exit.getText().toString());
        exit.performClick();
        settle();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(ExitActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ExitActivity.class, next).setup().get();
    }

    @Test
    public void theExitDialogsExitOpensTheExitScreenWhoseOkEndsTheApp() throws Exception {
        StartActivity start = startOnline();
        ExitActivity exitScreen = openExitScreen(start);
        assertTrue(!start.isFinishing());

        // A one-element array, so the anonymous SecurityManager can write the exit code it saw.
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // checkExit records the code and throws, so System.exit from the app is stopped and the
        // test JVM keeps running. checkPermission is left empty so that every other check passes,
        // including the reset in the finally block.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        // The SecurityException from checkExit comes out of the click or of settle, and the empty
        // catch lets the test go on to its asserts.
        try {
            exitScreen.findViewById(R.id.imgOk).performClick();
            settle();
        } catch (RuntimeException expected) {
        } finally {
            System.setSecurityManager(previous);
        }

        // Exit was called with status 0, and both screens are finishing.
        assertEquals(0, status[0]);
        assertTrue(start.isFinishing());
        assertTrue(exitScreen.isFinishing());
    }

    @Test
    public void anErrorStatusReadsTheCachedAds() throws Exception {
        FileUtils.writeToFile(FileUtils.getAdsCacheFile(RuntimeEnvironment.getApplication()),
                new String(Files.readAllBytes(Paths.get("stubs/server/data/ads.json"))));
        // Only the next ads request fails with status 500. The await in startOnline still ends
        // because the app falls back to the cache written just above.
        server.failNext("/getQuckcodeAds.php", 500);

        StartActivity start = startOnline();

        assertNotNull(AdCache.adsConfig);
        assertEquals(2, ((RecyclerView) start.findViewById(R.id.recyclerViewAdTop)).getAdapter().getItemCount());
    }

    @Test
    public void aStartScreenRestoredFromSavedStateStillLeadsOn() throws Exception {
        Bundle saved = new Bundle();
        // Saves the state of a fully started screen, then builds a new screen from that Bundle.
        startOnlineController().saveInstanceState(saved);
        StartActivity restored = Robolectric.buildActivity(StartActivity.class).setup(saved).get();
        settle();

        restored.findViewById(R.id.layoutStart).performClick();
        // The restored screen still opens the full-screen ad, since AdCache.adsConfig stays set
        // from the first start.
        assertEquals(FullScreenAdBasic.class.getName(), shadowOf(restored).getNextStartedActivity().getComponent().getClassName());
    }
}

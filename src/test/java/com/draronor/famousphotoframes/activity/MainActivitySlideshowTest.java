/*
 * Drives the home screen on Robolectric's paused main looper and watches the promo button's text
 * to follow the promo slideshow. Before each test, setUp pauses frames and loads the circle ads,
 * so every screen starts on the same first ad. The slides helper counts text changes while it
 * moves the clock on in quarter-second steps. One test checks the four-second cadence, the wrap
 * back to the first ad and the stop on pause; the other checks that a short pause and resume
 * leaves only one running loop.
 */
package com.draronor.famousphotoframes.activity;

import static com.draronor.famousphotoframes.activity.AlbumTestSupport.adsFromStartScreen;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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

import java.time.Duration;

import app.utils.AdCache;

/** The home screen's promo slideshow (SlideshowRunnable) over the circle ads the start screen loaded. */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySlideshowTest {

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    @Before
    public void setUp() throws Exception {
        // With frames paused, only explicit looper idling moves the clock, so each test sets the
        // slide timing itself.
        ShadowChoreographer.setPaused(true);
        adsFromStartScreen();
        // Reset after the ads load, so that this test does not inherit a true value; the
        // update-dialog test in MainActivityTest sets it to make the home screen ask for an
        // update.
        AdManager.forceUpdate = false;
    }

    private static String promo(MainActivity home) {
        return ((TextView) home.findViewById(R.id.promo_button_text)).getText().toString();
    }

    /** Number of slides shown while the clock moves on by the given seconds. */
    private static int slides(MainActivity home, int seconds) {
        int changes = 0;
        // There are four 250 ms steps per second. For example, slides(home, 16) takes 64 steps,
        // and at one slide every four seconds it sees 4 changes.
        for (int i = 0; i < seconds * 4; i++) {
            String before = promo(home);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            if (!before.equals(promo(home))) {
                changes++;
            }
        }
        return changes;
    }

    @Test
    public void everyFourSecondsTheNextCircleAdIsShownAndTheListWraps() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // idle runs only the work that is due now, so the first ad is read before any clock time
        // passes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Color Notes", promo(home));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("Block Puzzle", promo(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layoutPromo).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("Weather Board", promo(home));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // With three circle ads, the third four-second step wraps back to the first.
        assertEquals("Color Notes", promo(home));

        // paused: the slideshow stops
        controller.pause();
        // Nine seconds is more than two intervals, so a loop still running after pause would
        // change the text at least twice.
        assertEquals(0, slides(home, 9));
    }

    @Test
    public void aShortPauseDoesNotStartASecondLoop() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        // After 5000 ms, one slide has happened and the loop is one second into its next interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));

        controller.pause();
        // The pause is shorter than the four-second interval, so a callback posted before the
        // pause could still be pending when resume starts the slideshow again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        controller.resume();
        // The first six seconds after resume are discarded, so the count below starts from steady
        // timing.
        slides(home, 6);

        // one slide per four seconds from here on
        assertEquals(4, slides(home, 16));
    }
}

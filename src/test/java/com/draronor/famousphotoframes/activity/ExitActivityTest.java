/*
 * Opens the exit screen from a started StartActivity with the content server running. After
 * settling, its list must hold the two back ads with Block Puzzle first, and the no-network text
 * must be hidden. Tapping close then finishes only the exit screen, with result code 206, while
 * the start screen stays.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.vq1.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import app.utils.AdCache;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    @Before
    public void pauseFrames() {
        // the screens' pulsing ads animate forever: frames run only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void theExitScreenListsTheBackAdsAndCloseCancels() throws Exception {
        // Cleared so the ads listed come from this run rather than from a config an earlier test
        // left in the static cache.
        AdCache.adsConfig = null;
        StartActivity start = StartActivityTest.startOnline();

        ExitActivity exit = StartActivityTest.openExitScreen(start);
        StartActivityTest.settle();
        RecyclerView list = exit.findViewById(R.id.recyclerViewAds);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Block Puzzle", ((TextView) list.getChildAt(0).findViewById(R.id.txtAppName)).getText().toString());
        assertEquals(View.GONE, exit.findViewById(R.id.noNetworkText).getVisibility());

        exit.findViewById(R.id.imgClose).performClick();
        assertTrue(exit.isFinishing());
        // The close button sets this result before finishing; the start screen is checked too, to
        // show close does not end the whole app.
        assertEquals(206, shadowOf(exit).getResultCode());
        assertFalse(start.isFinishing());
    }
}

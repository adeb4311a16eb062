package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowChoreographer;

import app.utils.AdCache;

@RunWith(RobolectricTestRunner.class)
public class FullScreenAdBasicTest {

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    @Before
    public void pauseFrames() {
        // the screens' pulsing ads animate forever: frames run only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
    }

    /** The three styles the screens rotate through show the next promoted app; a tap opens its store page. */
    @Test
    public void eachStyleShowsTheNextAppAndATapOpensItsStorePage() throws Exception {
        AdCache.adsConfig = null;
        StartActivityTest.startOnline();
        AdManager.clickThreshold = 0;
        Class<?>[] styles = {FullScreenAdBasic.class, FullScreenAdGradient.class, FullScreenAdRoundRect.class};
        String[] names = {"Color Notes", "Block Puzzle", "Weather Board"};
        String[] packages = {"com.example.colornotes", "com.example.blockpuzzle", "com.example.weatherboard"};

        for (int i = 0; i < styles.length; i++) {
            Intent intent = new Intent().putExtra("resultCode", 100);
            @SuppressWarnings("unchecked")
            Activity ad = Robolectric.buildActivity((Class<Activity>) styles[i], intent).setup().get();
            assertEquals(names[i], ((TextView) ad.findViewById(R.id.txtAppName)).getText().toString());

            ad.findViewById(R.id.imgAppBanner).performClick();
            assertEquals("market://details?id=" + packages[i], shadowOf(ad).getNextStartedActivity().getDataString());
            assertTrue(ad.isFinishing());
            assertEquals(100, shadowOf(ad).getResultCode());
        }
    }
}

/*
 * Drives the three full-screen ad styles against the content server. Each ad is built with a
 * resultCode extra. Tapping its banner must start the store page of the app shown and finish with
 * that code as the result. A second test injects a one-entry ad list, parsed with Gson, to check
 * how a one-sentence description is laid out over the two description lines.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.draronor.famousphotoframes.rest.model.AdsConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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

import java.util.ArrayList;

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
        // Built one after another in the same test, the styles are expected to show the promoted
        // apps in this order, so reordering either array or the server data changes what passes.
        String[] names = {"Color Notes", "Block Puzzle", "Weather Board"};
        String[] packages = {"com.example.colornotes", "com.example.blockpuzzle", "com.example.weatherboard"};

        for (int i = 0; i < styles.length; i++) {
            // The ad hands back whatever code it is given here; 100 is checked as its result after
            // the tap.
            Intent intent = new Intent().putExtra("resultCode", 100);
            @SuppressWarnings("unchecked")
            Activity ad = Robolectric.buildActivity((Class<Activity>) styles[i], intent).setup().get();
            assertEquals(names[i], ((TextView) ad.findViewById(R.id.txtAppName)).getText().toString());

            ad.findViewById(R.id.imgAppBanner).performClick();
            // Each store link is the market URI of the package matching the shown name, at the
            // same index of the two arrays.
            assertEquals("market://details?id=" + packages[i], shadowOf(ad).getNextStartedActivity().getDataString());
            assertTrue(ad.isFinishing());
            assertEquals(100, shadowOf(ad).getResultCode());
        }
    }

    @Test
    public void aOneSentenceDescriptionTakesTheFirstLine() {
        // The description has no sentence break, so all of it goes into the first line and the
        // second line is hidden.
        AdCache.adDetails = new Gson().fromJson("[{\"app_name\":\"Color Notes\",\"app_package\":\"com.example.colornotes\","
                + "\"description\":\"Notes in colour\"}]", new TypeToken<ArrayList<AdsConfig.AdsDetail>>() { }.getType());
        AdManager.clickThreshold = 0;

        Activity ad = Robolectric.buildActivity(FullScreenAdBasic.class, new Intent().putExtra("resultCode", 100)).setup().get();

        TextView first = ad.findViewById(R.id.txtDescription1);
        assertEquals("Notes in colour", first.getText().toString());
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.txtDescription2).getVisibility());
    }
}

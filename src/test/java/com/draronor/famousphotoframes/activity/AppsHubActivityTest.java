/*
 * Drives the apps hub screen against the local content server, which is started once for the
 * class. Each test builds the activity with Robolectric and then waits or settles until the hub
 * data is in. It then reads the tab titles from the TabLayout, the app rows in the pager and the
 * cached hub file. The server's per-path request counter shows whether the hub was fetched or read
 * from the cache. Connectivity is switched through the shared StartActivityTest helpers, and the
 * static AppsHubActivity.hubData is cleared before every test.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.vq1.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import app.utils.FileUtils;
import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class AppsHubActivityTest {

    /**
     * Shared by every test in the class; its request counts add up across tests, so each test
     * notes a before value and compares against it.
     */
    private static ContentServer server;

    @BeforeClass
    public static void startServer() {
        server = BackgroundWork.contentServer();
    }

    @Before
    public void clearHub() {
        // the screens' pulsing ads animate forever: frames run only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        // hubData is static and outlives each activity; left set, the awaits below would pass at
        // once on an earlier test's data instead of waiting for this test's load.
        AppsHubActivity.hubData = null;
    }

    /**
     * Joins the tab titles with single spaces, so five tabs give "Home Top New Tools Games"; an
     * empty layout yields an empty string, which the restore test polls on.
     */
    private static String tabs(AppsHubActivity hub) {
        TabLayout tabLayout = hub.findViewById(R.id.tabViewPagerApps);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabLayout.getTabCount(); i++) titles.append(tabLayout.getTabAt(i).getText()).append(' ');
        return titles.toString().trim();
    }

    @Test
    public void theHubShowsTheServersTabsAndATapOpensTheApp() throws Exception {
        // Counted before the activity starts, so the later before + 1 proves exactly one hub
        // fetch.
        int before = server.requests("/getAppsHub.php");
        AppsHubActivity hub = Robolectric.buildActivity(AppsHubActivity.class).setup().get();
        StartActivityTest.await(() -> AppsHubActivity.hubData != null);

        assertEquals(before + 1, server.requests("/getAppsHub.php"));
        assertEquals("Home Top New Tools Games", tabs(hub));
        // A successful load also writes the hub cache file, which the offline and error tests rely
        // on reading back.
        assertTrue(FileUtils.getHubCacheFile(hub).length() > 0);
        ViewPager pager = hub.findViewById(R.id.viewpagerApps);
        LinearLayout list = pager.findViewById(R.id.appList);
        assertEquals(3, list.getChildCount());
        assertEquals("Color Notes", ((TextView) list.getChildAt(0).findViewById(R.id.txtGroupName)).getText().toString());

        // The third row must start a market URI naming its package rather than open anything
        // inside the app.
        list.getChildAt(2).performClick();
        Intent store = shadowOf(hub).getNextStartedActivity();
        assertEquals("market://details?id=com.example.blockpuzzle", store.getDataString());
    }

    @Test
    public void offlineTheHubReadsItsCacheAndWithoutOneSaysThereIsNothing() throws Exception {
        StartActivityTest.goOffline();
        // Seeds the cache with the same JSON the stub server serves; the relative path resolves
        // against the test's working directory.
        FileUtils.writeToFile(FileUtils.getHubCacheFile(RuntimeEnvironment.getApplication()),
                new String(Files.readAllBytes(Paths.get("stubs/server/data/apps_hub.json"))));
        int before = server.requests("/getAppsHub.php");

        AppsHubActivity hub = Robolectric.buildActivity(AppsHubActivity.class).setup().get();
        StartActivityTest.settle();
        // An unchanged count shows the offline hub never asked the server, so its tabs came from
        // the cache.
        assertEquals(before, server.requests("/getAppsHub.php"));
        assertEquals("Home Top New Tools Games", tabs(hub));

        FileUtils.getHubCacheFile(RuntimeEnvironment.getApplication()).delete();
        // Both the file and the static data are removed, so the next hub has no source at all and
        // must show the no-data text with the pager hidden.
        AppsHubActivity.hubData = null;
        AppsHubActivity empty = Robolectric.buildActivity(AppsHubActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textNoData).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.viewpagerApps).getVisibility());
    }

    @Test
    public void anErrorStatusShowsTheSavedHub() throws Exception {
        FileUtils.writeToFile(FileUtils.getHubCacheFile(RuntimeEnvironment.getApplication()),
                new String(Files.readAllBytes(Paths.get("stubs/server/data/apps_hub.json"))));
        // The next hub request gets status 500, so the tabs asserted below can only come from the
        // cache written just above.
        server.failNext("/getAppsHub.php", 500);

        AppsHubActivity hub = Robolectric.buildActivity(AppsHubActivity.class).setup().get();
        StartActivityTest.await(() -> AppsHubActivity.hubData != null);

        assertEquals("Home Top New Tools Games", tabs(hub));
    }

    @Test
    public void theBannerHiddenOfflineComesBackOnlineAndARestoredHubShowsItsTabs() throws Exception {
        StartActivityTest.startOnline();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept while online so the same network info can be put back after going offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        StartActivityTest.goOffline();
        ActivityController<AppsHubActivity> controller = Robolectric.buildActivity(AppsHubActivity.class).setup();
        View banner = controller.get().findViewById(R.id.qctbanner);
        assertEquals(View.GONE, banner.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        // Pause and resume make the screen look at connectivity again; the banner hidden while
        // offline must come back.
        controller.pause().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());

        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // The new activity gets the saved bundle; its tabs may arrive after setup, hence the wait
        // for a non-empty title list.
        AppsHubActivity restored = Robolectric.buildActivity(AppsHubActivity.class).setup(saved).get();
        StartActivityTest.await(() -> !tabs(restored).isEmpty());
        assertEquals("Home Top New Tools Games", tabs(restored));
    }
}

/*
 * Clicks the home screen's buttons and ads under Robolectric and checks each click by the next
 * intent it starts. Before each test, loadAds clears the static ad state and brings the app online
 * through StartActivityTest, so every home screen is built from the same ad data. The next helper
 * flattens an intent to one string, so a single assertEquals covers both explicit and implicit
 * intents. Tests that cross screens build the started activity from its captured intent, click it,
 * then hand its result back to the home screen.
 */
package com.draronor.famousphotoframes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.rest.model.VersionConfig;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.adsconfig.AdManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.utils.AdCache;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    @Before
    public void loadAds() throws Exception {
        // the screens' pulsing ads animate forever: frames run only as the test moves the clock on
        ShadowChoreographer.setPaused(true);
        // These statics outlive a test in the same process, so they are cleared before startOnline
        // loads the ads again.
        AdCache.adsConfig = null;
        AdCache.adDetails = null;
        AdManager.adMode = 1;
        AdManager.limitCount = 0;
        VersionConfig.updateDialogShown = false;
        StartActivityTest.startOnline();
        // Set after startOnline so that whatever startup leaves here is overwritten; only the
        // update-dialog test sets it back to true.
        AdManager.forceUpdate = false;
    }

    private static MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartActivityTest.settle();
        return main;
    }

    private static String next(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        // An explicit intent gives its class name, an implicit one gives "action data", and
        // nothing started gives null.
        return intent == null ? null : intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void eachEditButtonAsksForStorageThenOpensThePickerInItsMode() {
        MainActivity main = home();
        int[] buttons = {R.id.linearStart, R.id.linearBlurShape, R.id.linearBWShape, R.id.linearPencilSketch};
        MainActivity.EditMode[] modes = {MainActivity.EditMode.PHOTO_EDIT, MainActivity.EditMode.BLUR_3D,
                MainActivity.EditMode.BLUR_SHAPE, MainActivity.EditMode.PENCIL_SKETCH};

        main.findViewById(R.id.linearStart).performClick();
        // The first click only requests storage; Robolectric records the request as a started
        // REQUEST_PERMISSIONS intent whose data is null.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS + " null", next(main));
        // No system dialog runs here, so the permission is granted in the shadow app and the
        // result is delivered by hand.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A fresh int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED for every
        // entry.
        int[] granted = new int[request.requestedPermissions.length];
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(MainActivity.EditMode.PHOTO_EDIT, MainActivity.photoEditMode);
        assertEquals(PicsSelectActivity.class.getName(), next(main));

        // Index 0 was handled above. With the permission granted, each other button sets its mode
        // and opens the picker without a new request.
        for (int i = 1; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(modes[i], MainActivity.photoEditMode);
            assertEquals(PicsSelectActivity.class.getName(), next(main));
        }
    }

    @Test
    public void appHubOpensAfterTheFullScreenAdAndAlbumOpensAtOnce() {
        MainActivity main = home();

        // The album opens at once, while the app hub is reached only through the full-screen ad.
        main.findViewById(R.id.linearMyAlbum).performClick();
        assertEquals(ViewAlbumActivity.class.getName(), next(main));

        main.findViewById(R.id.linearAppHub).performClick();
        Intent adIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullScreenAdBasic.class.getName(), adIntent.getComponent().getClassName());
        // The ad is built from the captured intent and closed, and its result code is handed back;
        // only then does the home screen start the hub.
        FullScreenAdBasic ad = Robolectric.buildActivity(FullScreenAdBasic.class, adIntent).setup().get();
        ad.findViewById(R.id.btnClose).performClick();
        shadowOf(main).receiveResult(adIntent, shadowOf(ad).getResultCode(), null);
        assertEquals(AppsHubActivity.class.getName(), next(main));
    }

    @Test
    public void rateShareMoreAndPrivacyOpenTheStoreTheShareSheetAndThePolicy() {
        MainActivity main = home();

        main.findViewById(R.id.linearRate).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=com.draronor.famousphotoframes.vq1", next(main));
        main.findViewById(R.id.imgShare).performClick();
        assertEquals(Intent.ACTION_CHOOSER + " null", next(main));
        main.findViewById(R.id.linearmore).performClick();
        // Only the search prefix is checked, not the query that follows it; the more-apps button
        // gives the same kind of search.
        assertTrue(next(main).startsWith("android.intent.action.VIEW market://search?q="));
        main.findViewById(R.id.btnMoreApps).performClick();
        assertTrue(next(main).startsWith("android.intent.action.VIEW market://search?q="));
        main.findViewById(R.id.text_privacy).performClick();
        assertEquals("android.intent.action.VIEW http://privacy.example/policy.html", next(main));
    }

    @Test
    public void homeShowsTheInHouseBannerTheCircleAdAndThePromoSlideshow() {
        MainActivity main = home();

        assertEquals(View.VISIBLE, main.findViewById(R.id.qctbanner).getVisibility());
        assertEquals("Color Notes", ((TextView) main.findViewById(R.id.txtAppNamebanner)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llAdView).getVisibility());
        assertEquals("Color Notes", ((TextView) main.findViewById(R.id.promo_button_text)).getText().toString());
        // The install button opens the store page of the banner's app, the first served ad.
        main.findViewById(R.id.btnInstall2).performClick();
        assertEquals("android.intent.action.VIEW market://details?id=com.example.colornotes", next(main));
        main.findViewById(R.id.imgAd).performClick();
        // Only the store-page prefix is checked, because the circle ad may point at any of the
        // served apps.
        assertTrue(next(main).startsWith("android.intent.action.VIEW market://details?id=com.example."));

        // the promo slideshow moves on to the next circle ad every four seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("Block Puzzle", ((TextView) main.findViewById(R.id.promo_button_text)).getText().toString());
    }

    @Test
    public void theUpdateDialogShowsWhenTheVersionReplyAsks() {
        // Both values are set before home(), so the screen sees them when it is built; loadAds
        // resets forceUpdate for the other tests.
        AdManager.forceUpdate = true;
        AdManager.minVersion = 6;
        MainActivity main = home();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the work posted by the click run before the started intent is read.
        StartActivityTest.settle();
        assertEquals("android.intent.action.VIEW market://details?id=com.draronor.famousphotoframes.vq1", next(main));
    }
}

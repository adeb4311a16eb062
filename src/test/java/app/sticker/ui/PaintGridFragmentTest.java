package app.sticker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.rest.model.PaintConfig;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.rest.database.MultiImageSaveApi;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The paints grid: a tapped category is downloaded, kept on "Yes", and its images handed over. */
@RunWith(RobolectricTestRunner.class)
public class PaintGridFragmentTest {

    /**
     * Category 1 has two images. Category 7 shares category 1's first image, and its second image
     * is the one the third test expects to fail, so that download fails partway through.
     */
    private static final String PAINTS = "{\"Paint\":[{\"Id\":1,\"Category_icon\":\"http://content.example/Paint/1/icon.png\","
            + "\"Images\":[\"http://content.example/Paint/1/1.png\",\"http://content.example/Paint/1/2.png\"]},"
            + "{\"Id\":7,\"Category_icon\":\"http://content.example/Paint/7/icon.png\","
            + "\"Images\":[\"http://content.example/Paint/1/1.png\",\"http://content.example/Paint/7/gone.png\"]}]}";

    /**
     * One entry per hand-over callback. JUnit makes a new instance for each test, so the list
     * starts empty every time.
     */
    private final List<String> picks = new ArrayList<>();
    private FragmentActivity activity;

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    private void tapCategoryAndAnswer(int position, int button) throws InterruptedException {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The callback turns a hand-over of two images at position 0, coming from the grid, into
        // "0: 2 images true".
        PaintGridFragment grid = new PaintGridFragment(
                (pos, images, fromGrid) -> picks.add(pos + ": " + images.size() + " images " + fromGrid),
                new Gson().fromJson(PAINTS, PaintConfig.class), false);
        // commitNow attaches the fragment synchronously, and idling lets the RecyclerView lay out
        // its cells so that findViewHolderForAdapterPosition finds a holder.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView cells = grid.getView().findViewById(R.id.stickerRecyclerView);
        assertEquals(2, cells.getAdapter().getItemCount());
        // Tapping a cell opens an AlertDialog, and the button pressed on it decides whether the
        // category is kept.
        cells.findViewHolderForAdapterPosition(position).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the answer, the latest dialog is taken to be the download's progress dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        // Polls at most 100 times, 50 ms apart (about 5 s), idling each round so the download's
        // result can post to the main thread.
        for (int i = 0; i < 100 && progress.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the download did not finish within those rounds.
        assertFalse(progress.isShowing());
    }

    @Test
    public void yesKeepsTheCategoryAndHandsOverItsImages() throws Exception {
        tapCategoryAndAnswer(0, DialogInterface.BUTTON_POSITIVE);

        assertEquals(List.of("0: 2 images true"), picks);
        // Reads back what the positive answer stored, through the same activity context.
        ArrayList<PaintConfig.PaintCategory> kept = new MultiImageSaveApi().getAll(activity);
        assertEquals(1, kept.size());
        assertEquals("http://content.example/Paint/1/icon.png", kept.get(0).getCategoryIcon());
        assertEquals(List.of("http://content.example/Paint/1/1.png", "http://content.example/Paint/1/2.png"),
                kept.get(0).getImages());
    }

    @Test
    public void noHandsOverTheImagesWithoutKeepingThem() throws Exception {
        tapCategoryAndAnswer(0, DialogInterface.BUTTON_NEGATIVE);

        // The negative answer still hands the images over; it only skips storing them.
        assertEquals(List.of("0: 2 images true"), picks);
        assertTrue(new MultiImageSaveApi().getAll(activity).isEmpty());
    }

    @Test
    public void aCategoryWithAMissingImageIsNeitherKeptNorHandedOver() throws Exception {
        tapCategoryAndAnswer(1, DialogInterface.BUTTON_POSITIVE);

        // The failed image blocks both the hand-over and the storing, even though the answer was
        // positive.
        assertTrue(picks.isEmpty());
        assertTrue(new MultiImageSaveApi().getAll(activity).isEmpty());
    }
}

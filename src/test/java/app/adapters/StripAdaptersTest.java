/*
 * Robolectric tests of five strip adapters built on the same pattern. The first test runs the
 * overlay, background-border, photo-border and sticker strips through assertStrip, all sharing the
 * picks list, then checks that a sticker thumbnail is filled. The second saves twelve items into
 * each of six stores and hands each adapter, including BgFrameAdapter and PaintAdapter, to
 * StripHost.assertOutlineStaysWithTheTappedItem. Each strip is expected to list its AssetCache
 * items first and its stored items after them.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.rest.database.ImageDownloadApi;
import com.draronor.famousphotoframes.vq1.rest.database.ImageSaveApi;
import com.draronor.famousphotoframes.vq1.rest.database.ImageSaver;
import com.draronor.famousphotoframes.vq1.rest.database.ImageShareHelper;
import com.draronor.famousphotoframes.vq1.rest.database.MultiImageSaveApi;
import com.draronor.famousphotoframes.vq1.rest.database.StickerStore;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's overlay, background-border, photo-border and sticker strips: bundled items, then
 * the downloaded ones.
 */
@RunWith(RobolectricTestRunner.class)
public class StripAdaptersTest {

    /**
     * JUnit makes a new test instance for each test method, so picks starts empty in each test.
     */
    private final List<String> picks = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    /** Taps the first bundled item and the stored one: each is handed over, the stored one outlined. */
    private RecyclerView assertStrip(Activity activity, RecyclerView.Adapter<?> adapter, int bundled, String... handedOver) {
        // Cleared because one test runs four strips through this method with the same list.
        picks.clear();
        // Exactly one stored item is expected after the bundled ones.
        assertEquals(bundled + 1, adapter.getItemCount());
        RecyclerView list = StripHost.show(activity, adapter);
        StripHost.tap(list, 0);
        ImageView stored = StripHost.tap(list, bundled);
        // List.of keeps order, so the bundled tap must be recorded before the stored one.
        assertEquals(List.of(handedOver), picks);
        // Every strip checked here is expected to outline with frame_stroke_visible.
        assertEquals(R.drawable.frame_stroke_visible, StripHost.backgroundRes(stored));
        return list;
    }

    /** What the overlay and border strips hand over: the position, the url and the grid flag. */
    private void pick(int position, String url, boolean fromGrid) {
        // Matches the three-argument callback of FrameAdapter, BgBorderAdapter, LocalFrameAdapter
        // and BgFrameAdapter, so it can be passed as this::pick.
        picks.add(position + " " + url + " " + fromGrid);
    }

    @Test
    public void eachStripListsBundledItemsThenStoredOnesAndHandsOverTheTappedOne() throws Exception {
        BackgroundWork.awaitAssets();
        Activity activity = StripHost.activity();

        // Overlays are stored through saveImage; the other stores use save.
        new ImageShareHelper().saveImage(activity, 1, "http://media.example/Overlay/Light/1.png");
        int overlays = AssetCache.overlays.size();
        assertStrip(activity, new FrameAdapter(activity, new ImageShareHelper().getAll(activity), this::pick), overlays,
                "0 " + AssetCache.overlays.get(0) + " false", overlays + " http://media.example/Overlay/Light/1.png false");

        new ImageSaver().save(activity, 1, "http://assets.example/BGBorder/1.png");
        int bgBorders = AssetCache.bgBorders.size();
        assertStrip(activity, new BgBorderAdapter(activity, new ImageSaver().getAll(activity), this::pick), bgBorders,
                "0 " + AssetCache.bgBorders.get(0) + " false", bgBorders + " http://assets.example/BGBorder/1.png false");

        new ImageSaveApi().save(activity, 1, "http://assets.example/PhotoBorder/1.png");
        int photoBorders = AssetCache.photoBorders.size();
        assertStrip(activity, new LocalFrameAdapter(activity, new ImageSaveApi().getAll(activity), this::pick), photoBorders,
                "0 " + AssetCache.photoBorders.get(0) + " false", photoBorders + " http://assets.example/PhotoBorder/1.png false");

        new StickerStore().save(activity, 1, "http://assets.example/NormalSticker/Stars/1.png");
        // The sticker strip hands over only the url (picks::add), so its expected strings are bare
        // urls.
        RecyclerView stickers = assertStrip(activity, new StickerStripAdapter(activity, new StickerStore().getAll(activity), picks::add),
                AssetCache.stickers.size(), AssetCache.stickers.get(0), "http://assets.example/NormalSticker/Stars/1.png");
        // sticker thumbnails are loaded by size, then put into the item's image
        stickers.scrollToPosition(0);
        // Runs pending main-looper tasks so the view holder at position 0 exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The thumbnail is expected to be the first child of the item view.
        ImageView thumb = (ImageView) ((ViewGroup) stickers.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        // Polls up to 100 times at 50 ms, about 5 s, idling the looper each time, and stops early
        // once a drawable is set. If it never appears, getDrawable() returns null and the
        // assertion below fails with a NullPointerException.
        for (int i = 0; i < 100 && thumb.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Compares the exact class, so a subclass of BitmapDrawable would not pass.
        assertEquals(BitmapDrawable.class, thumb.getDrawable().getClass());
    }

    @Test
    public void theOutlineStaysWithTheTappedItemWhenItsViewIsReused() throws Exception {
        BackgroundWork.awaitAssets();
        Activity activity = StripHost.activity();
        // Twelve ids are saved in each of the six stores, one strip per store.
        for (int id = 1; id <= 12; id++) {
            new ImageShareHelper().saveImage(activity, id, "http://media.example/Overlay/Light/" + id + ".png");
            new ImageSaver().save(activity, id, "http://assets.example/BGBorder/" + id + ".png");
            new ImageSaveApi().save(activity, id, "http://assets.example/PhotoBorder/" + id + ".png");
            new StickerStore().save(activity, id, "http://assets.example/NormalSticker/Stars/" + id + ".png");
            new ImageDownloadApi().save(activity, id, "http://assets.example/Frames/" + id + ".png");
            // Paint categories get empty image lists, since only the outline is checked.
            new MultiImageSaveApi().save(activity, id, "http://content.example/Paint/" + id + "/icon.png", new ArrayList<>());
        }
        StripHost.assertOutlineStaysWithTheTappedItem(activity, new FrameAdapter(activity, new ImageShareHelper().getAll(activity), this::pick), R.drawable.frame_stroke_visible);
        StripHost.assertOutlineStaysWithTheTappedItem(activity, new BgBorderAdapter(activity, new ImageSaver().getAll(activity), this::pick), R.drawable.frame_stroke_visible);
        StripHost.assertOutlineStaysWithTheTappedItem(activity, new LocalFrameAdapter(activity, new ImageSaveApi().getAll(activity), this::pick), R.drawable.frame_stroke_visible);
        StripHost.assertOutlineStaysWithTheTappedItem(activity, new StickerStripAdapter(activity, new StickerStore().getAll(activity), picks::add), R.drawable.frame_stroke_visible);
        StripHost.assertOutlineStaysWithTheTappedItem(activity, new BgFrameAdapter(activity, new ImageDownloadApi().getAll(activity), this::pick), R.drawable.frame_stroke_visible);
        // The paint callback records only the position; what it hands over is not asserted here.
        StripHost.assertOutlineStaysWithTheTappedItem(activity, new PaintAdapter(activity, new MultiImageSaveApi().getAll(activity),
                (position, images, fromGrid) -> picks.add(position + "")), R.drawable.frame_stroke_visible);
    }
}

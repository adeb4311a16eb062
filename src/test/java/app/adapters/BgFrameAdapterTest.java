/*
 * Robolectric tests of BgFrameAdapter. Each test saves a frame url through ImageDownloadApi,
 * builds the adapter from that store's getAll, and taps items through StripHost. The callback's
 * arguments are recorded as strings in picks, so a single list comparison checks both what was
 * handed over and the order of taps.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.rest.database.ImageDownloadApi;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The editor's background-frame strip: bundled frames, then the downloaded ones. */
@RunWith(RobolectricTestRunner.class)
public class BgFrameAdapterTest {

    /**
     * Runs once before any test of this class; each test still calls BackgroundWork.awaitAssets()
     * before it reads AssetCache.
     */
    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    @Test
    public void listsBundledFramesThenStoredOnesAndHandsOverTheTappedFrame() throws Exception {
        BackgroundWork.awaitAssets();
        Activity activity = StripHost.activity();
        new ImageDownloadApi().save(activity, 2, "http://assets.example/Frames/2.png");
        List<String> picks = new ArrayList<>();
        BgFrameAdapter adapter = new BgFrameAdapter(activity, new ImageDownloadApi().getAll(activity),
                (position, url, fromGrid) -> picks.add(position + " " + url + " " + fromGrid));
        int bundled = AssetCache.frames.size();
        // Three bundled frames put the single stored frame at position 3, which the expected "3
        // ..." string below relies on.
        assertEquals(3, bundled);
        assertEquals(bundled + 1, adapter.getItemCount());

        RecyclerView list = StripHost.show(activity, adapter);
        ImageView first = StripHost.tap(list, 0);
        // Stored items follow the bundled ones, so index bundled is the first stored frame.
        ImageView stored = StripHost.tap(list, bundled);

        // Both taps come from the strip, so the third argument, fromGrid, is expected to be false
        // each time.
        assertEquals(List.of("0 " + AssetCache.frames.get(0) + " false",
                "3 http://assets.example/Frames/2.png false"), picks);
        // the highlight moved from the first frame to the downloaded one
        assertEquals(R.drawable.stroke_invisible, StripHost.backgroundRes(first));
        assertEquals(R.drawable.frame_stroke_visible, StripHost.backgroundRes(stored));
    }

    @Test
    public void aFrameThatCannotLoadIsHandedOverWithoutHighlight() throws Exception {
        BackgroundWork.awaitAssets();
        Activity activity = StripHost.activity();
        // Frame 9 is the one expected not to load. The tap must still hand over its url, but its
        // item must not get the visible outline.
        new ImageDownloadApi().save(activity, 9, "http://assets.example/Frames/9.png");
        List<String> picks = new ArrayList<>();
        BgFrameAdapter adapter = new BgFrameAdapter(activity, new ImageDownloadApi().getAll(activity),
                (position, url, fromGrid) -> picks.add(url));

        ImageView missing = StripHost.tap(StripHost.show(activity, adapter), AssetCache.frames.size());

        assertEquals(List.of("http://assets.example/Frames/9.png"), picks);
        // Only asserts the outline is not frame_stroke_visible, leaving open which background the
        // item has instead.
        assertNotEquals(R.drawable.frame_stroke_visible, StripHost.backgroundRes(missing));
    }
}

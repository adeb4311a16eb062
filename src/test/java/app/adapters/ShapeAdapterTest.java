/*
 * Robolectric tests of ShapeAdapter. It takes an outline drawable, the stored shapes from
 * ShapeLoader, and three bundled lists (icons, frames, masks) that are read by the same index. The
 * first test checks that a tap hands over the frame and mask of the tapped shape and outlines a
 * stored item. The second leaves the view-reuse check to StripHost with twelve stored shapes.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.BackgroundWork;
import com.draronor.famousphotoframes.rest.model.AssetCache;
import com.draronor.famousphotoframes.vq1.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.draronor.famousphotoframes.vq1.rest.local.ShapeLoader;

/** The shape strip with masks (blur shapes): bundled shapes, then the downloaded ones. */
@RunWith(RobolectricTestRunner.class)
public class ShapeAdapterTest {

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    @Test
    public void handsOverFrameAndMaskOfTheTappedShape() throws Exception {
        BackgroundWork.awaitAssets();
        Activity activity = StripHost.activity();
        // The arguments after the id are three urls; the test expects the tap to hand over the
        // last two, 1.png as frame and 1_mask.png as mask.
        new ShapeLoader().save(activity, 1, "http://assets.example/BlurShape/1.png",
                "http://assets.example/BlurShape/1.png", "http://assets.example/BlurShape/1_mask.png");
        List<String> picks = new ArrayList<>();
        // The outline drawable passed here is the one the assertions expect on the tapped item.
        ShapeAdapter adapter = new ShapeAdapter(activity, R.drawable.shape_blur_stroke_visible, 0,
                new ShapeLoader().load(activity), AssetCache.blurIcons, AssetCache.blurFrames, AssetCache.blurMasks,
                (position, frame, mask, refresh) -> picks.add(position + " " + frame + " " + mask + " " + refresh));
        // The bundled count is taken from blurIcons; the test expects blurFrames and blurMasks to
        // be read with the same index.
        int bundled = AssetCache.blurIcons.size();
        assertEquals(bundled + 1, adapter.getItemCount());

        RecyclerView list = StripHost.show(activity, adapter);
        // Position 1 is tapped rather than 0, so a mix-up between index 0 and the tapped index
        // would show in the expected frame and mask strings.
        StripHost.tap(list, 1);
        ImageView stored = StripHost.tap(list, bundled);

        // refresh is expected to be false for both taps.
        assertEquals(List.of(
                "1 " + AssetCache.blurFrames.get(1) + " " + AssetCache.blurMasks.get(1) + " false",
                bundled + " http://assets.example/BlurShape/1.png http://assets.example/BlurShape/1_mask.png false"), picks);
        assertEquals(R.drawable.shape_blur_stroke_visible, StripHost.backgroundRes(stored));
    }

    @Test
    public void theOutlineStaysWithTheTappedShapeWhenItsViewIsReused() throws Exception {
        BackgroundWork.awaitAssets();
        Activity activity = StripHost.activity();
        // Twelve stored shapes follow the bundled ones, giving the strip many more items than the
        // first test.
        for (int id = 1; id <= 12; id++) {
            new ShapeLoader().save(activity, id, "http://assets.example/BlurShape/" + id + ".png",
                    "http://assets.example/BlurShape/" + id + ".png", "http://assets.example/BlurShape/" + id + "_mask.png");
        }
        // The callback does nothing, since only the outline is checked here.
        StripHost.assertOutlineStaysWithTheTappedItem(activity, new ShapeAdapter(activity, R.drawable.shape_blur_stroke_visible, 0,
                new ShapeLoader().load(activity), AssetCache.blurIcons, AssetCache.blurFrames, AssetCache.blurMasks,
                (position, frame, mask, refresh) -> { }), R.drawable.shape_blur_stroke_visible);
    }
}

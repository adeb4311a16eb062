/*
 * Robolectric test of PaintAdapter. One category with two image urls is saved through
 * MultiImageSaveApi, the adapter is built from bundled and stored categories, and the first
 * bundled and the first stored item are tapped. Each tap is recorded as its position, image count
 * and grid flag.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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

import com.draronor.famousphotoframes.vq1.rest.database.MultiImageSaveApi;

/** The editor's paint strip: bundled paint categories, then the downloaded ones. */
@RunWith(RobolectricTestRunner.class)
public class PaintAdapterTest {

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    @Test
    public void handsOverAllImagesOfTheTappedCategory() throws Exception {
        BackgroundWork.awaitAssets();
        Activity activity = StripHost.activity();
        // Category 1 carries an icon and two image urls. The callback reports images.size(), hence
        // the expected "2 images" for the stored tap.
        new MultiImageSaveApi().save(activity, 1, "http://content.example/Paint/1/icon.png",
                new ArrayList<>(List.of("http://content.example/Paint/1/1.png", "http://content.example/Paint/1/2.png")));
        List<String> picks = new ArrayList<>();
        PaintAdapter adapter = new PaintAdapter(activity, new MultiImageSaveApi().getAll(activity),
                (position, images, fromGrid) -> picks.add(position + ": " + images.size() + " images " + fromGrid));
        int bundled = AssetCache.paints.size();
        assertEquals(bundled + 1, adapter.getItemCount());

        RecyclerView list = StripHost.show(activity, adapter);
        StripHost.tap(list, 0);
        StripHost.tap(list, bundled);

        // The bundled count comes from AssetCache.paints.get(0).getImages(), so the test holds
        // however many images the first bundled category has.
        assertEquals(List.of("0: " + AssetCache.paints.get(0).getImages().size() + " images false",
                bundled + ": 2 images false"), picks);
    }
}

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

import com.draronor.famousphotoframes.vq1.rest.database.ImageSaveApi;

/** The editor's photo-border strip: bundled borders, then the downloaded ones. */
@RunWith(RobolectricTestRunner.class)
public class LocalFrameAdapterTest {

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    @Test
    public void listsBundledItemsThenStoredOnesAndHandsOverTheTappedOne() throws Exception {
        BackgroundWork.awaitAssets();
        Activity activity = StripHost.activity();
        new ImageSaveApi().save(activity, 1, "http://assets.example/PhotoBorder/1.png");
        List<String> picks = new ArrayList<>();
        LocalFrameAdapter adapter = new LocalFrameAdapter(activity, new ImageSaveApi().getAll(activity),
                (position, url, fromGrid) -> picks.add(position + " " + url + " " + fromGrid));
        int bundled = AssetCache.photoBorders.size();
        assertEquals(bundled + 1, adapter.getItemCount());

        RecyclerView list = StripHost.show(activity, adapter);
        StripHost.tap(list, 0);
        ImageView stored = StripHost.tap(list, bundled);

        assertEquals(List.of("0 " + AssetCache.photoBorders.get(0) + " false", bundled + " http://assets.example/PhotoBorder/1.png false"), picks);
        assertEquals(R.drawable.frame_stroke_visible, StripHost.backgroundRes(stored));
    }
}

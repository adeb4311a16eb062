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

import com.draronor.famousphotoframes.vq1.rest.database.ImageShareHelper;

/** The editor's overlay strip: bundled overlays, then the downloaded ones. */
@RunWith(RobolectricTestRunner.class)
public class FrameAdapterTest {

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    @Test
    public void listsBundledItemsThenStoredOnesAndHandsOverTheTappedOne() throws Exception {
        BackgroundWork.awaitAssets();
        Activity activity = StripHost.activity();
        new ImageShareHelper().saveImage(activity, 1, "http://media.example/Overlay/Light/1.png");
        List<String> picks = new ArrayList<>();
        FrameAdapter adapter = new FrameAdapter(activity, new ImageShareHelper().getAll(activity),
                (position, url, fromGrid) -> picks.add(position + " " + url + " " + fromGrid));
        int bundled = AssetCache.overlays.size();
        assertEquals(bundled + 1, adapter.getItemCount());

        RecyclerView list = StripHost.show(activity, adapter);
        StripHost.tap(list, 0);
        ImageView stored = StripHost.tap(list, bundled);

        assertEquals(List.of("0 " + AssetCache.overlays.get(0) + " false", bundled + " http://media.example/Overlay/Light/1.png false"), picks);
        assertEquals(R.drawable.frame_stroke_visible, StripHost.backgroundRes(stored));
    }
}

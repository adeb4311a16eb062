package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;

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

import com.draronor.famousphotoframes.vq1.rest.database.StickerStore;

/** The editor's sticker strip: bundled stickers, then the downloaded ones. */
@RunWith(RobolectricTestRunner.class)
public class PaintAdapter2Test {

    @BeforeClass
    public static void startServer() {
        BackgroundWork.contentServer();
    }

    @Test
    public void listsBundledItemsThenStoredOnesAndHandsOverTheTappedOne() throws Exception {
        BackgroundWork.awaitAssets();
        Activity activity = StripHost.activity();
        new StickerStore().save(activity, 1, "http://assets.example/NormalSticker/Stars/1.png");
        List<String> picks = new ArrayList<>();
        PaintAdapter2 adapter = new PaintAdapter2(activity, new StickerStore().getAll(activity),
                url -> picks.add(url));
        int bundled = AssetCache.stickers.size();
        assertEquals(bundled + 1, adapter.getItemCount());

        RecyclerView list = StripHost.show(activity, adapter);
        // thumbnails are loaded by size, then put into the item's image
        ImageView thumb = (ImageView) ((ViewGroup)
                list.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        for (int i = 0; i < 100 && thumb.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(BitmapDrawable.class, thumb.getDrawable().getClass());
        StripHost.tap(list, 0);
        ImageView stored = StripHost.tap(list, bundled);

        assertEquals(List.of(AssetCache.stickers.get(0), "http://assets.example/NormalSticker/Stars/1.png"), picks);
        assertEquals(R.drawable.frame_stroke_visible, StripHost.backgroundRes(stored));
    }
}

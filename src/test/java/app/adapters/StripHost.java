package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

/** Shows an editor strip adapter in a horizontal list, as the editor does, and taps its items. */
final class StripHost {

    /**
     * Static helpers only; never instantiated.
     */
    private StripHost() {
    }

    static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Runs the pending layout pass so the list has children and view holders before anything
        // looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** Taps the item's image, as a user would; returns the tapped image view. */
    static ImageView tap(RecyclerView list, int position) {
        // The item is laid out only once the looper runs; before that,
        // findViewHolderForAdapterPosition returns null for an item off screen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The item view may be the image itself or a group holding it.
        ImageView image = firstImage(list.findViewHolderForAdapterPosition(position).itemView);
        image.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return image;
    }

    /**
     * Taps the first item, then scrolls its view away for other items to reuse, and back: only that
     * item is outlined.
     */
    static void assertOutlineStaysWithTheTappedItem(Activity activity, RecyclerView.Adapter<?> adapter, int outline) {
        RecyclerView list = show(activity, adapter);
        tap(list, 0);
        while (list.canScrollHorizontally(1)) {
            // Scrolling one child's width at a time recycles views leaving on the left for items
            // entering on the right. Checking after every step catches an outline carried over by
            // a reused view.
            list.scrollBy(list.getChildAt(0).getWidth(), 0);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Only the row at adapter position 0 may have the outline as its background.
                assertEquals(list.getChildAdapterPosition(row) == 0, outline == backgroundRes(firstImage(row)));
            }
        }
        // Position 0 must have lost its view, so the final check sees the outline rebound from the
        // adapter's state, not left on the old view.
        assertNull(list.findViewHolderForAdapterPosition(0));
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(outline, backgroundRes(firstImage(list.findViewHolderForAdapterPosition(0).itemView)));
    }

    /** The drawable resource the view's background was made from, 0 for none. */
    static int backgroundRes(View view) {
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * Depth-first: the first ImageView in child order, or null if there is none. A leaf that is
     * neither an ImageView nor a ViewGroup throws ClassCastException.
     */
    private static ImageView firstImage(View view) {
        if (view instanceof ImageView) {
            return (ImageView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            ImageView found = firstImage(group.getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

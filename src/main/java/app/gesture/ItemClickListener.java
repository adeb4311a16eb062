package app.gesture;

import android.view.View;

/**
 * A tap on a list row, with the row's item.
 */
public interface ItemClickListener<T> {
    /**
     * view is the tapped row's view; item is that row's data.
     */
    void onItemClick(View view, T item);
}

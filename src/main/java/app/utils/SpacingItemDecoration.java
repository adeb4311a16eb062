package app.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same gap (in dp) on every side of each item of a list or grid.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // dp to px: 8 dp at density 2.75 gives 22 px.
        int gap = Math.round(spacing * view.getResources().getDisplayMetrics().density);
        // Gaps add up, so neighbouring items sit two gaps apart.
        outRect.set(gap, gap, gap, gap);
    }
}

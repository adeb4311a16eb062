package app.gesture;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Picks a paint brush: position in the strip, the brush images, and whether the pick came from the
 * grid.
 */
public interface PaintSelectListener {
    void onPaintSelected(int position, ArrayList<Bitmap> images, boolean fromGrid);
}

package app.gesture;

/**
 * Picks a photo border: position in the strip, image url, and whether the pick came from the grid.
 */
public interface LocalFrameSelectListener {
    /**
     * position indexes the strip; url names the border image to apply.
     */
    void onItemSelected(int position, String url, boolean fromGrid);
}

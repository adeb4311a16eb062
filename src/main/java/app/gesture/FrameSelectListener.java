package app.gesture;

/**
 * Picks an overlay image: position in the strip, image url, and whether the pick came from the grid.
 */
public interface FrameSelectListener {
    /**
     * position indexes the strip; url names the overlay image to apply.
     */
    void onFrameSelected(int position, String url, boolean fromGrid);
}

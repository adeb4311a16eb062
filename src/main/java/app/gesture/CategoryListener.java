package app.gesture;

/**
 * Picks a background frame: position in the strip, image url, and whether the pick came from the
 * grid.
 */
public interface CategoryListener {
    /**
     * position is -1 when the row has no adapter position. The strip adapter always passes
     * fromGrid false.
     */
    void onItemSelected(int position, String url, boolean fromGrid);
}

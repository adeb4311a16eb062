package app.gesture;

/**
 * Picks a photo border: position in the strip, image url, and whether the pick came from the grid.
 * LocalFrameAdapter calls it as onLocalFrameSelected, the grid as onItemSelected.
 */
public interface LocalFrameSelectListener {
    void onItemSelected(int position, String url, boolean fromGrid);

    default void onLocalFrameSelected(int position, String url, boolean fromGrid) {
        onItemSelected(position, url, fromGrid);
    }
}

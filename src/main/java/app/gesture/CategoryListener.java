package app.gesture;

/**
 * Picks a background frame: position in the strip, image url, and whether the pick came from the
 * grid. FrameAdapter2 calls it as onCategoryClick, the grid as onItemSelected.
 */
public interface CategoryListener {
    void onItemSelected(int position, String url, boolean fromGrid);

    default void onCategoryClick(int position, String url, boolean fromGrid) {
        onItemSelected(position, url, fromGrid);
    }
}

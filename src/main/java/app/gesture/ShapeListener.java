package app.gesture;

/**
 * Picks a background border: position in the strip, image url, and whether the pick came from the
 * grid. FrameAdapter3 calls it as onShapeClick, the grid as onItemSelected.
 */
public interface ShapeListener {
    void onItemSelected(int position, String url, boolean fromGrid);

    default void onShapeClick(int position, String url, boolean fromGrid) {
        onItemSelected(position, url, fromGrid);
    }
}

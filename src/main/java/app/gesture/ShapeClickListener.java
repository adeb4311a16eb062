package app.gesture;

/**
 * Picks a shape: position in the strip, the frame and mask urls, and whether the strip is to be
 * rebuilt.
 */
public interface ShapeClickListener {
    void onShapeClick(int position, String frameUrl, String maskUrl, boolean refreshList);
}

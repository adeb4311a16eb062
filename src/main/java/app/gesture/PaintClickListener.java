package app.gesture;

/**
 * Picks a sticker by its image url.
 */
public interface PaintClickListener {
    void onPaintClick(String url);
}

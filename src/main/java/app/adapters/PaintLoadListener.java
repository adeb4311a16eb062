package app.adapters;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Icon of a paint category in PaintAdapter; UIL shows it in the item's view, nothing more to do.
 */
public class PaintLoadListener extends SimpleImageLoadingListener {
    private final PaintAdapter adapter;

    /**
     * No callback is overridden, so success and failure both reach only the empty base methods.
     */
    public PaintLoadListener(PaintAdapter adapter) {
        this.adapter = adapter;
    }
}

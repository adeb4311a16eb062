package app.adapters;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Icon of a shape in ShapeAdapter; UIL shows it in the item's view, nothing more to do.
 */
public class ShapeIconLoadingListener extends SimpleImageLoadingListener {
    private final ShapeAdapter adapter;

    /**
     * No callback is overridden, so success and failure end in the empty base methods.
     */
    public ShapeIconLoadingListener(ShapeAdapter adapter) {
        this.adapter = adapter;
    }
}

package app.adapters;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Prefetch of a shape's frame at bind time (into UIL's caches); nothing to do when it ends.
 */
public class ShapeFrameDownloadCallback extends SimpleImageLoadingListener {
    private final ShapeAdapter adapter;

    /**
     * No callback is overridden, so a failed prefetch is not reported anywhere here.
     */
    public ShapeFrameDownloadCallback(ShapeAdapter adapter) {
        this.adapter = adapter;
    }
}

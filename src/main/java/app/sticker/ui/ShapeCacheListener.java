package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Prefetch of a shape's mask at bind time, so saveShape finds it cached; nothing to do when it ends.
 */
class ShapeCacheListener extends SimpleImageLoadingListener {
    /**
     * Tied to its adapter only; no loading callback is overridden, so every event is a no-op.
     */
    final ShapeGridFragment.ShapeAdapter owner;

    ShapeCacheListener(ShapeGridFragment.ShapeAdapter owner) {
        this.owner = owner;
    }
}

package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Icon of a shape in the shapes grid; UIL shows it in the cell, nothing more to do.
 */
class ShapeLoadListener extends SimpleImageLoadingListener {
    /**
     * Tied to its adapter only; no loading callback is overridden here.
     */
    final ShapeGridFragment.ShapeAdapter owner;

    ShapeLoadListener(ShapeGridFragment.ShapeAdapter owner) {
        this.owner = owner;
    }
}

package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Thumbnail of a sticker in the stickers grid; UIL shows it in the cell, nothing more to do.
 */
class StickerLoadListener extends SimpleImageLoadingListener {
    /**
     * Tied to its adapter only; no loading callback is overridden, so every event is a no-op.
     */
    final StickerGridFragment.StickerAdapter owner;

    StickerLoadListener(StickerGridFragment.StickerAdapter owner) {
        this.owner = owner;
    }
}

package app.sticker.ui;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Icon of an overlay category tab; UIL shows it in the tab, nothing more to do.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
    /**
     * All loading callbacks keep the SimpleImageLoadingListener defaults.
     */
    final StickerFragment owner;

    ImageLoadListener(StickerFragment owner) {
        this.owner = owner;
    }
}

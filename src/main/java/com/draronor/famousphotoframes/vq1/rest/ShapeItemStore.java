package com.draronor.famousphotoframes.vq1.rest;

import android.content.Context;

import com.draronor.famousphotoframes.rest.model.ShapeConfig;

/**
 * A store of downloaded shapes: the full URLs of the icon, the frame and (when there is one) the
 * mask.
 */
public abstract class ShapeItemStore extends SavedItemStore<ShapeConfig.ShapeItem> {

    protected ShapeItemStore(String key) {
        super(key, ShapeConfig.ShapeItem.class);
    }

    @Override
    protected int idOf(ShapeConfig.ShapeItem item) {
        return item.getId();
    }

    /**
     * Every field comes from the arguments, so saving an id again replaces the whole entry, mask
     * included.
     */
    protected void putShape(Context context, int id, String iconUrl, String framesUrl, String maskUrl) {
        ShapeConfig.ShapeItem item = new ShapeConfig.ShapeItem();
        item.setId(id);
        item.setIcon(iconUrl);
        item.setFrames(framesUrl);
        item.setMask(maskUrl);
        put(context, item);
    }
}

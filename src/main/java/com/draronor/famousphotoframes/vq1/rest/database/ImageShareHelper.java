/*
 * Public access to the list of downloaded overlay images. saveImage builds an item from an id and
 * URL; the base store keeps it as JSON under the "Overlays" key.
 */
package com.draronor.famousphotoframes.vq1.rest.database;

import android.content.Context;

import com.draronor.famousphotoframes.rest.model.OverlayConfig;
import com.draronor.famousphotoframes.vq1.rest.SavedItemStore;

import java.util.ArrayList;

/**
 * The downloaded overlays; the full image URL is kept as the original.
 */
public class ImageShareHelper extends SavedItemStore<OverlayConfig.OverlayCategory.OverlayImage> {

    public ImageShareHelper() {
        super("Overlays", OverlayConfig.OverlayCategory.OverlayImage.class);
    }

    @Override
    protected int idOf(OverlayConfig.OverlayCategory.OverlayImage item) {
        return item.getId();
    }

    /**
     * Each call parses the stored JSON again and returns new objects, so changing the returned
     * list or its items does not change what is saved.
     */
    public ArrayList<OverlayConfig.OverlayCategory.OverlayImage> getAll(Context context) {
        return read(context);
    }

    /**
     * Only the id and the original URL are set on the item; saving an id again drops the old
     * entry, so that overlay moves to the end of the list.
     */
    public void saveImage(Context context, int id, String url) {
        OverlayConfig.OverlayCategory.OverlayImage item = new OverlayConfig.OverlayCategory.OverlayImage();
        item.setId(id);
        item.setOriginal(url);
        put(context, item);
    }
}

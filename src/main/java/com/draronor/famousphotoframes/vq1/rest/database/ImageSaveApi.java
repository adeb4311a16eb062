/*
 * Public access to the list of downloaded photo borders. save builds an item from an id and URL;
 * the base store keeps it as JSON under the "PhotoBorders" key.
 */
package com.draronor.famousphotoframes.vq1.rest.database;

import android.content.Context;

import com.draronor.famousphotoframes.rest.model.BorderConfig;
import com.draronor.famousphotoframes.vq1.rest.SavedItemStore;

import java.util.ArrayList;

/**
 * The downloaded photo borders; the full image URL is kept as the original.
 */
public class ImageSaveApi extends SavedItemStore<BorderConfig.BorderItem> {

    public ImageSaveApi() {
        super("PhotoBorders", BorderConfig.BorderItem.class);
    }

    @Override
    protected int idOf(BorderConfig.BorderItem item) {
        return item.getId();
    }

    public ArrayList<BorderConfig.BorderItem> getAll(Context context) {
        return read(context);
    }

    /**
     * Only the id and the original URL are set on the item; saving an id again drops the old
     * entry, so that border moves to the end of getAll's list.
     */
    public void save(Context context, int id, String url) {
        BorderConfig.BorderItem item = new BorderConfig.BorderItem();
        item.setId(id);
        item.setOriginal(url);
        put(context, item);
    }
}

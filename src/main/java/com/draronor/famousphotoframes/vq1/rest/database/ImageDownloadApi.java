/*
 * Public access to the list of downloaded frames. save builds an item from an id and URL; the base
 * store keeps it as JSON under the "Frames" key.
 */
package com.draronor.famousphotoframes.vq1.rest.database;

import android.content.Context;

import com.draronor.famousphotoframes.rest.model.FrameConfig;
import com.draronor.famousphotoframes.vq1.rest.SavedItemStore;

import java.util.ArrayList;

/**
 * The downloaded frames; the full image URL is kept as the original.
 */
public class ImageDownloadApi extends SavedItemStore<FrameConfig.FrameItem> {

    public ImageDownloadApi() {
        super("Frames", FrameConfig.FrameItem.class);
    }

    @Override
    protected int idOf(FrameConfig.FrameItem item) {
        return item.getId();
    }

    public ArrayList<FrameConfig.FrameItem> getAll(Context context) {
        return read(context);
    }

    /**
     * Only the id and the original URL are set on the item; saving an id again drops the old
     * entry, so that frame moves to the end of getAll's list.
     */
    public void save(Context context, int id, String url) {
        FrameConfig.FrameItem item = new FrameConfig.FrameItem();
        item.setId(id);
        item.setOriginal(url);
        put(context, item);
    }
}

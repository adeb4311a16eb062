/*
 * Public access to the list of downloaded sticker images. save builds an item from an id and URL;
 * the base store keeps it as JSON under the "NormalStickers" key.
 */
package com.draronor.famousphotoframes.vq1.rest.database;

import android.content.Context;

import com.draronor.famousphotoframes.rest.model.StickerConfig;
import com.draronor.famousphotoframes.vq1.rest.SavedItemStore;

import java.util.ArrayList;

/**
 * The downloaded stickers; the full image URL is kept as the original.
 */
public class StickerStore extends SavedItemStore<StickerConfig.StickerCategory.StickerImage> {

    public StickerStore() {
        super("NormalStickers", StickerConfig.StickerCategory.StickerImage.class);
    }

    @Override
    protected int idOf(StickerConfig.StickerCategory.StickerImage item) {
        return item.getId();
    }

    /**
     * Each call parses the stored JSON again and returns new objects, so changing the returned
     * list or its items does not change what is saved.
     */
    public ArrayList<StickerConfig.StickerCategory.StickerImage> getAll(Context context) {
        return read(context);
    }

    /**
     * Only the id and the original URL are set on the item; saving an id again drops the old
     * entry, so that sticker moves to the end of getAll's list.
     */
    public void save(Context context, int id, String url) {
        StickerConfig.StickerCategory.StickerImage item = new StickerConfig.StickerCategory.StickerImage();
        item.setId(id);
        item.setOriginal(url);
        put(context, item);
    }
}

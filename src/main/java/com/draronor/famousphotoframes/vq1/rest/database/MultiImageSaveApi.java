/*
 * Public access to the list of downloaded paint categories. Each entry holds one category icon URL
 * and its list of image URLs, stored as JSON under the "Paints" key.
 */
package com.draronor.famousphotoframes.vq1.rest.database;

import android.content.Context;

import com.draronor.famousphotoframes.rest.model.PaintConfig;
import com.draronor.famousphotoframes.vq1.rest.SavedItemStore;

import java.util.ArrayList;

/**
 * The downloaded paint categories: the full URLs of the category icon and of its images.
 */
public class MultiImageSaveApi extends SavedItemStore<PaintConfig.PaintCategory> {

    public MultiImageSaveApi() {
        super("Paints", PaintConfig.PaintCategory.class);
    }

    @Override
    protected int idOf(PaintConfig.PaintCategory item) {
        return item.getId();
    }

    /**
     * Each call parses the stored JSON again and returns new objects, so changing the returned
     * list or its items does not change what is saved.
     */
    public ArrayList<PaintConfig.PaintCategory> getAll(Context context) {
        return read(context);
    }

    /**
     * Saving a category id again replaces the whole earlier entry, including its image list; the
     * lists are not merged.
     */
    public void save(Context context, int id, String categoryIconUrl, ArrayList<String> imageUrls) {
        PaintConfig.PaintCategory item = new PaintConfig.PaintCategory();
        item.setId(id);
        item.setCategoryIcon(categoryIconUrl);
        item.setImages(imageUrls);
        put(context, item);
    }
}

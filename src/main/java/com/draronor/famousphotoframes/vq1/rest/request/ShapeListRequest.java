/*
 * Public access to the photo shape list under the "PhotoShapes" key. Its save takes no mask
 * argument.
 */
package com.draronor.famousphotoframes.vq1.rest.request;

import android.content.Context;

import com.draronor.famousphotoframes.rest.model.ShapeConfig;
import com.draronor.famousphotoframes.vq1.rest.ShapeItemStore;

import java.util.ArrayList;

/**
 * The downloaded photo shapes; they have no mask, so it stays "".
 */
public class ShapeListRequest extends ShapeItemStore {

    public ShapeListRequest() {
        super("PhotoShapes");
    }

    public ArrayList<ShapeConfig.ShapeItem> getShapeItems(Context context) {
        return read(context);
    }

    public void save(Context context, int id, String iconUrl, String framesUrl) {
        // The empty mask is stored like any other value, so items read back from this store carry
        // "" as their mask.
        putShape(context, id, iconUrl, framesUrl, "");
    }
}

/*
 * Public access to the blur shape list. Loading and saving both go to the shared shape store under
 * the "BlurShapes" key.
 */
package com.draronor.famousphotoframes.vq1.rest.local;

import android.content.Context;

import com.draronor.famousphotoframes.rest.model.ShapeConfig;
import com.draronor.famousphotoframes.vq1.rest.ShapeItemStore;

import java.util.ArrayList;

/**
 * The downloaded blur shapes.
 */
public class ShapeLoader extends ShapeItemStore {

    public ShapeLoader() {
        // The key differs from those of the other stores here, so the lists of different kinds
        // never mix.
        super("BlurShapes");
    }

    public ArrayList<ShapeConfig.ShapeItem> load(Context context) {
        return read(context);
    }

    public void save(Context context, int id, String iconUrl, String framesUrl, String maskUrl) {
        putShape(context, id, iconUrl, framesUrl, maskUrl);
    }
}

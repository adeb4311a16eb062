/*
 * Public access to the black-and-white shape list. Reading and saving both go to the shared shape
 * store under this class's own preferences key.
 */
package com.draronor.famousphotoframes.vq1.rest.dao;

import android.content.Context;

import com.draronor.famousphotoframes.rest.model.ShapeConfig;
import com.draronor.famousphotoframes.vq1.rest.ShapeItemStore;

import java.util.ArrayList;

/**
 * The downloaded black-and-white shapes.
 */
public class ShapeDao extends ShapeItemStore {

    public ShapeDao() {
        // The key differs from those of the other stores here, so the lists of different kinds
        // never mix.
        super("BWShapes");
    }

    public ArrayList<ShapeConfig.ShapeItem> getAll(Context context) {
        return read(context);
    }

    public void save(Context context, int id, String iconUrl, String framesUrl, String maskUrl) {
        putShape(context, id, iconUrl, framesUrl, maskUrl);
    }
}

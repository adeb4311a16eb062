package com.draronor.famousphotoframes.vq1.rest;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Keeps the downloaded items of one content kind in the app's preferences, as a Gson JSON list
 * under the kind's key. Items are listed in saving order; saving an id again drops the old entry
 * and appends the new one.
 */
public abstract class SavedItemStore<T> {

    private static final String PREFS_NAME = "saved_items";
    private static final Gson GSON = new Gson();

    private final String key;
    private final Type listType;

    protected SavedItemStore(String key, Class<T> itemClass) {
        this.key = key;
        // The element class is passed at run time because erasure hides T, and Gson would
        // otherwise read the items as maps.
        this.listType = TypeToken.getParameterized(ArrayList.class, itemClass).getType();
    }

    protected abstract int idOf(T item);

    /**
     * Every saved item of this kind, oldest first; an empty list when nothing is saved.
     */
    protected ArrayList<T> read(Context context) {
        String json = prefs(context).getString(key, null);
        // A stored JSON "null" also parses to null, so both cases give an empty list.
        ArrayList<T> items = json == null ? null : GSON.<ArrayList<T>>fromJson(json, listType);
        return items == null ? new ArrayList<T>() : items;
    }

    protected void put(Context context, T item) {
        ArrayList<T> items = read(context);
        int id = idOf(item);
        // Walking backwards keeps indices valid while removing, and every older entry with the id
        // is dropped.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (idOf(items.get(i)) == id) {
                items.remove(i);
            }
        }
        items.add(item);
        // apply() updates the in-memory preferences at once, so a read right after sees the new
        // list.
        prefs(context).edit().putString(key, GSON.toJson(items, listType)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}

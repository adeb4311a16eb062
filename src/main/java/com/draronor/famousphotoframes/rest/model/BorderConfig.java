/*
 * Gson model holding two lists of border items, read from the PhotoBorder and BGBorder keys; a
 * list stays null when its key is missing.
 */
package com.draronor.famousphotoframes.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BorderConfig {
    @SerializedName ("PhotoBorder")
    private ArrayList<BorderItem> photoBorders;

    @SerializedName ("BGBorder")
    private ArrayList<BorderItem> bgBorders;

    public ArrayList<BorderItem> getBgBorders() {return bgBorders;}

    public ArrayList<BorderItem> getPhotoBorders() {return photoBorders;}

    public static class BorderItem {
        @SerializedName ("id") private int id;
        @SerializedName ("thumb") private String thumb = "";
        @SerializedName ("original") private String original = "";

        /**
         * index has no SerializedName, so it is set by setIndex or by a JSON key spelled index;
         * thumb and original keep the empty string when their keys are absent.
         */
        private int index;

        public int getId() {return id;}

        public void setId(int idx) { this.id = idx; }

        public void setIndex(int idx) { this.index = idx; }

        public String getThumb() { return this.thumb; }

        public String getOriginal() { return this.original; }

        public void setOriginal(String s) { this.original = s; }
    }
}

/*
 * Gson model for paint categories under the Paint key; each category holds an icon string, an id
 * and a list of image strings. AssetCache also builds PaintCategory objects from asset folders,
 * setting only the icon and images, so id stays 0 there.
 */
package com.draronor.famousphotoframes.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PaintConfig {
    @SerializedName ("Paint")
    private ArrayList<PaintCategory> paints;

    public ArrayList<PaintCategory> getPaints() {return paints;}

    public static class PaintCategory {
        @SerializedName ("Category_icon") private String categoryIcon = "";

        @SerializedName ("Id") private int id;
        private int index;

        @SerializedName ("Images") private ArrayList<String> images;

        public int getId() {return id;}

        public void setIndex(int idx) { this.index = idx; }

        public ArrayList<String> getImages() { return images; }

        public void setId(int idx) { this.id = idx; }

        public String getCategoryIcon() { return categoryIcon; }

        public void setCategoryIcon(String s) { this.categoryIcon = s; }

        public void setImages(ArrayList<String> images) { this.images = images; }
    }
}

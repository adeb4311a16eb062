/*
 * Gson model for overlays grouped by category: the Overlay key holds categories, each with a name,
 * an icon and an Images list of overlay items carrying an id, a thumbnail and an original string.
 * Strings default to empty, while the outer list and each Images list stay null when their keys
 * are missing.
 */
package com.draronor.famousphotoframes.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OverlayConfig {
    @SerializedName ("Overlay")
    private ArrayList<OverlayCategory> overlays;

    public ArrayList<OverlayCategory> getOverlays() {return overlays;}

    public static class OverlayCategory {

        @SerializedName ("Overlay_Category") private String category = "";
        @SerializedName ("Icon") private String Icon = "";
        @SerializedName ("Images") private ArrayList<OverlayImage> images;

        public String getCategory() {return category;}

        public String getIcon() {return Icon;}

        public ArrayList<OverlayImage> getImages() {return images;}

        public static class OverlayImage {
            @SerializedName ("id") private int id;
            @SerializedName ("thumb") private String thumb = "";
            @SerializedName ("original") private String original = "";

            /**
             * index has no SerializedName, so only setIndex or a JSON key spelled index sets it.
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
}

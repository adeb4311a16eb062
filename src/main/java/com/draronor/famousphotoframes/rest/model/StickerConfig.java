/*
 * Gson model for sticker categories under NormalSticker, each with a name, an icon and an Images
 * list of sticker entries holding an id and an original string. The strings default to empty,
 * while the category list and each Images list stay null when their keys are absent.
 */
package com.draronor.famousphotoframes.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StickerConfig {
    @SerializedName ("NormalSticker")
    private ArrayList<StickerCategory> stickers;

    public ArrayList<StickerCategory> getStickers() {return stickers;}

    public static class StickerCategory {

        @SerializedName ("Category_Name") private String categoryName = "";
        @SerializedName ("Icon") private String Icon = "";
        @SerializedName ("Images") private ArrayList<StickerImage> images;

        public String getCategoryName() {return categoryName;}

        public String getIcon() {return Icon;}

        public ArrayList<StickerImage> getImages() {return images;}

        public static class StickerImage {
            @SerializedName ("id") private int id;
            @SerializedName ("original") private String original = "";

            public int getId() {return id;}

            public String getOriginal() { return this.original; }

            public void setId(int idx) { this.id = idx; }

            public void setOriginal(String s) { this.original = s; }
        }
    }
}

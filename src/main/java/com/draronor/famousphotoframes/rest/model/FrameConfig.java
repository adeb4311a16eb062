/*
 * Gson model for frame items under the Frames key, each with an id plus thumbnail and original
 * strings that default to empty; the list stays null when the key is missing.
 */
package com.draronor.famousphotoframes.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FrameConfig {
    @SerializedName ("Frames")
    private ArrayList<FrameItem> frames;

    public final ArrayList<FrameItem> getFrames() {return frames;}

    public static final class FrameItem {
        @SerializedName ("id") private int id;
        @SerializedName ("thumb") private String thumb = "";
        @SerializedName ("original") private String original = "";

        /**
         * Set only by setIndex or a JSON key spelled index.
         */
        private int index;

        public final int getId() {return id;}

        public final void setId(int idx) { this.id = idx; }

        public final void setIndex(int idx) { this.index = idx; }

        public final String getThumb() { return this.thumb; }

        public final String getOriginal() { return this.original; }

        public final void setOriginal(String s) { this.original = s; }
    }
}

/*
 * Gson model for three shape lists read from PhotoShape, BWShape and BlurShape; each shape item
 * holds an id and frames, icon and mask strings that default to empty, and setters let callers
 * replace any of them after parsing. The photo and BW lists are read through getters, while
 * blurShapes is a public field read directly, and all three stay null when their keys are missing.
 */
package com.draronor.famousphotoframes.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ShapeConfig {
    @SerializedName ("PhotoShape")
    private ArrayList<ShapeItem> photoShapes;
    @SerializedName ("BWShape")
    private ArrayList<ShapeItem> bwShapes;
    @SerializedName ("BlurShape")
    public ArrayList<ShapeItem> blurShapes;

    public ArrayList<ShapeItem> getBwShapes() {return bwShapes;}

    public ArrayList<ShapeItem> getPhotoShapes() {return photoShapes;}

    public static class ShapeItem {
        @SerializedName ("id") private int id;
        @SerializedName ("frames") private String frames = "";
        @SerializedName ("icon") private String icon = "";
        @SerializedName ("mask") private String mask = "";

        private int index;

        public void setId(int idx) { this.id = idx; }

        public void setIndex(int idx) { this.index = idx; }

        public int getId() {return id;}

        public String getMask() { return this.mask; }

        public String getFrames() { return this.frames; }

        public String getIcon() { return this.icon; }

        public void setMask(String s) { this.mask = s; }

        public void setFrames(String s) { this.frames = s; }

        public void setIcon(String s) { this.icon = s; }
    }
}

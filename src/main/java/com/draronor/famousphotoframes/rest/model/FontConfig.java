/*
 * Gson model for a list of font strings under the Font key; null when absent, replaceable through
 * setFonts.
 */
package com.draronor.famousphotoframes.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FontConfig {
    @SerializedName ("Font")
    private ArrayList<String> fonts;

    public ArrayList<String> getFonts() {return fonts;}

    public void setFonts(ArrayList<String> strings) {fonts = strings;}
}

/*
 * Holds one image path with its folder name, a selection flag and a public image count that starts
 * at 0.
 */
package com.draronor.famousphotoframes.rest.model;

import android.text.TextUtils;

public class ImageModel {
    private String imagePath;
    private String folderName;
    private boolean selected;

    public int imageCount = 0;

    public void setSelected(boolean selected) { this.selected = selected; }

    public String getImagePath() {return imagePath;}

    @Override
    public String toString() {
        // An empty or null imagePath falls back to Object's default text; otherwise it prints, for
        // example, ImageModel { imagePath=/a.jpg,folderName=a,imageCount=0 }.
        if (TextUtils.isEmpty(imagePath)) return super.toString();
        return "ImageModel { " + "imagePath=" + imagePath + "," +
               "folderName=" + folderName + "," +
               "imageCount=" + imageCount + " }";
    }

    public String getFolderName() {return folderName;}

    public void setImagePath(String imagePath) {this.imagePath = imagePath;}

    public void setFolderName(String folderName) {this.folderName = folderName;}

}

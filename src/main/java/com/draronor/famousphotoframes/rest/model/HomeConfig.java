/*
 * Gson model for a home screen listing: three flat lists of app groups under Home, New and Top,
 * plus catDetail, where each category pairs a name with its own list of groups. Each group carries
 * a banner, an app name and package, and a nested list of app entries with name, link and icon. No
 * field has a default, so any missing key reads back as null at every level.
 */
package com.draronor.famousphotoframes.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HomeConfig {
    @SerializedName ("Home") private ArrayList<AppGroup> home;
    @SerializedName ("New") private ArrayList<AppGroup> newApps;
    @SerializedName ("Top") private ArrayList<AppGroup> top;
    @SerializedName ("catDetail") private ArrayList<CategoryDetail> catDetail;

    public ArrayList<CategoryDetail> getCatDetail() {return catDetail;}
    public ArrayList<AppGroup> getHome() {return home;}
    public ArrayList<AppGroup> getNewApps() {return newApps;}
    public ArrayList<AppGroup> getTop() {return top;}

    public class CategoryDetail {
        @SerializedName ("cat_name") private String catName;
        @SerializedName ("cat_array") private ArrayList<AppGroup> catArray;

        public ArrayList<AppGroup> getCatArray() {return catArray;}
        public String getCatName() {return catName;}
    }

    public class AppGroup {
        @SerializedName ("banner") private String banner;
        @SerializedName ("app_name") private String appName;
        @SerializedName ("app_package") private String appPackage;
        @SerializedName ("Apps") private ArrayList<AppEntry> apps;

        public String getBanner() {return banner;}
        public String getAppName() {return appName;}
        public String getAppPackage() {return appPackage;}
        public ArrayList<AppEntry> getApps() {return apps;}

        /**
         * AppEntry is an inner class of AppGroup, which is an inner class of HomeConfig, so code
         * other than Gson needs both enclosing instances to create one.
         */
        public class AppEntry {
            @SerializedName ("name") private String name;
            @SerializedName ("link") private String link;
            @SerializedName ("icon") private String icon;

            public String getIcon() {return icon;}
            public String getLink() {return link;}
            public String getName() {return name;}
        }
    }
}

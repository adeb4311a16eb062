/*
 * Gson model for an ads configuration response: the top-level object holds lists of app
 * promotions, slider banners, circle ads, back and detail ad entries and privacy policies, each
 * read from the JSON key named in its annotation. Any list whose key is missing stays null, so
 * callers must check before iterating. The static nested item types start their string fields as
 * empty strings, and Gson keeps those values when a key is absent because it builds them through
 * their no-argument constructors. PrivacyPolicy has no defaults, so its getters return null for
 * missing keys.
 */
package com.draronor.famousphotoframes.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdsConfig {
    @SerializedName ("adsDetails") private ArrayList<AdsDetail> adsDetails;

    /**
     * These four lists share the AdItem type; only advBackDetails has a setter, so a caller can
     * swap that list after parsing.
     */
    @SerializedName ("SliderBanner") private ArrayList<AdItem> sliderBanner;
    @SerializedName ("advDetail_Circle_Ads") private ArrayList<AdItem> circleAds;
    @SerializedName ("advBackDetails") private ArrayList<AdItem> advBackDetails;
    @SerializedName ("advDetail") private ArrayList<AdItem> advDetail;
    public ArrayList<AdItem> getAdvBackDetails() {return advBackDetails;}
    public void setAdvBackDetails(ArrayList<AdItem> items) {advBackDetails = items;}
    public ArrayList<AdItem> getAdvDetail() {return advDetail;}

    public ArrayList<AdItem> getCircleAds() {return circleAds;}

    @SerializedName ("PrivacyPolicy")
    private ArrayList<PrivacyPolicy> privacyPolicy;

    public ArrayList<AdsDetail> getAdsDetails() {return adsDetails;}
    public ArrayList<PrivacyPolicy> getPrivacyPolicy() {return privacyPolicy;}

    public ArrayList<AdItem> getSliderBanners() { return sliderBanner; }

    public static class AdItem {
        /**
         * state has no SerializedName, so Gson fills it only from a JSON key spelled state;
         * otherwise it stays 1 until setState changes it.
         */
        private int state = 1;

        @SerializedName ("name") private String name = "";
        @SerializedName ("link") private String link = "";
        @SerializedName ("banner") private String banner = "";
        @SerializedName ("icon") private String icon = "";

        public String getIcon() {return icon;}
        public String getBanner() {return banner;}
        public String getLink() {return link;}
        public String getName() {return name;}
        public int getState() {return state;}
        public void setState(int state) {this.state = state;}
    }

    public class PrivacyPolicy {
        @SerializedName ("policy") private String policy;
        @SerializedName ("gdcName") private String gdcName;

        public String getGdcName() {return gdcName;}
        public String getPolicy() {return policy;}
    }

    public static final class AdsDetail {
        /**
         * no and id keep 0 and 1 when the JSON omits them, and each string keeps the empty string,
         * so these getters return null only for an explicit JSON null.
         */
        @SerializedName ("no") private int no = 0;
        @SerializedName ("id") private int id = 1;
        @SerializedName ("app_name") private String appName = "";
        @SerializedName ("app_package") private String appPackage = "";
        @SerializedName ("app_icon") private String appIcon = "";
        @SerializedName ("gdc_name") private String gdcName = "";
        @SerializedName ("banner") private String banner = "";
        @SerializedName ("description") private String description = "";
        @SerializedName ("rating") private String rating = "";
        @SerializedName ("download") private String download = "";

        public String getBanner() { return banner; }
        public String getDescription() { return description; }
        public String getDownload() { return download; }
        public String getAppIcon() { return appIcon; }
        public String getAppName() { return appName; }
        public String getAppPackage() { return appPackage; }
        public String getRating() { return rating; }
    }
}

/*
 * Gson model listing version codes under the version key.
 */
package com.draronor.famousphotoframes.rest.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VersionConfig {
    /**
     * Gson skips static fields by default, so this flag is process-wide state set by code and
     * never read from the JSON.
     */
    public static boolean updateDialogShown; // Default is false

    @SerializedName ("version") private ArrayList<VersionItem> versions;

    public ArrayList<VersionItem> getVersions() {return versions;}

    public static class VersionItem {
        @SerializedName ("version_code") private int versionCode;

        public int getVersionCode() {return versionCode;}
    }
}

/*
 * Base class holding one shared, writable static string, prefix, for subclasses.
 */
package com.draronor.famousphotoframes.vq1.adsconfig;

public abstract class AdConfigBase {
    public static String prefix = "sampledev";
}

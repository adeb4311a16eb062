package com.draronor.famousphotoframes;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.LinkedHashSet;

/**
 * Host fix: Robolectric lists an asset folder of the resource package with the paths of every file
 * below it ("cat_1/icon.png"), where Android lists its direct entries ("cat_1"). Registered for all
 * tests in robolectric.properties.
 */
@Implements(value = AssetManager.class, isInAndroidSdk = false)
public class AssetDirShadow extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        // The resource package's listing, with full paths below the folder.
        String[] all = ShadowArscAssetManager10.nativeList(ptr, path);
        if (all == null) return null;
        // Keeps the first order and drops repeats: "cat_1/icon.png" and "cat_1/1.png" both give
        // "cat_1".
        LinkedHashSet<String> entries = new LinkedHashSet<>();
        for (String name : all) {
            int slash = name.indexOf('/');
            entries.add(slash < 0 ? name : name.substring(0, slash));
        }
        return entries.toArray(new String[0]);
    }
}

// Stands in for the system wallpaper service: Robolectric's own shadow of WallpaperManager can't load with this platform jar.
package com.draronor.famousphotoframes;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Keeps what is set, as the service would: the picture and the desired dimensions. */
@Implements(WallpaperManager.class)
public class WallpaperShadow {
    /**
     * Static, so the values outlive the call and a test can read them; they also carry over into
     * later tests of the same JVM.
     */
    public static Bitmap bitmap;
    public static int width;
    public static int height;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) {
        // like the service, which compresses the image it is given (null fails)
        bitmap = fullImage.copy(fullImage.getConfig(), false);
        return 1;
    }

    @Implementation
    protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {
        width = minimumWidth;
        height = minimumHeight;
    }
}

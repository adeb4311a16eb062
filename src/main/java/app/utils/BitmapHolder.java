package app.utils;

import android.graphics.Bitmap;

/**
 * Bitmaps handed from screen to screen.
 */
public final class BitmapHolder {

    /**
     * The photo on its way through picker, cut-out, feather and editor: each stage reads it and
     * writes its result back into it.
     */
    public static Bitmap sourceBitmap;

    /** The photo editor's input as it arrived (Reset goes back to it). */
    public static Bitmap originalBitmap;

    /** The photo editor's working copy, sized to the screen; every re-render starts from it. */
    public static Bitmap scaledBitmap;

    /**
     * Static fields only. A bitmap stays referenced here until its field is reassigned.
     */
    private BitmapHolder() {
    }
}

package app.display;

import android.content.Context;

/**
 * Display metrics of the screen the context shows on.
 */
public final class DensityUtils {

    /**
     * Static helpers only; never instantiated.
     */
    private DensityUtils() {
    }

    public static int getScreenWidth(Context context) {
        // Values come from the context's resources, so they follow its current configuration.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Dots per inch. */
    public static int getDensity(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /** Pixels per dp (density / 160). */
    public static float getScale(Context context) {
        // E.g. 1.5 at 240 dpi.
        return context.getResources().getDisplayMetrics().density;
    }
}

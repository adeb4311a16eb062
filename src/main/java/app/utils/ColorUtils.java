/*
 * Both swatch lists are built once when the class loads, and the getters return those same list
 * objects. The text editor's gallery listeners use a gallery position directly as an index into
 * them.
 */
package app.utils;

import android.graphics.Color;

import com.draronor.famousphotoframes.vq1.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Swatches of the text panel: plain colours (one list, whichever name reads it) and tiled
 * background patterns (drawable ids).
 */
public final class ColorUtils {

    private static final ArrayList<Integer> COLORS = new ArrayList<>(Arrays.asList(
            Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
            Color.CYAN, Color.MAGENTA, Color.GRAY, 0xFFFF9800, 0xFF9C27B0, 0xFF795548));

    /**
     * These entries are drawable resource ids, decoded as bitmaps by the pattern listener, not
     * colour values.
     */
    private static final ArrayList<Integer> PATTERNS = new ArrayList<>(Arrays.asList(
            R.drawable.pattern_1, R.drawable.pattern_2, R.drawable.pattern_3, R.drawable.pattern_4));

    private ColorUtils() {
    }

    public static ArrayList<Integer> getDefaultColors() {
        return COLORS;
    }

    public static ArrayList<Integer> getColors() {
        return getDefaultColors();
    }

    public static ArrayList<Integer> getPatternColors() {
        return PATTERNS;
    }
}

// Stand-in for DiscreteSlider's DisplayUtility (com.etiennelawlor, not served here).
package com.etiennelawlor.discreteslider.library.utilities;

import android.content.Context;

public class DisplayUtility {
    /** Converts dp to whole pixels at the screen's density. */
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

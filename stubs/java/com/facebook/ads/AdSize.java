// Stand-in for Facebook Audience Network (not served here): no ad ever fills.
package com.facebook.ads;

/** Banner heights an AdView may ask for; an unfilled view takes no room, so none is kept. */
public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {
    }
}

// Stand-in for Facebook Audience Network (not served here): no ad ever fills.
package com.facebook.ads;

/** The error every load reports here. */
public class AdError {
    public static final AdError NO_FILL = new AdError();
    public static final AdError INTERNAL_ERROR = new AdError();

    /**
     * Carries no code or message, unlike the SDK's AdError.
     */
    private AdError() {
    }
}

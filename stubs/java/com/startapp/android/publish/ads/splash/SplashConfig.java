// Stand-in for the StartApp SDK (not served here): no ad is ever shown.
package com.startapp.android.publish.ads.splash;

/** Splash settings; no splash is ever shown, so they are not kept. */
public class SplashConfig {

    public enum Theme {
        USER_DEFINED
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setCustomScreen(int layoutId) {
        return this;
    }
}

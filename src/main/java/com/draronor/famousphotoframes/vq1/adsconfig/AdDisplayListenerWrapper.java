/*
 * Passes each StartApp display event (click, shown, hidden, not shown) straight to the listener it
 * wraps and adds nothing else. showStartAppAd hands this wrapper to the SDK in place of the
 * caller's listener, so that listener must not be null.
 */
package com.draronor.famousphotoframes.vq1.adsconfig;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

final class AdDisplayListenerWrapper implements AdDisplayListener {
    final AdDisplayListener delegate;

    AdDisplayListenerWrapper(AdDisplayListener delegate) {
        this.delegate = delegate;
    }

    public void adClicked(Ad ad) {
        this.delegate.adClicked(ad);
    }

    public void adDisplayed(Ad ad) {
        this.delegate.adDisplayed(ad);
    }

    public void adHidden(Ad ad) {
        this.delegate.adHidden(ad);
    }

    public void adNotDisplayed(Ad ad) {
        this.delegate.adNotDisplayed(ad);
    }
}

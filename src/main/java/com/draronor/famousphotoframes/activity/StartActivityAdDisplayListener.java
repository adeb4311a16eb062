/*
 * A StartApp display listener that opens the main activity both when the ad is hidden after
 * showing and when it is never displayed, so the flow continues either way.
 */
package com.draronor.famousphotoframes.activity;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

class StartActivityAdDisplayListener implements AdDisplayListener {
    final StartActivity activity;

    StartActivityAdDisplayListener(StartActivity activity){
        this.activity = activity;
    }

    @Override
    public void adHidden(Ad ad){
        activity.openMainActivity();
    }

    @Override
    public void adDisplayed(Ad ad){}

    @Override
    public void adClicked(Ad ad){}

    @Override
    public void adNotDisplayed(Ad ad){
        activity.openMainActivity();
    }
}

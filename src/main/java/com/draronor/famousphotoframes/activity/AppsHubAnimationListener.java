/*
 * When the watched animation ends, starts the stored one on the activity's adView. AppsHubActivity
 * gives it the zoom-in animation and has it watch the zoom-out, so the ad keeps pulsing.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class AppsHubAnimationListener implements Animation.AnimationListener {

    final AppsHubActivity activity;
    final Animation animation;

    AppsHubAnimationListener(final AppsHubActivity activity, final Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.activity.adView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}

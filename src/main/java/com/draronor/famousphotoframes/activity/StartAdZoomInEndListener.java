/*
 * Chains animations on the start screen's ad view: when the watched animation ends, the stored one
 * is started on that same view.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class StartAdZoomInEndListener implements Animation.AnimationListener {

    final StartActivity activity;
    final Animation animation;

    StartAdZoomInEndListener(final StartActivity activity, final Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // this.animation is the stored field, not the parameter of the same name; the parameter is
        // the animation that just ended.
        this.activity.llAdView.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}

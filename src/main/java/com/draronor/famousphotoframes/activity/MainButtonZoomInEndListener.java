/*
 * Chains animations on the main screen's install button: when the watched animation ends, the
 * stored next animation starts on activity.installButton. Start and repeat do nothing, and the
 * button must be set on the activity before the first end.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class MainButtonZoomInEndListener implements Animation.AnimationListener
{
    final MainActivity activity;
    final Animation nextAnimation;

    MainButtonZoomInEndListener(final MainActivity activity, final Animation animation) {
        this.activity = activity;
        nextAnimation = animation;
    }

    public void onAnimationEnd(final Animation animation) {
        activity.installButton.startAnimation(nextAnimation);
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }
}

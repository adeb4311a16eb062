/*
 * Chains animations on the main screen's adLayout. When the animation this listener is attached to
 * ends, it starts the animation given at construction on the same view, so two such listeners can
 * form a loop.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class MainFirstViewLoopListener implements Animation.AnimationListener
{
    final MainActivity activity;
    final Animation nextAnimation;

    MainFirstViewLoopListener(final MainActivity activity, final Animation animation) {
        this.activity = activity;
        nextAnimation = animation;
    }

    public void onAnimationEnd(final Animation animation) {
        activity.adLayout.startAnimation(nextAnimation);
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }
}

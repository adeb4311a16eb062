/*
 * One link of an animation chain on the main screen's adLayout. When its animation ends, it starts
 * the stored next animation on that view, so it can alternate with another such listener.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class MainSecondViewLoopListener implements Animation.AnimationListener
{
    final MainActivity activity;
    final Animation nextAnimation;

    MainSecondViewLoopListener(final MainActivity activity, final Animation animation) {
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

/*
 * When the animation this listener is attached to ends, it starts the animation held from
 * construction on the activity's adView. If that is the same animation, it replays endlessly; if
 * it is another, the two run one after the other.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class AppsHubAnimListener implements Animation.AnimationListener {
    final AppsHubActivity activity;

    AppsHubAnimListener(AppsHubActivity appsHubActivity, Animation animation) {
        this.activity = appsHubActivity;
        this.animation = animation;
    }

    final Animation animation;
    public void onAnimationStart(Animation animation) {
    }
    public void onAnimationEnd(Animation animation) {
        activity.adView.startAnimation(this.animation);
    }
    public void onAnimationRepeat(Animation animation) {
    }
}

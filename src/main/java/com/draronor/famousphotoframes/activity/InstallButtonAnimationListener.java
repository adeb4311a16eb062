/*
 * Restarts the given animation on MainActivity's install button each time the animation it listens
 * to ends. loadNativeAd attaches it to the zoom-out animation and passes the zoom-in one, so the
 * zoom-in plays again after every zoom-out.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class InstallButtonAnimationListener implements Animation.AnimationListener {
    final MainActivity mainActivity;
    final Animation animation;


    InstallButtonAnimationListener(MainActivity activity, Animation animation) {
        this.mainActivity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mainActivity.installButton.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

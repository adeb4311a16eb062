package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

/**
 * Restarts the stored animation on the install button when the watched animation ends, so paired
 * animations loop.
 */
class ImageEditingAnimationListener implements Animation.AnimationListener {

    final ImageEditingActivity activity;
    final Animation animation;

    ImageEditingAnimationListener(final ImageEditingActivity activity, final Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        this.activity.btnInstall.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}

/*
 * When the animation it listens to ends, starts its stored animation on the given
 * PencilSketchActivity's install button. Start and repeat events do nothing, so the handover
 * happens once per completed run.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class ImageAnimationEndListener implements Animation.AnimationListener {
    final PencilSketchActivity activity;
    final Animation animation;

    ImageAnimationEndListener(PencilSketchActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        this.activity.installButton.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation anim) {
    }

    @Override
    public void onAnimationStart(Animation anim) {
    }
}

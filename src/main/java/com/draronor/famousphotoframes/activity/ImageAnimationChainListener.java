/*
 * Listens for the end of the animation it is attached to, then starts its stored animation on the
 * install button of the given PencilSketchActivity. Repeat and start events are ignored, so only
 * the end hands over.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class ImageAnimationChainListener implements Animation.AnimationListener {
    final PencilSketchActivity activity;
    final Animation animation;

    ImageAnimationChainListener(PencilSketchActivity activity, Animation animation) {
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

package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

/**
 * Starts the stored animation on the install button when the previous one ends, so the two can chain or
 * loop.
 */
class ImageEditingAnimationListener2 implements Animation.AnimationListener {
    final ImageEditingActivity activity;
    final Animation animation;

    ImageEditingAnimationListener2(ImageEditingActivity activity, Animation animation){
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation p1){}

    @Override
    public void onAnimationEnd(Animation p1){
        // Passing the same animation that owns this listener would loop it indefinitely.
        activity.btnInstall.startAnimation(animation);
    }

    @Override
    public void onAnimationRepeat(Animation p1){}
}

/*
 * Each time the watched animation ends, this starts the animation given at construction on the
 * activity's adLayout. When attached to that same animation, the layout's animation keeps
 * restarting.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class SavePencilSketchRestartAnimListener implements Animation.AnimationListener {
    final SavePencilSketchActivity activity;

    SavePencilSketchRestartAnimListener(SavePencilSketchActivity savePencilSketchActivity, Animation animation) {
        this.activity = savePencilSketchActivity;
        this.animation = animation;
    }

    final Animation animation;
    public void onAnimationStart(Animation animation) {
    }
    public void onAnimationEnd(Animation animation) {
        activity.adLayout.startAnimation(this.animation);
    }
    public void onAnimationRepeat(Animation animation) {
    }
}

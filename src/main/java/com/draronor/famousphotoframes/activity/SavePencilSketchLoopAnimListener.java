/*
 * Each time the watched animation ends, this starts the animation given at construction on the
 * activity's installButton. When attached to that same animation, the button's animation replays
 * endlessly.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class SavePencilSketchLoopAnimListener implements Animation.AnimationListener {
    final SavePencilSketchActivity activity;

    SavePencilSketchLoopAnimListener(SavePencilSketchActivity savePencilSketchActivity, Animation animation) {
        this.activity = savePencilSketchActivity;
        this.animation = animation;
    }

    final Animation animation;
    public void onAnimationStart(Animation animation) {
    }
    public void onAnimationEnd(Animation animation) {
        activity.installButton.startAnimation(this.animation);
    }
    public void onAnimationRepeat(Animation animation) {
    }
}

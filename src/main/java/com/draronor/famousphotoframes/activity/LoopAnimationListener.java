/*
 * Restarts the given animation on ViewAlbumActivity's adLayout each time an animation it listens
 * to ends, so a single start keeps the layout animating in a loop; start and repeat events are
 * ignored.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class LoopAnimationListener implements Animation.AnimationListener {

    final ViewAlbumActivity activity;
    final Animation animation;

    LoopAnimationListener(ViewAlbumActivity viewAlbumActivity, Animation animation) {
        this.activity = viewAlbumActivity;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.adLayout.startAnimation(this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }
}

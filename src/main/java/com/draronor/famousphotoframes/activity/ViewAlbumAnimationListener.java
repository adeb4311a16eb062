/*
 * Starts the stored animation on the activity's adLayout whenever an animation this listener
 * watches ends; if it watches that same animation, the animation loops.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class ViewAlbumAnimationListener implements Animation.AnimationListener {
    final ViewAlbumActivity activity;
    final Animation animation;

    ViewAlbumAnimationListener(ViewAlbumActivity activity, Animation animation){
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation p1){}

    @Override
    public void onAnimationEnd(Animation p1){
        activity.adLayout.startAnimation(animation);
    }

    @Override
    public void onAnimationRepeat(Animation p1){}
}

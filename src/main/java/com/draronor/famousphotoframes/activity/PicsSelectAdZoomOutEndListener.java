/*
 * Chains animations on the picture-selection screen's ad container: when the animation this
 * listener is attached to ends, the stored animation is started on that same container.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class PicsSelectAdZoomOutEndListener implements Animation.AnimationListener {

    final PicsSelectActivity activity;
    final Animation animation;

    PicsSelectAdZoomOutEndListener(PicsSelectActivity activity, Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation arg0) {
    }

    @Override
    public void onAnimationRepeat(Animation arg0) {

    }

    @Override
    public void onAnimationEnd(Animation arg0) {
        // The stored animation starts only once the first one has finished, so the two play one
        // after the other rather than overlapping.
        activity.adContainer.startAnimation(animation);
    }
}

/*
 * Chains animations on the album screen's install button: when the watched animation ends, the
 * stored next animation is started on that button.
 */
package com.draronor.famousphotoframes.activity;

import android.view.animation.Animation;

class ViewAlbumButtonZoomInEndListener implements Animation.AnimationListener
{
    final ViewAlbumActivity activity;
    final Animation nextAnimation;

    ViewAlbumButtonZoomInEndListener(final ViewAlbumActivity activity, final Animation animation) {
        this.activity = activity;
        nextAnimation = animation;
    }

    public void onAnimationEnd(final Animation animation) {
        // The next animation starts only after the watched one has ended, so the two never overlap
        // on the button.
        activity.installButton.startAnimation(nextAnimation);
    }

    public void onAnimationRepeat(final Animation animation) {
    }

    public void onAnimationStart(final Animation animation) {
    }
}

/*
 * Applies the discrete seek bar's value as opacity to the sticker the sticker view is handling,
 * setting it on both the sticker's drawable and the sticker, then redraws the view. A sticker must
 * be selected, and Drawable.setAlpha takes values from 0 to 255.
 */
package com.draronor.famousphotoframes.activity;

import com.draronor.famousphotoframes.vq1.sticker.Sticker;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class StickerAlphaListener implements DiscreteSeekBar.OnProgressChangeListener {

    final StickerEventHandler host;

    StickerAlphaListener(StickerEventHandler stickerEventHandler) {
        this.host = stickerEventHandler;
    }

    @Override
    public void onProgressChanged(DiscreteSeekBar discreteSeekBar, int i, boolean b) {
        Sticker attachedSticker = host.activity.stickerView.getHandlingSticker();
        attachedSticker.getDrawable().setAlpha(discreteSeekBar.getProgress());
        attachedSticker.setAlpha(discreteSeekBar.getProgress());
        host.activity.stickerView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(DiscreteSeekBar discreteSeekBar) {

    }

    @Override
    public void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {

    }
}

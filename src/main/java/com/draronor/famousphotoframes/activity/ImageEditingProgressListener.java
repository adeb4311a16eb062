/*
 * Sets the editor's image opacity in inverse step with the seek bar and applies it to the touch
 * image view right away.
 */
package com.draronor.famousphotoframes.activity;

import android.widget.SeekBar;

class ImageEditingProgressListener implements SeekBar.OnSeekBarChangeListener {
    final ImageEditingActivity activity;

    ImageEditingProgressListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        // Opacity is the bar's maximum minus its progress, so with a maximum of 255 and progress
        // 55 the stored value is 200. The blur listener also reads this field when it redraws.
        activity.imageOpacity = seekBar.getMax() - seekBar.getProgress();
        activity.setImageOpacity(activity.touchImageView, activity.imageOpacity);
    }
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Turns the seek bar position into the paint view's alpha by dividing the position by 255, so a
 * position of 255 gives full alpha 1.0.
 */
package com.draronor.famousphotoframes.activity;

import android.widget.SeekBar;

class ImageEditingAlphaSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ImageEditingActivity activity;

    ImageEditingAlphaSeekListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int progress = seekBar.getProgress();
        // Zero is raised to 1 so the paint never fades out completely: position 0 yields alpha
        // 1/255, about 0.004.
        if (progress == 0) {
            progress = 1;
        }
        activity.paintView.setAlpha(progress / 255.0f);
    }
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

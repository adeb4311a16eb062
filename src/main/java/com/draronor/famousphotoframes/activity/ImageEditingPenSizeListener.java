/*
 * Turns the seek bar position into a pen brush size of 14 minus the position, so moving the bar
 * right makes the brush thinner.
 */
package com.draronor.famousphotoframes.activity;

import android.widget.SeekBar;

class ImageEditingPenSizeListener implements SeekBar.OnSeekBarChangeListener {
    final ImageEditingActivity activity;

    ImageEditingPenSizeListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int progress = seekBar.getProgress();
        // Zero is treated as 1, which gives the largest size, 13. Position 10 sets nothing, so the
        // previous size stays: 9 gives 5, then 10 keeps 5, and 11 gives 3.
        if (progress == 0) {
            progress = 1;
        }
        if (progress != 10) {
            activity.paintView.setPenBrushSize(14 - progress);
        }
    }
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

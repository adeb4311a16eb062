/*
 * Seek bar listener that applies the intensity only when the user lifts their finger, passing the
 * bar's final progress. This listener does not call applyIntensity while the bar is being dragged.
 */
package com.draronor.famousphotoframes.activity;

import android.widget.SeekBar;

class PhotoSaveSeekListener implements SeekBar.OnSeekBarChangeListener {
    final PhotoSaveActivity activity;

    PhotoSaveSeekListener(PhotoSaveActivity photoSaveActivity) {
        this.activity = photoSaveActivity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.activity.applyIntensity(seekBar.getProgress());
    }
}

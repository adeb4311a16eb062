package com.draronor.famousphotoframes.activity;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import app.photo.editor.core.utils.BitmapHolder;
import app.photo.editor.core.utils.ImageDownloader;

/**
 * Rebuilds the preview only when the drag stops, because resizing and blending are too costly to
 * run on every change.
 */
class ImageEditingFilterSeekListener implements SeekBar.OnSeekBarChangeListener {
    final ImageEditingActivity activity;

    ImageEditingFilterSeekListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
    }
    public void onStartTrackingTouch(SeekBar seekBar) {
    }
    public void onStopTrackingTouch(SeekBar seekBar) {
        ImageEditingActivity.maxImageSize = seekBar.getProgress();
        // Zero is raised to 1 so the resize never gets a zero size.
        if (ImageEditingActivity.maxImageSize == 0) {
            ImageEditingActivity.maxImageSize = 1;
        }
        // Always starts from the shared source bitmap, so repeated drags do not stack effects.
        Bitmap resizeBitmap = ImageDownloader.resizeBitmap(BitmapHolder.bitmap, ImageEditingActivity.maxImageSize);
        if (activity.blendEnabled) {
            resizeBitmap = activity.blendBitmaps(resizeBitmap, activity.blendBitmap, activity.blendLevel);
            // The overlay is only applied when blending is on, and it resizes by blendLevel before
            // overlaying.
            if (ImageEditingActivity.isEffectApplied) {
                resizeBitmap = ImageDownloader.applyOverlay(ImageDownloader.resizeBitmap(resizeBitmap, activity.blendLevel), ImageEditingActivity.overlayBitmap);
            }
        }
        activity.photoView.setImageBitmap(resizeBitmap);
        // Opacity is applied again because the new bitmap replaces the old image.
        activity.setImageOpacity(activity.photoView, activity.imageOpacity);
    }
}

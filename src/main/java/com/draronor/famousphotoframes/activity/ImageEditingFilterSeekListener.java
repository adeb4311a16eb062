/*
 * Rebuilds the displayed photo when the user lets go of the blur seek bar. It blurs the shared
 * scaled bitmap, masks it to the current shape if an effect is applied, blends the photo border
 * over it if borders are on, and shows the result at the current opacity. The work runs only on
 * release, not on every progress step.
 */
package com.draronor.famousphotoframes.activity;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import app.utils.BitmapHolder;
import app.utils.ImageDownloader;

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
        // The bar position is kept in the shared static MAX_IMAGE_SIZE as the blur strength, and
        // zero becomes 1 so blurBitmap always gets a positive value.
        ImageEditingActivity.MAX_IMAGE_SIZE = seekBar.getProgress();
        if (ImageEditingActivity.MAX_IMAGE_SIZE == 0) {
            ImageEditingActivity.MAX_IMAGE_SIZE = 1;
        }
        // Each release starts again from BitmapHolder.scaledBitmap, so repeated releases do not
        // stack blur on blur.
        Bitmap resizeBitmap = ImageDownloader.blurBitmap(BitmapHolder.scaledBitmap, ImageEditingActivity.MAX_IMAGE_SIZE);
        // The shape mask is applied first, border or not, as the photo border pick does.
        if (ImageEditingActivity.isEffectApplied) {
            resizeBitmap = ImageDownloader.applyMask(resizeBitmap, ImageEditingActivity.shapeMask);
        }
        if (activity.photoBorderEnabled) {
            resizeBitmap = activity.blendBitmaps(resizeBitmap, activity.photoBorderBitmap, activity.photoBorderOpacity);
        }
        // Opacity is applied again after the new bitmap is set, so the opacity slider's value
        // stays in effect.
        activity.touchImageView.setImageBitmap(resizeBitmap);
        activity.setImageOpacity(activity.touchImageView, activity.imageOpacity);
    }
}

package com.draronor.famousphotoframes.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import app.photo.frames.core.util.BitmapBlur;
import app.photo.frames.core.util.BitmapHolder;
import app.photo.frames.core.util.ImageDownloader;

/**
 * Applies the chosen seek bar value only when the user lets go, so the costly blur and blend work
 * runs once per drag.
 */
class ImageEditingSeekListener implements SeekBar.OnSeekBarChangeListener {

    final ImageEditingActivity activity;

    ImageEditingSeekListener(final ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        // Shown before the work and hidden in each handled mode; if no mode flag is set it stays
        // visible.
        this.activity.progressView.setVisibility(View.VISIBLE);

        // The modes are checked in this order, so if several flags are set only the first one
        // applies.
        if (this.activity.isAlphaMode && seekBar != null) {
            // Progress is read as a value from 0 to 255, so 255 gives full alpha 1.0 and 128 about
            // 0.5.
            this.activity.previewView.setAlpha(((float) seekBar.getProgress()) / 255.0f);
            this.activity.progressView.setVisibility(View.GONE);
        } else if (ImageEditingActivity.isBlurEnabled && seekBar != null) {
            this.activity.blurRadius = seekBar.getProgress();
            try {
                // Always blurs the source bitmap rather than the last preview, so blur amounts do
                // not stack.
                final Bitmap bitmap = BitmapBlur.blur(BitmapHolder.sourceBitmap, this.activity.blurRadius);
                this.activity.previewView.setImageBitmap(bitmap);
            } catch (final Exception e) {
                e.printStackTrace();
                // If the blur fails, the preview still gets an image.
                this.activity.previewView.setImageBitmap(BitmapHolder.fallbackBitmap);
            }
            this.activity.progressView.setVisibility(View.GONE);
        } else if (this.activity.isOpacityMode && seekBar != null) {
            this.activity.opacity = seekBar.getProgress();
            this.activity.opacityView.setImageBitmap(this.activity.opacitySourceBitmap);
            this.activity.setImageOpacity(this.activity.opacityView, this.activity.opacity);
            this.activity.progressView.setVisibility(View.GONE);
        } else if (this.activity.isBlendMode && seekBar != null) {
            if (this.activity.isBorderBlend) {
                this.activity.borderBlendAmount = seekBar.getProgress();
                // Rebuilds from the scaled source each time and applies the overlay only when an
                // effect is on, so repeated blends do not pile up.
                final Bitmap scaled = ImageDownloader.scaleBitmap(BitmapHolder.sourceBitmap, ImageEditingActivity.maxImageSize);
                final Bitmap effected = ImageEditingActivity.isEffectApplied ? ImageDownloader.applyOverlay(scaled, ImageEditingActivity.overlayBitmap) : scaled;
                final Bitmap blended = this.activity.blendBitmaps(effected, this.activity.borderOverlay, this.activity.borderBlendAmount);
                this.activity.borderView.setImageBitmap(blended);
                this.activity.setImageOpacity(this.activity.borderView, this.activity.borderOpacity);
            } else if (this.activity.isPaintBlend) {
                this.activity.paintBlendAmount = seekBar.getProgress();
                // Paint blend is skipped with no paint bitmap, but the progress value is still
                // stored.
                if (this.activity.paintBitmap != null) {
                    this.activity.previewView.setImageBitmap(this.activity.blendBitmaps(this.activity.paintBitmap, this.activity.paintOverlay, this.activity.paintBlendAmount));
                }
            }
            this.activity.progressView.setVisibility(View.GONE);
        }
    }
}

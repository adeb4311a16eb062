/*
 * Applies a seek bar value only when the user lifts their finger, to whichever adjustment is
 * active on the editing activity: background opacity, blur radius, overlay opacity, or a photo or
 * background border blend. The flags are checked in that order and the first one set wins. The
 * progress bar is shown first and hidden by each branch. If no flag is set, it stays visible.
 */
package com.draronor.famousphotoframes.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.SeekBar;

import app.utils.BlurUtils;
import app.utils.BitmapHolder;
import app.utils.ImageDownloader;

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
        this.activity.progressBar.setVisibility(View.VISIBLE);

        if (this.activity.bgApplied && seekBar != null) {
            // Progress is scaled to a 0 to 1 alpha by dividing by 255, so 255 is opaque and 128
            // gives about 0.50.
            this.activity.frameImageView.setAlpha(((float) seekBar.getProgress()) / 255.0f);
            this.activity.progressBar.setVisibility(View.GONE);
        } else if (ImageEditingActivity.isBlurEnabled && seekBar != null) {
            this.activity.blurRadius = seekBar.getProgress();
            try {
                // Blurs the shared scaled bitmap at the new radius. On any error, the unblurred
                // bitmap is shown instead.
                final Bitmap bitmap = BlurUtils.blur(BitmapHolder.scaledBitmap, this.activity.blurRadius);
                this.activity.frameImageView.setImageBitmap(bitmap);
            } catch (final Exception e) {
                e.printStackTrace();
                this.activity.frameImageView.setImageBitmap(BitmapHolder.scaledBitmap);
            }
            this.activity.progressBar.setVisibility(View.GONE);
        } else if (this.activity.overlayApplied && seekBar != null) {
            this.activity.overlayOpacity = seekBar.getProgress();
            // The overlay bitmap is set again before the new opacity is applied to it.
            this.activity.overlayImageView.setImageBitmap(this.activity.overlayImage);
            this.activity.setImageOpacity(this.activity.overlayImageView, this.activity.overlayOpacity);
            this.activity.progressBar.setVisibility(View.GONE);
        } else if (this.activity.borderApplied && seekBar != null) {
            if (this.activity.photoBorderEnabled) {
                this.activity.photoBorderOpacity = seekBar.getProgress();
                // The photo is rebuilt from the shared scaled bitmap each time and masked with
                // shapeMask only while an effect is applied. It is then blended with the border at
                // the new opacity, and the image's own opacity is applied again.
                final Bitmap scaled = ImageDownloader.blurBitmap(BitmapHolder.scaledBitmap, ImageEditingActivity.MAX_IMAGE_SIZE);
                final Bitmap effected = ImageEditingActivity.isEffectApplied ? ImageDownloader.applyMask(scaled, ImageEditingActivity.shapeMask) : scaled;
                final Bitmap blended = this.activity.blendBitmaps(effected, this.activity.photoBorderBitmap, this.activity.photoBorderOpacity);
                this.activity.touchImageView.setImageBitmap(blended);
                this.activity.setImageOpacity(this.activity.touchImageView, this.activity.imageOpacity);
            } else if (this.activity.bgBorderEnabled) {
                this.activity.bgBorderOpacity = seekBar.getProgress();
                // The background border is blended only when a background bitmap exists. Otherwise
                // only the new opacity value is stored.
                if (this.activity.bgBitmap != null) {
                    this.activity.frameImageView.setImageBitmap(this.activity.blendBitmaps(this.activity.bgBitmap, this.activity.bgBorderBitmap, this.activity.bgBorderOpacity));
                }
            }
            this.activity.progressBar.setVisibility(View.GONE);
        }
    }
}

package app.sticker.ui;

import android.graphics.Bitmap;
import android.widget.SeekBar;

import app.utils.ImageDownloader;

/**
 * Blur slider of ShapeFragment: the value becomes the blur level of the photo under the shape
 * (blurLevel), and the preview is composed again when the user lets go of the bar.
 */
class BlurLevelListener implements SeekBar.OnSeekBarChangeListener {
    final ShapeFragment fragment;

    BlurLevelListener(ShapeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Read only on release, so blurring runs once per drag, not on every step.
        fragment.blurLevel = seekBar.getProgress();
        // Without the photo or the mask, only the level is kept and the preview is left as it is.
        if (fragment.bg != null && fragment.overlaybitmap1 != null) {
            Bitmap imageBitmap = ImageDownloader.blurBitmap(fragment.bg, fragment.blurLevel);
            fragment.imagePreview.setImageBitmap(ImageDownloader.applyMask(imageBitmap, fragment.overlaybitmap1));
        }
    }
}

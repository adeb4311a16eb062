package com.draronor.famousphotoframes.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.wysaid.nativePort.CGENativeLibrary;

import java.io.IOException;
import java.io.InputStream;

/**
 * Hands the filter engine the texture images its rules name, decoded from the assets; the engine
 * gives each bitmap back once it is uploaded, and it is recycled then.
 */
class ImageEditingLoadImageCallback implements CGENativeLibrary.LoadImageCallback {
    final ImageEditingActivity activity;

    ImageEditingLoadImageCallback(ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public Bitmap loadImage(String name, Object arg) {
        // The stream is closed when decoding ends. A name missing from the assets is logged and
        // yields null instead of throwing into the engine.
        try (InputStream in = activity.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void loadImageOK(Bitmap bmp, Object arg) {
        // The bitmap's pixels are freed as soon as the engine hands it back, rather than waiting
        // for the collector.
        bmp.recycle();
    }
}

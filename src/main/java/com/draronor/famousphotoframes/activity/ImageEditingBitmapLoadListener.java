/*
 * Image-loader callback that stores the decoded bitmap as the activity's background bitmap once a
 * picture finishes loading. The start, failure and cancel events keep the library's default
 * handling.
 */
package com.draronor.famousphotoframes.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class ImageEditingBitmapLoadListener extends SimpleImageLoadingListener {
    final ImageEditingActivity activity;

    ImageEditingBitmapLoadListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void onLoadingComplete(String str, View view, Bitmap bitmap) {
        try {
            activity.bgBitmap = bitmap;
        } catch (Exception unused) {
        }
    }
}

/*
 * A Glide SimpleTarget that puts the loaded bitmap into the ImageView given at construction. It
 * keeps a reference to the owning ImageViewPagerAdapter, and onResourceReady is its only override.
 */
package com.draronor.famousphotoframes.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class ImageViewBitmapTarget extends SimpleTarget<Bitmap> {
    final ImageViewActivity.ImageViewPagerAdapter owner;
    final ImageView imageView;

    ImageViewBitmapTarget(ImageViewActivity.ImageViewPagerAdapter owner, ImageView imageView){
        super();
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition){
        imageView.setImageBitmap(resource);
    }
}

package com.draronor.famousphotoframes.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;

import d.c.a.g.a.f_2;
import d.c.a.g.b.b_2;

/**
 * Bitmap load target that puts the finished bitmap into one pager item's ImageView.
 */
class ImageViewBitmapTarget extends f_2<Bitmap> {
    final ImageViewActivity.ImageViewPagerAdapter owner;
    final ImageView imageView;

    ImageViewBitmapTarget(ImageViewActivity.ImageViewPagerAdapter owner, ImageView imageView){
        super();
        this.owner = owner;
        this.imageView = imageView;
    }

    /**
     * Called with the loaded bitmap; the transition argument is not used, so the image appears
     * without animation.
     */
    @Override
    public void a(Bitmap resource, b_2<? super Bitmap> transition){
        imageView.setImageBitmap(resource);
    }
}

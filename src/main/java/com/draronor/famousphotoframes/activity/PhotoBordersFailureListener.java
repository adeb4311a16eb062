/*
 * Dialog callback for the photo-border request failure dialog; it keeps its owning response
 * callback and takes no action on any dialog event.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class PhotoBordersFailureListener implements DialogCallbacks.DialogCallback {
    final PhotoBordersResponseCallback owner;

    PhotoBordersFailureListener(PhotoBordersResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onDismiss() {

    }
}

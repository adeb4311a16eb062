/*
 * Dialog callback for the photo-border response-error dialog; it stores its owning response
 * callback and does nothing on cancel, confirm or dismiss.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class PhotoBordersErrorListener implements DialogCallbacks.DialogCallback {
    final PhotoBordersResponseCallback owner;

    PhotoBordersErrorListener(PhotoBordersResponseCallback owner) {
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

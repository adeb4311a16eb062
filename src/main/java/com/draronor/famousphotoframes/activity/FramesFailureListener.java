/*
 * Dialog callback for a failed frames request. All three handlers are empty, so dismissing,
 * confirming or cancelling that dialog runs nothing here.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class FramesFailureListener implements DialogCallbacks.DialogCallback {
    final FramesResponseCallback owner;

    FramesFailureListener(FramesResponseCallback framesResponseCallback) {
        this.owner = framesResponseCallback;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}

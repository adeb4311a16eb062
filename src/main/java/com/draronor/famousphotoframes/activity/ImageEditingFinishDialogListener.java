/*
 * When the exit dialog is confirmed, requests a garbage collection, resets the editor's image
 * state and closes the activity. Cancel and dismiss do nothing.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class ImageEditingFinishDialogListener implements DialogCallbacks.DialogCallback {
    final ImageEditingActivity activity;

    ImageEditingFinishDialogListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void onConfirm() {
        System.gc();
        activity.resetImageState();
        activity.finish();
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onDismiss() {
    }
}

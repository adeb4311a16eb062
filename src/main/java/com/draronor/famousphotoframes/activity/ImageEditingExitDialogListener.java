package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

/**
 * Exit dialog callback. All handlers do nothing, so the dialog only informs the user.
 */
class ImageEditingExitDialogListener implements DialogCallbacks.DialogCallback {
    final ImageEditingActivity activity;

    ImageEditingExitDialogListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void onConfirm() {
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onDismiss() {
    }
}

package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

/**
 * Reset dialog callback. All handlers do nothing.
 */
class ImageEditingResetDialogListener implements DialogCallbacks.DialogCallback {
    final ImageEditingActivity activity;

    ImageEditingResetDialogListener(ImageEditingActivity imageEditingActivity) {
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

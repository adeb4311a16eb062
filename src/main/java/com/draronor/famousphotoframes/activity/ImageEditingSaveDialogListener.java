package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

/**
 * Save dialog callback. All handlers do nothing, so the dialog only informs the user.
 */
class ImageEditingSaveDialogListener implements DialogCallbacks.DialogCallback {
    final ImageEditingActivity activity;

    ImageEditingSaveDialogListener(ImageEditingActivity imageEditingActivity) {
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

package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

/**
 * Rate dialog callback. All handlers do nothing, so the dialog only informs the user.
 */
class ImageEditingRateDialogListener implements DialogCallbacks.DialogCallback {
    final ImageEditingActivity activity;

    ImageEditingRateDialogListener(ImageEditingActivity imageEditingActivity) {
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

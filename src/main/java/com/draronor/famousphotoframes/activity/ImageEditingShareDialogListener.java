package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

/**
 * Share dialog callback. All handlers do nothing, so the dialog only informs the user.
 */
class ImageEditingShareDialogListener implements DialogCallbacks.DialogCallback {
    final ImageEditingActivity activity;

    ImageEditingShareDialogListener(ImageEditingActivity imageEditingActivity) {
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

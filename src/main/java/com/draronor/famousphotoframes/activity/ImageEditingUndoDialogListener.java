package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

/**
 * Undo dialog callback. All handlers do nothing.
 */
class ImageEditingUndoDialogListener implements DialogCallbacks.DialogCallback {
    final ImageEditingActivity activity;

    ImageEditingUndoDialogListener(ImageEditingActivity imageEditingActivity) {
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

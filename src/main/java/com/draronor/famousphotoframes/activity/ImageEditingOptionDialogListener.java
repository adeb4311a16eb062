package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

/**
 * Confirming starts the save flow through saveImageForWallpaper. Cancel and dismiss do nothing.
 */
class ImageEditingOptionDialogListener implements DialogCallbacks.DialogCallback {
    final ImageEditingActivity activity;

    ImageEditingOptionDialogListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void onConfirm() {
        activity.saveImageForWallpaper();
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onDismiss() {
    }
}

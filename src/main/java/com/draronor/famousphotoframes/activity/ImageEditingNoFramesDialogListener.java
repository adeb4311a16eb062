package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

/**
 * Callback of the notice that no frames are available. All handlers do nothing.
 */
class ImageEditingNoFramesDialogListener implements DialogCallbacks.DialogCallback {
    final ImageEditingActivity activity;

    ImageEditingNoFramesDialogListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    /**
     * Confirming, cancelling and dismissing all leave the editor as it was; the notice only
     * informs.
     */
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

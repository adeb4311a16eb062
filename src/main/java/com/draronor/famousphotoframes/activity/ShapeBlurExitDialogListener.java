/*
 * Confirming the exit dialog requests a garbage collection and finishes the shape blur activity.
 * Cancelling or dismissing keeps the user on the screen.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class ShapeBlurExitDialogListener implements DialogCallbacks.DialogCallback {
    final ShapeBlurActivity activity;

    ShapeBlurExitDialogListener(ShapeBlurActivity shapeBlurActivity) {
        this.activity = shapeBlurActivity;
    }

    @Override
    public void onConfirm() {
        System.gc();
        activity.finish();
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onDismiss() {
    }
}

/*
 * Dialog callback for the shape blur screen whose three handlers are empty, so closing the dialog
 * in any way leaves all state unchanged.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class ShapeBlurDialogListener implements DialogCallbacks.DialogCallback {
    final ShapeBlurActivity activity;

    ShapeBlurDialogListener(ShapeBlurActivity shapeBlurActivity) {
        this.activity = shapeBlurActivity;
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

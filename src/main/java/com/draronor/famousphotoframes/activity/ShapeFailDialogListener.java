package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

/**
 * Dialog callback for a failed shape request. All handlers do nothing.
 */
class ShapeFailDialogListener implements DialogCallbacks.DialogCallback {
    final ShapeFetchCallback fetchCallback;

    ShapeFailDialogListener(ShapeFetchCallback shapeFetchCallback) {
        this.fetchCallback = shapeFetchCallback;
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

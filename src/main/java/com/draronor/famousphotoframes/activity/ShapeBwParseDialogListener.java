package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

/**
 * Dialog callback for a black and white shape response that could not be read. All handlers do
 * nothing.
 */
class ShapeBwParseDialogListener implements DialogCallbacks.DialogCallback {
    final ShapeBwFetchCallback fetchCallback;

    ShapeBwParseDialogListener(ShapeBwFetchCallback shapeBwFetchCallback) {
        this.fetchCallback = shapeBwFetchCallback;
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

/*
 * Dialog callback for ShapeBwActivity whose three handlers are empty, so confirming, cancelling or
 * dismissing changes no state.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class ShapeBwDialogListener implements DialogCallbacks.DialogCallback {
    final ShapeBwActivity activity;

    ShapeBwDialogListener(ShapeBwActivity shapeBwActivity) {
        this.activity = shapeBwActivity;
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

/*
 * Callback for the dialog shown when the shape request fails. It keeps the fetch callback that
 * created it, but every handler is empty, so closing the dialog changes nothing.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class ShapeBwFailDialogListener implements DialogCallbacks.DialogCallback {
    final ShapeBwFetchCallback fetchCallback;

    ShapeBwFailDialogListener(ShapeBwFetchCallback shapeBwFetchCallback) {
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

/*
 * Callback for the dialog shown when the shape response cannot be read or parsed. It keeps its
 * fetch callback, but every handler is empty, so closing it changes nothing.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class ShapeParseDialogListener implements DialogCallbacks.DialogCallback {
    final ShapeFetchCallback fetchCallback;

    ShapeParseDialogListener(ShapeFetchCallback shapeFetchCallback) {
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

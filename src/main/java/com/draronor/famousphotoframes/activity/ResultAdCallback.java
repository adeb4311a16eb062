/*
 * Dialog callback held by PaintsResponseCallback. Its dismiss, confirm and cancel handlers are all
 * empty, so the dialog's choices trigger nothing here.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class ResultAdCallback implements DialogCallbacks.DialogCallback {
    final PaintsResponseCallback owner;

    ResultAdCallback(PaintsResponseCallback resultResponseCallback) {
        this.owner = resultResponseCallback;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}

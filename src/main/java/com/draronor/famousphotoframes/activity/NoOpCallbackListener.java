/*
 * Dialog callback whose confirm, cancel and dismiss handlers all do nothing. It keeps the host it
 * was built with.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class NoOpCallbackListener implements DialogCallbacks.DialogCallback {
    final FramesResponseCallback host;

    NoOpCallbackListener(FramesResponseCallback host) {
        this.host = host;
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

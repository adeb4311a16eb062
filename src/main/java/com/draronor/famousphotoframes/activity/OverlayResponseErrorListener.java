/*
 * Dialog callback for the overlay response-error dialog; it keeps its owning response callback and
 * performs no action on cancel, confirm or dismiss.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class OverlayResponseErrorListener implements DialogCallbacks.DialogCallback {
    final OverlayResponseCallback owner;

    OverlayResponseErrorListener(OverlayResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onDismiss() {

    }
}

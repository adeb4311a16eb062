/*
 * Dialog callback for the overlay request failure dialog; it stores its owning response callback
 * and takes no action on any dialog event.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class OverlayFailureListener implements DialogCallbacks.DialogCallback {
    final OverlayResponseCallback owner;

    OverlayFailureListener(OverlayResponseCallback owner) {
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

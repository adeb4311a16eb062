package com.draronor.famousphotoframes.activity;

import app.frames.editor.core.util.DialogCallbacks;

/**
 * Dialog callback for a failed overlay request. Every button leaves state unchanged.
 */
class OverlayFailureListener implements DialogCallbacks.DialogCallback {
    final OverlayResponseCallback owner;

    OverlayFailureListener(OverlayResponseCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onPositive() {

    }

    @Override
    public void onNeutral() {

    }
}

package com.draronor.famousphotoframes.activity;

import app.frames.editor.core.util.DialogCallbacks;

/**
 * Dialog callback for a failed BG borders request. Every button leaves state unchanged.
 */
class BgBordersFailureListener implements DialogCallbacks.DialogCallback {
    final BgBordersResponseCallback owner;

    BgBordersFailureListener(BgBordersResponseCallback owner) {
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

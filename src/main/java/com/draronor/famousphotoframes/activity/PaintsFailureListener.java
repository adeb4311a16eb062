package com.draronor.famousphotoframes.activity;

import app.frames.editor.core.util.DialogCallbacks;

/**
 * Dialog callback for a failed paints request. Every button leaves state unchanged.
 */
class PaintsFailureListener implements DialogCallbacks.DialogCallback {

    final PaintsResponseCallback owner;

    PaintsFailureListener(PaintsResponseCallback owner) {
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

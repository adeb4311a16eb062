package com.draronor.famousphotoframes.activity;

import app.frames.editor.core.util.DialogCallbacks;

/**
 * Dialog callback for a failed photo borders request. Every button leaves state unchanged.
 */
class PhotoBordersFailureListener implements DialogCallbacks.DialogCallback {
    final PhotoBordersResponseCallback owner;

    PhotoBordersFailureListener(PhotoBordersResponseCallback owner) {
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

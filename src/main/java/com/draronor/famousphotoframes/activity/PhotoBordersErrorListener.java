package com.draronor.famousphotoframes.activity;

import app.frames.editor.core.util.DialogCallbacks;

/**
 * Dialog callback for a photo borders response that could not be read. Every button leaves state
 * unchanged.
 */
class PhotoBordersErrorListener implements DialogCallbacks.DialogCallback {
    final PhotoBordersResponseCallback owner;

    PhotoBordersErrorListener(PhotoBordersResponseCallback owner) {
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

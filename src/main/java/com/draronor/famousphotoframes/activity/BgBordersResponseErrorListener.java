package com.draronor.famousphotoframes.activity;

import app.frames.editor.core.util.DialogCallbacks;

/**
 * Dialog callback for a BG borders response that could not be read. Every button leaves state
 * unchanged.
 */
class BgBordersResponseErrorListener implements DialogCallbacks.DialogCallback {

    final BgBordersResponseCallback owner;

    BgBordersResponseErrorListener(BgBordersResponseCallback owner) {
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

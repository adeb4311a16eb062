/*
 * Dialog callback for the background-border response-error dialog; it holds its owning response
 * callback and does nothing on cancel, confirm or dismiss.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class BgBordersResponseErrorListener implements DialogCallbacks.DialogCallback {

    final BgBordersResponseCallback owner;

    BgBordersResponseErrorListener(BgBordersResponseCallback owner) {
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

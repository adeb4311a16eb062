/*
 * Dialog callback for the background-border request failure dialog; it keeps its owning response
 * callback and takes no action on cancel, confirm or dismiss.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class BgBordersFailureListener implements DialogCallbacks.DialogCallback {
    final BgBordersResponseCallback owner;

    BgBordersFailureListener(BgBordersResponseCallback owner) {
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

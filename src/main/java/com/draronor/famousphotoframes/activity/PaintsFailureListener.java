/*
 * Dialog callback for the paints request dialogs; it holds its owning response callback and takes
 * no action on cancel, confirm or dismiss.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class PaintsFailureListener implements DialogCallbacks.DialogCallback {

    final PaintsResponseCallback owner;

    PaintsFailureListener(PaintsResponseCallback owner) {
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

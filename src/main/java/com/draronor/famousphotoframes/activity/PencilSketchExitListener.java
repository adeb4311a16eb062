/*
 * Exit-confirmation callback for the pencil sketch screen. Confirming requests garbage collection
 * and then finishes the activity, while dismiss and cancel do nothing.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class PencilSketchExitListener implements DialogCallbacks.DialogCallback {
    final PencilSketchActivity activity;

    PencilSketchExitListener(PencilSketchActivity pencilSketchActivity) {
        this.activity = pencilSketchActivity;
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onConfirm() {
        System.gc();
        this.activity.finish();
    }

    @Override
    public void onCancel() {
    }
}

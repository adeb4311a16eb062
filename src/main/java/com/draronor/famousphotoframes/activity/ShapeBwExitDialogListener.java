/*
 * Confirming the exit dialog requests a garbage collection and finishes ShapeBwActivity. Cancel
 * and dismiss leave the screen open.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class ShapeBwExitDialogListener implements DialogCallbacks.DialogCallback {
    final ShapeBwActivity activity;

    ShapeBwExitDialogListener(ShapeBwActivity shapeBwActivity) {
        this.activity = shapeBwActivity;
    }

    @Override
    public void onConfirm() {
        System.gc();
        activity.finish();
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onDismiss() {
    }
}

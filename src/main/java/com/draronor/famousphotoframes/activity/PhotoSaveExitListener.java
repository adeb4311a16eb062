/*
 * Exit-confirmation dialog callback for PhotoSaveActivity. On confirm it requests garbage
 * collection, resets the activity's filter state and then finishes the activity, in that order;
 * cancel and dismiss leave the activity open.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class PhotoSaveExitListener implements DialogCallbacks.DialogCallback {

    final PhotoSaveActivity activity;

    PhotoSaveExitListener(PhotoSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        System.gc();
        activity.resetFilterState();
        activity.finish();
    }

    @Override
    public void onDismiss() {

    }
}

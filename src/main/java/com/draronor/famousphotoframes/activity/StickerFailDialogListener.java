/*
 * Callback for the dialog shown when the sticker request fails. It keeps its fetch callback, but
 * every handler is empty, so closing it changes nothing.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class StickerFailDialogListener implements DialogCallbacks.DialogCallback {
    final StickerFetchCallback fetchCallback;

    StickerFailDialogListener(StickerFetchCallback stickerFetchCallback) {
        this.fetchCallback = stickerFetchCallback;
    }

    @Override
    public void onConfirm() {
    }
    @Override
    public void onCancel() {
    }
    @Override
    public void onDismiss() {
    }
}

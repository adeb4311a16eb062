/*
 * Dialog callback for the sticker response-error dialog; it keeps its owning StickerFetchCallback
 * and takes no action on cancel, confirm or dismiss.
 */
package com.draronor.famousphotoframes.activity;

import app.utils.DialogCallbacks;

class StickerResponseErrorListener implements DialogCallbacks.DialogCallback {

    final StickerFetchCallback owner;

    StickerResponseErrorListener(StickerFetchCallback owner) {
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

package com.draronor.famousphotoframes.activity;

import app.frames.editor.core.util.DialogCallbacks;

/**
 * Dialog callback tied to a sticker fetch. Every button leaves state unchanged.
 */
class EmptyDownloadListener implements DialogCallbacks.DialogCallback {

    final StickerFetchCallback owner;

    EmptyDownloadListener(StickerFetchCallback owner) {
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

package app.sticker.ui;

import app.utils.DialogCallbacks;

/**
 * "Save this sticker?" answer of the stickers grid: either way the tapped sticker is downloaded
 * and applied; Yes also keeps it in the local store.
 */
class StickerSaveAction implements DialogCallbacks.DialogCallback {
    final StickerGridFragment.StickerAdapter adapter;
    final StickerGridFragment.StickerAdapter.StickerViewHolder holder;

    StickerSaveAction(StickerGridFragment.StickerAdapter adapter, StickerGridFragment.StickerAdapter.StickerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onDialogCallback(boolean positive) {
        // The position is read when the answer arrives, not when the holder was bound, so a
        // rebound holder uses its current row.
        adapter.saveSticker(holder.getAdapterPosition(), positive);
    }
}

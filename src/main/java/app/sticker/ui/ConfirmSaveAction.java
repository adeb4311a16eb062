package app.sticker.ui;

import app.utils.DialogCallbacks;

/**
 * "Save this shape?" answer of the shapes grid: either way the tapped shape is applied; Yes
 * also keeps it in the local store.
 */
class ConfirmSaveAction implements DialogCallbacks.DialogCallback {
    final ShapeGridFragment.ShapeAdapter adapter;
    final ShapeGridFragment.ShapeAdapter.ShapeViewHolder holder;

    ConfirmSaveAction(ShapeGridFragment.ShapeAdapter adapter, ShapeGridFragment.ShapeAdapter.ShapeViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onDialogCallback(boolean positive) {
        // The position is read when the user answers, not at the tap; positive decides whether the
        // shape is also stored.
        adapter.saveShape(holder.getAdapterPosition(), positive);
    }
}

package app.sticker.ui;

import com.draronor.famousphotoframes.activity.ViewAlbumActivity;

import app.utils.DialogCallbacks;

/**
 * Answer of the album's "delete this file?" question: Yes deletes the item's image; No leaves it.
 */
class DeleteImageConfirmListener implements DialogCallbacks.DialogCallback {

    private final ViewAlbumFragment.AlbumAdapter.AlbumMenuListener listener;

    DeleteImageConfirmListener(ViewAlbumFragment.AlbumAdapter.AlbumMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        // The album stays open until the delete has finished; DeleteImageTask lifts the block.
        ViewAlbumActivity.backBlocked = true;
        // DeleteImageTask is an inner class of the album fragment, so it is created on that
        // instance for this item's image.
        listener.getFragment().new DeleteImageTask(listener.image).execute();
    }
}

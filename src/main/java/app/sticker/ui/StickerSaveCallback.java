/*
 * Completes a confirmed sticker pick once its image has downloaded. When the bitmap is non-null,
 * it optionally records the sticker, closes the progress dialog and passes the sticker URL to the
 * fragment's PaintClickListener. It reaches the fragment through the adapter's getFragment.
 */
package app.sticker.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.draronor.famousphotoframes.rest.model.StickerConfig;
import com.draronor.famousphotoframes.vq1.rest.database.StickerStore;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Download callback for a sticker save; it dismisses the dialog on success and on failure.
 */
class StickerSaveCallback extends SimpleImageLoadingListener {
    final StickerGridFragment.StickerAdapter adapter;

    /**
     * When true, the sticker id and URL are recorded through StickerStore before the pick is
     * handed on.
     */
    final boolean isNetwork;
    final StickerConfig.StickerCategory.StickerImage item;
    final String url;
    final ProgressDialog progressDialog;

    StickerSaveCallback(StickerGridFragment.StickerAdapter stickerAdapter, boolean isNetwork, StickerConfig.StickerCategory.StickerImage item, String url, ProgressDialog progressDialog) {
        this.adapter = stickerAdapter;
        this.isNetwork = isNetwork;
        this.item = item;
        this.url = url;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onLoadingComplete(String str1, View view, Bitmap bitmap) {
        // Only a non-null bitmap leads to the store call, the dismissal and the pick.
        if (bitmap != null) {
            try {
                if (this.isNetwork) {
                    // A copy that cannot be kept does not stop the pick.
                    try {
                        new StickerStore().save(this.adapter.getFragment().activity, this.item.getId(), this.url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is closed before the listener runs, so the pick is handled with no
                // dialog over it.
                this.progressDialog.dismiss();
                // The callback is null in a fragment re-created through the no-argument
                // constructor, and then only the dialog closes.
                if (this.adapter.getFragment().callback != null) {
                    this.adapter.getFragment().callback.onPaintClick(this.url);
                }
            } catch (Exception exception) {
            }
        }
    }

    @Override
    public void onLoadingFailed(String str, View view, FailReason failReason) {
        // A failure to dismiss is ignored.
        super.onLoadingFailed(str, view, failReason);
        try {
            this.progressDialog.dismiss();
        } catch (Exception exception) {
        }
    }
}

/*
 * Finishes a tap in the overlay grid once the full-size image has downloaded. On success it
 * records the image through ImageShareHelper when eraser is set, dismisses the progress dialog and
 * passes bigImageUrl to the owning fragment's FrameSelectListener. On failure it only dismisses
 * the dialog.
 */
package app.sticker.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.draronor.famousphotoframes.vq1.rest.database.ImageShareHelper;
import com.draronor.famousphotoframes.rest.model.OverlayConfig;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SaveAfterLoadListener extends SimpleImageLoadingListener {
    final OverlayGridFragment.StickerGridAdapter adapter;
    /**
     * This address, not the imageUri the loader reports, is what the fragment's listener receives.
     */
    final String bigImageUrl;
    final boolean eraser;
    final OverlayConfig.OverlayCategory.OverlayImage stickerItem;
    final ProgressDialog progressDialog;

    SaveAfterLoadListener(OverlayGridFragment.StickerGridAdapter stickerGridAdapter, boolean eraser, OverlayConfig.OverlayCategory.OverlayImage overlayImage, ProgressDialog progressDialog, String bigImageUrl) {
        this.adapter = stickerGridAdapter;
        this.eraser = eraser;
        this.stickerItem = overlayImage;
        this.progressDialog = progressDialog;
        this.bigImageUrl = bigImageUrl;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            try {
                if (eraser) {
                    // The save only happens when the user chose the eraser option in the
                    // confirmation dialog. A copy that cannot be kept, e.g. from a detached
                    // fragment, does not stop the pick.
                    try {
                        new ImageShareHelper().saveImage(adapter.getFragment().getContext(), stickerItem.getId(), "http://media.example/" + stickerItem.getOriginal());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed before the listener is notified.
                this.progressDialog.dismiss();
                // The listener is reached through the adapter's owning fragment; the outer catch
                // swallows any exception from these steps, so a failure here ends the callback
                // silently.
                if (this.adapter.getFragment().listener != null) {
                    this.adapter.getFragment().listener.onFrameSelected(0, this.bigImageUrl, true);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Dismissing is wrapped in a catch so a failure there does not escape the loader's
        // callback.
        super.onLoadingFailed(imageUri, view, failReason);
        try {
            this.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}

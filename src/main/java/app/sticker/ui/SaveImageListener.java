/*
 * Completes a border download started by SimpleGridFragment's adapter. On success it may store a
 * copy through ImageSaver, closes the progress dialog and reports the full-size URL to the
 * fragment's listener. On failure it only closes the dialog. The fragment and its listener are
 * reached through the adapter's fragment field.
 */
package app.sticker.ui;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.View;

import com.draronor.famousphotoframes.rest.model.BorderConfig;
import com.draronor.famousphotoframes.vq1.rest.database.ImageSaver;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class SaveImageListener extends SimpleImageLoadingListener {
    final SimpleGridFragment.SimpleAdapter adapter;
    /**
     * True when the user confirmed the save; only then is a copy stored before the pick is
     * reported.
     */
    final boolean save;
    final BorderConfig.BorderItem frame;
    final String url;
    final ProgressDialog progressDialog;

    SaveImageListener(SimpleGridFragment.SimpleAdapter adapter, boolean save, BorderConfig.BorderItem frame, String url, ProgressDialog progressDialog) {
        this.adapter = adapter;
        this.save = save;
        this.frame = frame;
        this.url = url;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // A null bitmap skips everything below, including the dismiss.
        if (loadedImage != null) {
            try {
                if (save) {
                    // A copy that cannot be kept, e.g. once the grid is closed, does not stop the
                    // pick: the dialog still closes and the listener still hears of it.
                    try {
                        new ImageSaver()
                                .save(adapter.fragment.getContext(), frame.getId(), url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                progressDialog.dismiss();
                if (this.adapter.fragment.listener != null) {
                    // The listener may be null; when present it gets index 0, the full-size URL
                    // and true.
                    this.adapter.fragment.listener.onItemSelected(0, url, true);
                }
            } catch (Exception unused) {
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Only the dialog is closed on failure, and an exception from dismissing it is swallowed.
        super.onLoadingFailed(imageUri, view, failReason);
        try {
            progressDialog.dismiss();
        } catch (Exception unused) {
        }
    }
}

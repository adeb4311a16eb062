package com.draronor.famousphotoframes.activity;

import android.view.View;

import com.draronor.famousphotoframes.rest.model.BorderConfig;

import d.e.c.p;
import app.frames.editor.core.util.AdCache;
import app.frames.editor.core.util.DialogUtils;

import f.Q;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the photo borders request. It writes to AdCache.borderConfig, the same field that the BG
 * borders callback writes.
 */
class PhotoBordersResponseCallback implements Callback<Q> {

    final ImageEditingActivity activity;
    final p gson;

    PhotoBordersResponseCallback(ImageEditingActivity activity, p gson) {
        this.activity = activity;
        this.gson = gson;
    }

    @Override
    public void onFailure(Call<Q> call, Throwable t) {
        // The flag is cleared before the try, so it resets even if the view update or the dialog
        // throws.
        activity.photoBordersLoading = false;
        try {
            activity.progressView.setVisibility(View.GONE);
            DialogUtils.showDialog(ImageEditingActivity.instance, "Photo Borders ", new PhotoBordersFailureListener(this));
            t.printStackTrace();
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public void onResponse(Call<Q> call, Response<Q> response) {
        try {
            // A null body clears the spinner without showing a dialog. On success, the flag is
            // left for loadPhotoBorders to handle.
            if(response.body() != null) {
                String responseFromServer = response.body().string();
                AdCache.borderConfig = gson.a(responseFromServer, BorderConfig.class);
                activity.loadPhotoBorders();
            } else {
                activity.photoBordersLoading = false;
                activity.progressView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // A read or conversion error clears the flag and hides the spinner, then shows an
            // error dialog.
            activity.photoBordersLoading = false;
            try {
                activity.progressView.setVisibility(View.GONE);
                ex.printStackTrace();
                DialogUtils.showDialog(ImageEditingActivity.instance, "Photo Borders ", new PhotoBordersErrorListener(this));
            } catch (Exception ex1) {
                // ignore
            }
        }
    }
}

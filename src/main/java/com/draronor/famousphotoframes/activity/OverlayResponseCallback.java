/*
 * Handles the asynchronous Retrofit result of the overlay request for ImageEditingActivity. A
 * present body is read as a string, parsed with Gson into an OverlayConfig stored in AdCache, and
 * then activity.loadOverlays() runs. A null body, a transport failure or an exception while
 * parsing or loading each clear overlaysLoading and hide the progress bar. Failures and errors
 * also raise a DialogUtils dialog on the static ImageEditingActivity.instance.
 */
package com.draronor.famousphotoframes.activity;

import android.view.View;

import com.draronor.famousphotoframes.rest.model.OverlayConfig;

import com.google.gson.Gson;
import app.utils.AdCache;
import app.utils.DialogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OverlayResponseCallback implements Callback<ResponseBody> {

    final ImageEditingActivity activity;
    final Gson gson;

    OverlayResponseCallback(ImageEditingActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The flag is reset outside the try, so the activity is no longer marked as loading even
        // when the UI calls below throw.
        activity.overlaysLoading = false;
        try {
            activity.progressBar.setVisibility(View.GONE);
            DialogUtils.showDialog(ImageEditingActivity.instance, "Overlay ", new OverlayFailureListener(this));
            t.printStackTrace();
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Retrofit gives a null body for non-successful HTTP codes; that case only resets the
            // flag and the progress bar, with no dialog.
            if(response.body() != null) {
                String responseFromServer = response.body().string();
                // The parsed config lands in a static cache, so loadOverlays reads it from there
                // rather than getting it as an argument.
                AdCache.overlayConfig = gson.fromJson(responseFromServer, OverlayConfig.class);
                activity.loadOverlays();
            } else {
                activity.overlaysLoading = false;
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // This path covers both a Gson parse failure and an exception thrown by loadOverlays.
            activity.overlaysLoading = false;
            try {
                activity.progressBar.setVisibility(View.GONE);
                ex.printStackTrace();
                DialogUtils.showDialog(ImageEditingActivity.instance, "Overlay ", new OverlayResponseErrorListener(this));
            } catch (Exception ex1) {
                // ignore
            }
        }
    }
}

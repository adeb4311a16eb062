/*
 * Retrofit callback for the frames config request. A response body is parsed with Gson into
 * AdCache.frameConfig, and ImageEditingActivity.loadFrames then takes over. Network failures and
 * parse errors clear framesLoading, hide the progress bar and show a frames dialog.
 */
package com.draronor.famousphotoframes.activity;

import android.view.View;

import com.draronor.famousphotoframes.rest.model.FrameConfig;

import com.google.gson.Gson;
import app.utils.AdCache;
import app.utils.DialogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FramesResponseCallback implements Callback<ResponseBody> {
    final Gson gson;
    final ImageEditingActivity activity;

    FramesResponseCallback(ImageEditingActivity imageEditingActivity, Gson gson) {
        this.activity = imageEditingActivity;
        this.gson = gson;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable error) {
        this.activity.framesLoading = false;
        try {
            this.activity.progressBar.setVisibility(View.GONE);
            // The dialog is shown on the static ImageEditingActivity.instance, not on the stored
            // activity. Any exception from hiding the bar or showing the dialog is swallowed.
            DialogUtils.showDialog(ImageEditingActivity.instance, "Frames ", new FramesFailureListener(this));
            error.printStackTrace();
        } catch (Exception e) {
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Retrofit leaves body() null for unsuccessful HTTP responses, and that case ends
            // loading quietly with no dialog. string() consumes the body, so it is read only once.
            if (response.body() != null) {
                String responseString = response.body().string();
                AdCache.frameConfig = this.gson.fromJson(responseString, FrameConfig.class);
                this.activity.loadFrames();
                // The success path returns without touching framesLoading or the progress bar
                // here.
                return;
            }
            this.activity.framesLoading = false;
            this.activity.progressBar.setVisibility(View.GONE);
        } catch (Exception error) {
            this.activity.framesLoading = false;
            try {
                this.activity.progressBar.setVisibility(View.GONE);
                DialogUtils.showDialog(ImageEditingActivity.instance, "Frames ", new NoOpCallbackListener(this));
                error.printStackTrace();
            } catch (Exception e) {
            }
        }
    }
}

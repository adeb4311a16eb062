/*
 * Handles the asynchronous Retrofit result of the background-border request made for
 * ImageEditingActivity. A body that is present is read as a string, parsed with Gson into a
 * BorderConfig kept in the shared AdCache, and then activity.loadBgBorders() is called. A missing
 * body, a transport failure or a parsing error each clear the activity's bgBordersLoading flag and
 * hide its progress bar. Failures and errors also show a dialog through DialogUtils.
 */
package com.draronor.famousphotoframes.activity;

import android.view.View;

import com.draronor.famousphotoframes.rest.model.BorderConfig;

import com.google.gson.Gson;
import app.utils.AdCache;
import app.utils.DialogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BgBordersResponseCallback implements Callback<ResponseBody> {

    final ImageEditingActivity activity;
    final Gson gson;

    BgBordersResponseCallback(ImageEditingActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // The flag is cleared before the try, so it is reset even if hiding the progress bar or
        // showing the dialog throws.
        activity.bgBordersLoading = false;
        try {
            activity.progressBar.setVisibility(View.GONE);
            DialogUtils.showDialog(ImageEditingActivity.instance, "BG Borders ", new BgBordersFailureListener(this));
            t.printStackTrace();
        } catch (Exception ex) {
            // ignore
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Retrofit leaves body() null for non-successful HTTP codes, so an error status ends
            // here without a dialog.
            if(response.body() != null) {
                String responseFromServer = response.body().string();
                // PhotoBordersResponseCallback writes this same static field, so the response that
                // arrives last decides its value.
                AdCache.borderConfig = gson.fromJson(responseFromServer, BorderConfig.class);
                activity.loadBgBorders();
            } else {
                activity.bgBordersLoading = false;
                activity.progressBar.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // A parse error or an exception from loadBgBorders lands here; the loading flag is
            // left set only on the success path.
            activity.bgBordersLoading = false;
            try {
                activity.progressBar.setVisibility(View.GONE);
                DialogUtils.showDialog(ImageEditingActivity.instance, "BG Borders ", new BgBordersResponseErrorListener(this));
                ex.printStackTrace();
            } catch (Exception ex1) {
                // ignore
            }
        }
    }
}

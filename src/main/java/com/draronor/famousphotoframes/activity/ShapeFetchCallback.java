/*
 * Retrofit callback for ShapeBlurActivity that reads the response body as text, parses it with
 * Gson into the shared AdCache.shapeConfig and then calls the activity's loadShapeList. Each path
 * that does not reach that call sets loadingMore to false. Network failures and read or parse
 * errors also hide the progress bar and show a dialog, while an empty body only hides the bar.
 */
package com.draronor.famousphotoframes.activity;

import android.view.View;

import com.google.gson.Gson;
import com.draronor.famousphotoframes.rest.model.ShapeConfig;

import app.utils.AdCache;
import app.utils.DialogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ShapeFetchCallback implements Callback<ResponseBody> {
    final Gson gson;
    final ShapeBlurActivity activity;

    ShapeFetchCallback(ShapeBlurActivity shapeBlurActivity, Gson gson2) {
        this.activity = shapeBlurActivity;
        this.gson = gson2;
    }

    public void onFailure(Call<ResponseBody> call, Throwable th) {
        // The flag is cleared outside the try, so a later UI error cannot leave it set.
        activity.loadingMore = false;
        try {
            activity.progressBar.setVisibility(View.GONE);
            DialogUtils.showDialog(activity, "Shapes ", new ShapeFailDialogListener(this));
            th.printStackTrace();
        } catch (Exception unused) {
        }
    }

    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // On success loadingMore and the progress bar are not touched here.
            if (response.body() != null) {
                String string = response.body().string();
                AdCache.shapeConfig = gson.fromJson(string, ShapeConfig.class);
                activity.loadShapeList();
                return;
            }
            activity.loadingMore = false;
            activity.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            // A read or parse error, such as malformed JSON thrown by fromJson, clears the flag
            // first. The UI steps are wrapped again so that a failure while showing the dialog is
            // swallowed.
            activity.loadingMore = false;
            try {
                activity.progressBar.setVisibility(View.GONE);
                DialogUtils.showDialog(activity, "Shapes ", new ShapeParseDialogListener(this));
                e.printStackTrace();
            } catch (Exception unused) {
            }
        }
    }
}

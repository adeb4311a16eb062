/*
 * Retrofit callback for ShapeBwActivity that reads the response body as text, parses it with Gson
 * into the shared AdCache.shapeConfig and then calls the activity's onMoreShapesLoaded. Each path
 * that does not reach that call sets isLoadingShapes to false. A network failure or a read or
 * parse error also hides the progress bar and shows a dialog, while an empty body only hides the
 * bar.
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

class ShapeBwFetchCallback implements Callback<ResponseBody> {
    final Gson gson;
    final ShapeBwActivity activity;

    ShapeBwFetchCallback(ShapeBwActivity shapeBwActivity, Gson gson2) {
        this.activity = shapeBwActivity;
        this.gson = gson2;
    }

    public void onFailure(Call<ResponseBody> call, Throwable th) {
        // The flag is cleared before the try, so it is reset even if hiding the bar or showing the
        // dialog throws.
        activity.isLoadingShapes = false;
        try {
            activity.progressBar.setVisibility(View.GONE);
            DialogUtils.showDialog(activity, "Shapes ", new ShapeBwFailDialogListener(this));
            th.printStackTrace();
        } catch (Exception unused) {
        }
    }

    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // On success this method does not reset the loading flag or the progress bar.
            if (response.body() != null) {
                String string = response.body().string();
                AdCache.shapeConfig = gson.fromJson(string, ShapeConfig.class);
                activity.onMoreShapesLoaded();
                return;
            }
            activity.isLoadingShapes = false;
            activity.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            activity.isLoadingShapes = false;
            activity.progressBar.setVisibility(View.GONE);
            e.printStackTrace();
            DialogUtils.showDialog(activity, "Shapes ", new ShapeBwParseDialogListener(this));
        }
    }
}

/*
 * Retrofit callback for ImageEditingActivity that reads the response body as text, parses it with
 * Gson into the shared AdCache.stickerConfig and then calls the activity's loadStickers. Each path
 * that does not reach that call sets stickersLoading to false. Network failures and read or parse
 * errors also hide the progress bar and show a dialog; an empty body only hides the bar.
 */
package com.draronor.famousphotoframes.activity;

import android.view.View;

import com.google.gson.Gson;
import com.draronor.famousphotoframes.rest.model.StickerConfig;

import app.utils.AdCache;
import app.utils.DialogUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StickerFetchCallback implements Callback<ResponseBody> {
    final Gson gson;
    final ImageEditingActivity activity;

    StickerFetchCallback(ImageEditingActivity imageEditingActivity, Gson gson2) {
        this.activity = imageEditingActivity;
        this.gson = gson2;
    }

    public void onFailure(Call<ResponseBody> call, Throwable th) {
        // The flag is cleared before the try, so it is reset even if the UI calls below throw.
        activity.stickersLoading = false;
        try {
            activity.progressBar.setVisibility(View.GONE);
            // The dialog is shown on the static ImageEditingActivity.instance, not on the held
            // activity field.
            DialogUtils.showDialog(ImageEditingActivity.instance, "Stickers ", new StickerFailDialogListener(this));
            th.printStackTrace();
        } catch (Exception unused) {
        }
    }

    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // On success stickersLoading and the progress bar are left untouched here.
            if (response.body() != null) {
                String string = response.body().string();
                AdCache.stickerConfig = gson.fromJson(string, StickerConfig.class);
                activity.loadStickers();
                return;
            }
            activity.stickersLoading = false;
            activity.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            // A read or parse error, such as malformed JSON thrown by fromJson, clears the flag
            // first. It then hides the bar and shows a dialog with a StickerResponseErrorListener,
            // and errors in those UI steps are swallowed.
            activity.stickersLoading = false;
            try {
                activity.progressBar.setVisibility(View.GONE);
                DialogUtils.showDialog(ImageEditingActivity.instance, "Stickers ", new StickerResponseErrorListener(this));
                e.printStackTrace();
            } catch (Exception unused) {
            }
        }
    }
}

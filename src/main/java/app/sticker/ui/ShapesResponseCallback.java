/*
 * Handles the reply to a shapes request for ShapeFragment. A body is parsed with Gson into a
 * ShapeConfig, stored in the shared static AdCache.shapeConfig, and followed by a call to the
 * fragment's loadShapes. An empty body just stops loading. A parse error or a network failure
 * stops loading and shows a dialog; confirming it sets isLoadingShapes again, calls loadShapes and
 * shows the spinner. The fragment's loading flag and spinner are written directly from here.
 */
package app.sticker.ui;

import android.view.View;

import app.utils.AdCache;
import app.utils.DialogCallbacks;
import app.utils.DialogUtils;

import com.draronor.famousphotoframes.rest.model.ShapeConfig;

import com.google.gson.Gson;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ShapesResponseCallback implements Callback<ResponseBody> {
    final Gson gson;
    final ShapeFragment owner;


    ShapesResponseCallback(ShapeFragment owner, Gson gson) {
        this.owner = owner;
        this.gson = gson;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            if (response.body() != null) {

                // string() reads and consumes the whole body, so the body can be read only once.
                String json = response.body().string();

                // A read or parse failure jumps to the catch below, and neither the cache nor
                // loadShapes is touched.
                AdCache.shapeConfig = this.gson.fromJson(json, ShapeConfig.class);
                // Called only after the cache field has been assigned.
                this.owner.loadShapes();

            } else {
                // An empty body stops loading and hides the spinner, with no dialog and no retry.
                this.owner.isLoadingShapes = false;
                this.owner.progressBar.setVisibility(View.GONE);

            }
        } catch (Exception ex) {
            // Cleared outside the inner try, so the flag is reset even when showing the dialog
            // fails.
            this.owner.isLoadingShapes = false;
            try {
                this.owner.progressBar.setVisibility(View.GONE);
                DialogUtils.showDialog(this.owner.act, "Shapes ", new DialogCallbacks.DialogCallback() {
                    public void onDialogCallback(boolean isConfirmed) {
                        if (isConfirmed) {
                            // The flag is set again before loadShapes runs, and the spinner is
                            // shown once more.
                            ShapesResponseCallback.this.owner.isLoadingShapes = true;
                            ShapesResponseCallback.this.owner.loadShapes();
                            ShapesResponseCallback.this.owner.progressBar.setVisibility(View.VISIBLE);
                            return;
                        }
                        // Declining only hides the spinner; no further request is made.
                        ShapesResponseCallback.this.owner.progressBar.setVisibility(View.GONE);
                    }
                });
                ex.printStackTrace();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Same path as a parse error: clear the flag, hide the spinner, and offer the retry
        // dialog.
        this.owner.isLoadingShapes = false;
        try {
            this.owner.progressBar.setVisibility(View.GONE);
            DialogUtils.showDialog(this.owner.act, "Shapes ", new DialogCallbacks.DialogCallback() {
                public void onDialogCallback(boolean isConfirmed) {
                    if (isConfirmed) {
                        ShapesResponseCallback.this.owner.isLoadingShapes = true;
                        ShapesResponseCallback.this.owner.loadShapes();
                        ShapesResponseCallback.this.owner.progressBar.setVisibility(View.VISIBLE);
                        return;
                    }
                    ShapesResponseCallback.this.owner.progressBar.setVisibility(View.GONE);
                }
            });
            t.printStackTrace();
        } catch (Exception ignored) {
        }
    }
}

package app.sticker.ui;

import android.content.Context;
import android.view.View;

import app.util.AdCache;
import app.util.DialogCallbacks;
import app.util.DialogUtils;

import com.draronor.famousphotoframes.rest.model.ShapeConfig;

import d.e.c.p;

import f.Q;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback that parses the shapes JSON into AdCache.shapeConfig and then asks the owner
 * to load shapes from it.
 */
class ShapesResponseCallback implements Callback<Q> {
    final p gson;
    final ShapeFragment owner;


    ShapesResponseCallback(ShapeFragment owner, p gson) {
        this.owner = owner;
        this.gson = gson;
    }

    @Override
    public void onResponse(Call<Q> call, Response<Q> response) {
        try {
            // An empty body is not treated as an error: loading is cleared and the spinner is
            // hidden, with no retry dialog.
            if (response.body() != null) {

                // The body string can be read only once, so it is kept in a local before parsing.
                String json = response.body().string();

                // The parsed config is stored globally before loadShapes runs, which it relies on.
                AdCache.shapeConfig = this.gson.a(json, ShapeConfig.class);
                this.owner.loadShapes();

            } else {
                this.owner.loadingShapes = false;
                this.owner.progressBar.setVisibility(View.GONE);

            }
        } catch (Exception ex) {
            // Parse or IO errors clear the loading flag first, so a later request is not blocked
            // even if the dialog fails to show.
            this.owner.loadingShapes = false;
            try {
                this.owner.progressBar.setVisibility(View.GONE);
                DialogUtils.showErrorDialog((Context) this.owner.hostActivity, "Shapes ", new DialogCallbacks.DialogCallback() {
                    public void onDialogCallback(boolean isConfirmed) {
                        // Confirming retries by setting the loading flag again and calling
                        // loadShapes; declining just hides the spinner.
                        if (isConfirmed) {
                            ShapesResponseCallback.this.owner.loadingShapes = true;
                            ShapesResponseCallback.this.owner.loadShapes();
                            ShapesResponseCallback.this.owner.progressBar.setVisibility(View.VISIBLE);
                            return;
                        }
                        ShapesResponseCallback.this.owner.progressBar.setVisibility(View.GONE);
                    }
                });
                ex.printStackTrace();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onFailure(Call<Q> call, Throwable t) {
        // A network failure gets the same retry dialog as a parse error.
        this.owner.loadingShapes = false;
        try {
            this.owner.progressBar.setVisibility(View.GONE);
            DialogUtils.showErrorDialog((Context) this.owner.hostActivity, "Shapes ", new DialogCallbacks.DialogCallback() {
                public void onDialogCallback(boolean isConfirmed) {
                    if (isConfirmed) {
                        ShapesResponseCallback.this.owner.loadingShapes = true;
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

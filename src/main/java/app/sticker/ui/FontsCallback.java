package app.sticker.ui;

import com.draronor.famousphotoframes.rest.model.FontConfig;

import d.e.c.p;
import app.utils.AdCache;
import app.utils.DialogUtils;
import app.utils.FileUtils;

import f.Q;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FontsCallback implements Callback<Q> {
    final TextEditorFragment owner;

    /**
     * gson parses the response body into FontConfig.
     */
    FontsCallback(TextEditorFragment owner, p gson) {
        this.owner = owner;
        this.gson = gson;
    }

    final p gson;

    @Override
    public void onFailure(Call<Q> call, Throwable t) {


        try {
            DialogUtils.showErrorDialog(
                    TextEditorFragment.activity, "Fonts ",
                    new FontsFailureDialogCallback(this));


            t.printStackTrace();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResponse(Call<Q> call, Response<Q> response) {
        try {
            if (response.body() != null) {
                String data = response.body().string();

                // The raw JSON is cached to a file only when it parses to a non-null config, and
                // only then does the asset copy start.
                AdCache.fontConfig = gson.a(data, FontConfig.class);
                if (AdCache.fontConfig != null) {

                    FileUtils.writeToFile(FileUtils.getFontsDataFile(TextEditorFragment.activity), data);
                    new TextEditorFragment.AssetCopyTask().execute();


                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            // Errors in reading, parsing or writing show a retry dialog. A null body does nothing
            // at all.
            DialogUtils.showErrorDialog(
                    TextEditorFragment.activity, "Fonts ",
                    new FontsErrorDialogCallback(this));
        }

    }
}

/*
 * Handles the Retrofit reply for the font configuration download. A readable body is parsed with
 * the given Gson into a FontConfig kept in AdCache. When that gives a config, the raw JSON is
 * saved to the fonts data file and TextEditorFragment's AssetCopyTask is started. A network
 * failure, or any exception while reading, parsing or saving, shows a "Fonts" dialog with a
 * failure or error callback built on this object.
 */
package app.sticker.ui;

import com.draronor.famousphotoframes.rest.model.FontConfig;

import com.google.gson.Gson;
import app.utils.AdCache;
import app.utils.DialogUtils;
import app.utils.FileUtils;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FontsCallback implements Callback<ResponseBody> {
    final TextEditorFragment owner;

    FontsCallback(TextEditorFragment owner, Gson gson) {
        this.owner = owner;
        this.gson = gson;
    }

    final Gson gson;

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {


        // If showing the dialog throws, the exception is swallowed and the stack trace of t is not
        // printed.
        try {
            DialogUtils.showDialog(
                    TextEditorFragment.activity, "Fonts ",
                    new FontsFailureDialogCallback(this));


            t.printStackTrace();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            // Retrofit gives a null body for unsuccessful responses, so those end here with no
            // dialog and no change.
            if (response.body() != null) {
                String data = response.body().string();

                // Gson returns null for an empty body, which skips the save and the copy task.
                // Malformed JSON throws and reaches the catch below.
                AdCache.fontConfig = gson.fromJson(data, FontConfig.class);
                if (AdCache.fontConfig != null) {

                    // The file gets the raw response text. If writing throws, AdCache.fontConfig
                    // stays set but the copy task is not started.
                    FileUtils.writeToFile(FileUtils.getFontsDataFile(TextEditorFragment.activity), data);
                    new TextEditorFragment.AssetCopyTask().execute();


                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.showDialog(
                    TextEditorFragment.activity, "Fonts ",
                    new FontsErrorDialogCallback(this));
        }

    }
}

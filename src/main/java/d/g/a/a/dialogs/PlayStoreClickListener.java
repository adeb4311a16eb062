package d.g.a.a.dialogs;

import android.view.View;

import app.utils.AdClickHandler;

/**
 * The Play icon of the rate panel: opens this app's store page and marks the app as rated, so
 * the panel is not offered again.
 */
class PlayStoreClickListener implements View.OnClickListener {

    final ExitAppDialog exitAppDialog;

    PlayStoreClickListener(ExitAppDialog exitAppDialog) {
        this.exitAppDialog = exitAppDialog;
    }

    @Override
    public void onClick(View view) {
        // apply() updates the in-memory value at once, so the flag holds even if opening the store
        // sends the user away from this activity.
        Prefs.putBoolean(exitAppDialog.activity, "rated_app", true);
        AdClickHandler.openLink(exitAppDialog.activity, exitAppDialog.activity.getPackageName());
    }
}

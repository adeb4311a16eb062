package d.g.a.a.dialogs;

import android.app.Activity;

/**
 * Buttons of the exit dialog: the positive one closes every screen of the app and ends the
 * process, as the start screen does; the negative one only closes the dialog.
 */
public class ExitCallback {

    final ExitAppDialog exitAppDialog;
    final Activity activity;

    public ExitCallback(ExitAppDialog exitAppDialog, Activity activity) {
        this.exitAppDialog = exitAppDialog;
        this.activity = activity;
    }

    public void onPositive(ExitDialog dialog) {
        activity.finishAffinity();
        System.exit(0);
    }

    public void onNegative(ExitDialog dialog) {
        dialog.dismiss();
    }
}

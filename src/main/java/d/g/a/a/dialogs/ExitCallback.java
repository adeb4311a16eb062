package d.g.a.a.dialogs;

import android.app.Activity;
import android.content.Intent;

import com.draronor.famousphotoframes.activity.ExitActivity;

/**
 * Buttons of the exit dialog: the positive one goes on to the exit screen, whose OK ends the app;
 * the negative one only closes the dialog.
 */
public class ExitCallback {

    final ExitAppDialog exitAppDialog;
    final Activity activity;

    public ExitCallback(ExitAppDialog exitAppDialog, Activity activity) {
        this.exitAppDialog = exitAppDialog;
        this.activity = activity;
    }

    public void onPositive(ExitDialog dialog) {
        // Opens the exit screen. This method does not dismiss the dialog itself.
        activity.startActivity(new Intent(activity, ExitActivity.class));
    }

    public void onNegative(ExitDialog dialog) {
        // Only the dialog closes. The current activity stays.
        dialog.dismiss();
    }
}

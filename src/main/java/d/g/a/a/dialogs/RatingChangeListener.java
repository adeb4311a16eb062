package d.g.a.a.dialogs;

import android.widget.RatingBar;

import app.utils.AdClickHandler;

/**
 * Stars of the rate panel: four or five open the store page and mark the app as rated; fewer
 * start the exit counter, so later exits show the promoted app instead of the panel.
 */
class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    final ExitAppDialog exitAppDialog;

    RatingChangeListener(ExitAppDialog exitAppDialog) {
        this.exitAppDialog = exitAppDialog;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Only a user's change counts. Ratings set from code, such as restoring the bar, must not
        // open the store or touch the counter.
        if (!fromUser) {
            return;
        }
        // Ratings are floats, so with half steps 3.5 still counts as low.
        if (rating >= 4) {
            Prefs.putBoolean(exitAppDialog.activity, "rated_app", true);
            AdClickHandler.openLink(exitAppDialog.activity, exitAppDialog.activity.getPackageName());
        } else {
            // Sets the counter to 1 rather than adding to it, so repeated low ratings leave it at
            // 1. rated_app is left unchanged.
            Prefs.putInt(exitAppDialog.activity, "open_exit_app_rating", 1);
        }
    }
}

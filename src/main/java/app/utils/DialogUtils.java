package app.utils;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * The app's two dialogs: a notice that some content could not be loaded, and a Yes/No question.
 * Each button passes its answer to the callback.
 */
public final class DialogUtils {

    private DialogUtils() {
    }

    /** Notice for a content kind (e.g. "Frames ") that could not be loaded. */
    public static void showDialog(Context context, String title, DialogCallbacks.ConfirmListener callback) {
        // The title is trimmed, so a padded kind name like "Frames " reads "Frames could not be
        // loaded. …".
        new AlertDialog.Builder(context)
                .setTitle(title.trim())
                .setMessage(title.trim() + " could not be loaded. Please check your internet connection and try again.")
                .setPositiveButton("OK", (dialog, which) -> callback.onDialogCallback(true))
                .setNegativeButton("Cancel", (dialog, which) -> callback.onDialogCallback(false))
                .setOnCancelListener(dialog -> dismissed(callback))
                .show();
    }

    /** Yes/No question. */
    public static void showConfirmDialog(Context context, String question, DialogCallbacks.ConfirmListener callback) {
        // No title; the question is the whole message.
        new AlertDialog.Builder(context)
                .setMessage(question)
                .setPositiveButton("Yes", (dialog, which) -> callback.onDialogCallback(true))
                .setNegativeButton("No", (dialog, which) -> callback.onDialogCallback(false))
                .setOnCancelListener(dialog -> dismissed(callback))
                .show();
    }

    private static void dismissed(DialogCallbacks.ConfirmListener callback) {
        // A plain ConfirmListener hears nothing on cancel. Only a DialogCallback gets onDismiss.
        if (callback instanceof DialogCallbacks.DialogCallback) {
            ((DialogCallbacks.DialogCallback) callback).onDismiss();
        }
    }
}

package app.utils;

/**
 * The answer of a dialog shown by {@link DialogUtils}. Positive = confirm, negative = cancel,
 * closed without a button = dismiss.
 */
public final class DialogCallbacks {

    private DialogCallbacks() {
    }

    /** The answer as one flag: true for the positive button, false for the negative one. */
    public interface ConfirmListener {
        void onDialogCallback(boolean positive);
    }

    /**
     * The dialog callback: implement the buttons needed, the rest do nothing. The flag form calls
     * onConfirm or onCancel unless it is overridden itself.
     */
    public interface DialogCallback extends ConfirmListener {
        default void onConfirm() {
        }

        default void onCancel() {
        }

        /**
         * Called only when the dialog is cancelled without a button, and only for DialogCallback
         * implementers.
         */
        default void onDismiss() {
        }

        /**
         * Overriding this replaces the routing, and then onConfirm and onCancel are never called
         * from here.
         */
        @Override
        default void onDialogCallback(boolean positive) {
            if (positive) {
                onConfirm();
            } else {
                onCancel();
            }
        }
    }
}

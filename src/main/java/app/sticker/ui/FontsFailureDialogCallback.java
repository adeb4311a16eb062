package app.sticker.ui;

import android.view.View;

import com.draronor.famousphotoframes.vq1.R;

import app.utils.DialogCallbacks;

/**
 * "Fonts could not be loaded" dialog shown when the font list request failed: Retry asks for the list
 * again the way the "Get fonts" button does; Cancel just closes the dialog.
 */
class FontsFailureDialogCallback implements DialogCallbacks.DialogCallback {
    final FontsCallback callback;

    FontsFailureDialogCallback(FontsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // getView is null once the fragment's view is gone, and Retry then does nothing.
        View view = callback.owner.getView();
        if (view != null) {
            // Clicking the button reuses its handler, so a retry takes the same path as the first
            // request.
            view.findViewById(R.id.buttonGetData).performClick();
        }
    }
}

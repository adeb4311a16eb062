package app.sticker.ui;

import android.view.View;

import com.draronor.famousphotoframes.vq1.R;

import app.utils.DialogCallbacks;

/**
 * "Shapes could not be loaded" dialog of ShapeFragment: Retry asks for the list again the way
 * the More button does; Cancel just closes the dialog.
 */
class ShapesEmptyDialogCallback implements DialogCallbacks.DialogCallback {
    final ShapeFragment fragment;

    ShapesEmptyDialogCallback(ShapeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        View view = fragment.getView();
        // The dialog can outlive the fragment's view. Without a view the retry is dropped instead
        // of failing, and with one it reuses the More button's click path.
        if (view != null) {
            view.findViewById(R.id.moreShapeView).performClick();
        }
    }
}

package app.sticker.ui;

import android.view.ViewTreeObserver;

/**
 * Builds the shadow tab's tick labels after the first layout pass, when the label row has its
 * width, and then stops listening.
 */
class TickLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TextEditorFragment owner;

    TickLayoutListener(TextEditorFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        // Removed before building, so later layout passes on the label row do not build the labels
        // again.
        owner.tickMarkLabelsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // Runs once per registration, after the row has a measured width.
        owner.createTickLabels();
    }
}

package com.draronor.famousphotoframes.activity;

// Runnable to make the done layout clickable again
class ClickableResetRunnable implements Runnable {

    final PencilSketchActivity activity;


    ClickableResetRunnable(PencilSketchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Restores clicks on doneLayout after they were turned off for a delayed step.
        activity.doneLayout.setClickable(true);
    }
}

package app.gesture;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows the first two fingers on a view and reports a pinch to its listener: the focus (the
 * midpoint), the span vector between the fingers and the scale factor. The factor and the span
 * are measured against the values kept when onScale last returned true (or when the pinch began),
 * so a listener that returns false gets them relative to the start of the pinch.
 */
public class MultiTouchDetector {

    public abstract static class GestureListener {
        public abstract boolean onScaleBegin(View view, MultiTouchDetector detector);

        public abstract boolean onScale(View view, MultiTouchDetector detector);
    }

    private final GestureListener listener;
    private boolean inProgress;
    private float focusX;
    private float focusY;
    /**
     * previousSpan is the baseline for getScaleFactor; currentSpan is overwritten on every
     * successful read.
     */
    private final AngleTracker previousSpan = new AngleTracker();
    private final AngleTracker currentSpan = new AngleTracker();

    public MultiTouchDetector(GestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The pair of fingers changes: the pinch restarts with the fingers still down.
                this.inProgress = false;
                // On ACTION_POINTER_UP the lifting finger is still in the event, so its index is
                // skipped and the remaining pair is read; -1 skips nothing.
                int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
                if (this.read(event, skip)) {
                    // A new pair starts from factor 1, so the first onScale is measured from these
                    // fingers.
                    this.previousSpan.set(this.currentSpan);
                    // Only a listener returning true here gets ACTION_MOVE updates.
                    this.inProgress = this.listener.onScaleBegin(view, this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With fewer than two pointers, read returns false and onScale is not called.
                if (this.inProgress && this.read(event, -1) && this.listener.onScale(view, this)) {
                    // Only accepted steps move the baseline, so a refused step accumulates into
                    // the next one.
                    this.previousSpan.set(this.currentSpan);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.inProgress = false;
                break;
        }
        // Every event is consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Reads focus and span from the first two pointers other than {@code skip}; false if there
     * are fewer than two.
     */
    private boolean read(MotionEvent event, int skip) {
        int first = -1;
        int second = -1;
        // Stops once two pointers are found; any further fingers are ignored.
        for (int i = 0; i < event.getPointerCount() && second < 0; i++) {
            if (i == skip)
                continue;
            if (first < 0)
                first = i;
            else
                second = i;
        }
        if (second < 0)
            return false;
        float x0 = event.getX(first);
        float y0 = event.getY(first);
        float x1 = event.getX(second);
        float y1 = event.getY(second);
        this.focusX = (x0 + x1) / 2;
        this.focusY = (y0 + y1) / 2;
        this.currentSpan.set(x1 - x0, y1 - y0);
        return true;
    }

    public boolean isInProgress() {
        return this.inProgress;
    }

    public float getFocusX() {
        return this.focusX;
    }

    public float getFocusY() {
        return this.focusY;
    }

    /**
     * This is the detector's own object and is overwritten by later events.
     */
    public AngleTracker getCurrentSpanVector() {
        return this.currentSpan;
    }

    public float getScaleFactor() {
        float previous = this.previousSpan.length();
        // A zero baseline span, from two fingers at one point, gives 1 instead of dividing by
        // zero. For example, a span going from 100 to 150 gives 1.5.
        return previous > 0 ? this.currentSpan.length() / previous : 1.0f;
    }
}

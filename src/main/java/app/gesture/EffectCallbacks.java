/*
 * Each touch event passing through the RecyclerView is fed to a GestureDetector; on the event the
 * detector reports as a single tap up over a row, the row's adapter position goes to the listener.
 */
package app.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap on a RecyclerView row as the row's adapter position. Touches are never
 * intercepted, so the rows keep scrolling and their own clicks.
 */
public class EffectCallbacks implements RecyclerView.OnItemTouchListener {

    public interface EffectItemListener {
        void onItemSelected(int position);
    }

    private final EffectItemListener listener;
    private final GestureDetector tapDetector;

    public EffectCallbacks(Context context, EffectItemListener listener) {
        this.listener = listener;
        // Only onSingleTapUp reports handled, so the detector returns true just for the up event
        // that ends a tap; scrolls and flings return false.
        this.tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child != null && this.tapDetector.onTouchEvent(event)) {
            int position = recyclerView.getChildAdapterPosition(child);
            // NO_POSITION comes back for a row whose adapter data is changing, such as one removed
            // but still animating out; such taps are dropped.
            if (position != RecyclerView.NO_POSITION) {
                this.listener.onItemSelected(position);
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}

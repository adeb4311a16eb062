/*
 * Turns touches on a view into changes of that view's translation, scale and rotation properties.
 * Every event is first handed to a MultiTouchDetector, whose ScaleRotateGestureListener turns each
 * scale step into a TransformInfo and applies it through transformView. transformView moves the
 * pivot, translates, clamps the scale and wraps the rotation. When moving is allowed, onTouch also
 * drags the view with one pointer, tracked by activePointerId and the down position in lastTouchX
 * and lastTouchY, but only while no multi-touch gesture is in progress. The ImageView constructor
 * also dims that image for the length of a touch.
 */
package app.gesture;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.draronor.famousphotoframes.activity.ImageEditingActivity;

public class TransformTouchListener implements View.OnTouchListener {


    public interface OnTouchDownListener {
        void onTouchDown();
    }

    /**
     * Carries one gesture step from onScale to transformView: the pivot, the translation delta,
     * the scale multiplier, the rotation delta added to the view's rotation, and the scale bounds
     * to clamp against.
     */
    private final class TransformInfo {
        private float deltaX;
        private float deltaY;
        private float deltaScale;
        private float deltaAngle;
        private float minimumScale;
        private float maximumScale;
        private float pivotX;
        private float pivotY;

        final float getDeltaX() {
            return this.deltaX;
        }
        public final void setDeltaX(float value) {
            this.deltaX = value;
        }

        final float getDeltaY() {
            return this.deltaY;
        }
        public final void setDeltaY(float value) {
            this.deltaY = value;
        }

        final float getScale() {
            return this.deltaScale;
        }
        public final void setScale(float value) {
            this.deltaScale = value;
        }

        final float getRotation() {
            return this.deltaAngle;
        }
        public final void setRotation(float value) {
            this.deltaAngle = value;
        }

        final float getMinScale() {
            return this.minimumScale;
        }
        public final void setMinScale(float value) {
            this.minimumScale = value;
        }

        final float getMaxScale() {
            return this.maximumScale;
        }
        public final void setMaxScale(float value) {
            this.maximumScale = value;
        }

        final float getPivotX() {
            return this.pivotX;
        }
        public final void setPivotX(float value) {
            this.pivotX = value;
        }

        final float getPivotY() {
            return this.pivotY;
        }
        public final void setPivotY(float value) {
            this.pivotY = value;
        }

    }

    /**
     * Scale bounds copied into every TransformInfo; the ImageView constructor lowers the minimum
     * to 0, so that image can shrink toward zero while growth still stops at 10.
     */
    private float minScale = 0.5f;
    private float maxScale = 10.0f;
    /**
     * -1 means no pointer is driving a drag; it is set on ACTION_DOWN, cleared on up and cancel,
     * and handed to another pointer on ACTION_POINTER_UP.
     */
    private int activePointerId = -1;
    public interface TransformCallback {
    }

    private ImageView imageView;
    private MultiTouchDetector detector;
    private float lastTouchX;
    private float lastTouchY;
    /**
     * True only with the ImageView constructor: the image goes to half alpha while touched and
     * back to full on up or cancel.
     */
    private boolean dimOnTouch;
    private OnTouchDownListener onTouchDownListener;
    private TransformCallback listener;
    /**
     * Each flag gates one kind of change: with a flag off, onScale passes a neutral value (factor
     * 1, angle 0, delta 0), and canMove being off also stops one-finger dragging in onTouch.
     */
    private boolean canScale;
    private boolean canRotate;
    private boolean canMove;

    public TransformTouchListener(boolean canRotate, boolean canMove, boolean canScale, TransformCallback listener) {
        this.canRotate = canRotate;
        this.canScale = canScale;
        this.canMove = canMove;
        this.detector = new MultiTouchDetector(new ScaleRotateGestureListener());
        if (canRotate)
            this.listener = listener;
    }

    public TransformTouchListener(boolean canRotate, boolean canMove, boolean canScale, ImageView imageView) {
        this.minScale = 0.0f;
        this.canRotate = canRotate;
        this.canScale = canScale;
        this.canMove = canMove;
        this.imageView = imageView;
        this.detector = new MultiTouchDetector(new ScaleRotateGestureListener());
        this.dimOnTouch = true;
    }

    /**
     * Wraps the sum of two angles back into -180..180 by one turn: 190 becomes -170 and -200
     * becomes 160. A value more than a full turn out of range is shifted only once.
     */
    private final float normalizeAngle(float angle) {
        if (angle > (float) 180)
            angle -= 360.0f;
        else if ((float) -180 > angle)
            angle += 360.0f;
        return angle;
    }

    private float getMinScale() {
        return this.minScale;
    }

    private boolean canRotate() {
        return this.canRotate;
    }

    private boolean canScale() {
        return this.canScale;
    }

    private boolean canMove() {
        return this.canMove;
    }

    private float getMaxScale() {
        return this.maxScale;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // The detector sees every event even when moving is off, so pinch and twist still work on
        // a view that cannot be dragged.
        this.detector.onTouchEvent(v, event);
        if (this.canMove) {
            int action = event.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    if (this.onTouchDownListener != null) {
                        this.onTouchDownListener.onTouchDown();
                    }
                    // The down point is stored in the view's own coordinates and is not updated on
                    // move: because the view follows the finger, the finger's local offset from
                    // this point is the distance still to move.
                    this.lastTouchX = event.getX();
                    this.lastTouchY = event.getY();
                    this.activePointerId = event.getPointerId(0);
                    if (this.dimOnTouch) {
                        if (this.imageView != null) {
                            this.imageView.setAlpha(0.5f);
                        }

                        // Hides the editor's panels through the activity's static instance, except
                        // while blur editing is on.
                        if(!ImageEditingActivity.isBlurEnabled)
                        ImageEditingActivity.instance.hideAllPanels();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    this.activePointerId = -1;
                    if (this.dimOnTouch && this.imageView != null) {
                        this.imageView.setAlpha(1.0f);
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // findPointerIndex gives -1 once the tracked pointer is no longer in the
                    // event, and such a move is ignored.
                    int index = event.findPointerIndex(this.activePointerId);
                    if (index != -1) {
                        float x = event.getX(index);
                        float y = event.getY(index);
                        // During a pinch the gesture listener already translates by the focus
                        // point, so the one-finger drag is skipped to avoid moving the view twice.
                        if (!this.detector.isInProgress()) {
                            this.translateView(v, x - this.lastTouchX, y - this.lastTouchY);
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    this.activePointerId = -1;
                    if (this.dimOnTouch && this.imageView != null) {
                        this.imageView.setAlpha(1.0f);
                    }
                    // falls through
                case MotionEvent.ACTION_POINTER_UP:
                    index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    // the tracked pointer went up: continue with the other one
                    if (event.getPointerId(index) == activePointerId) {
                        // Picks index 1 when pointer 0 lifted, otherwise 0; with three fingers
                        // down and index 2 lifting, index 0 takes over. Resetting lastTouchX/Y to
                        // the new pointer keeps the view from jumping by the distance between the
                        // two fingers.
                        index = index == 0 ? 1 : 0;
                        this.lastTouchX = event.getX(index);
                        this.lastTouchY = event.getY(index);
                        this.activePointerId = event.getPointerId(index);
                    }

            }
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }

    /**
     * Changes the pivot without moving the view on screen. Scale and rotation act around the
     * pivot, so the local origin is mapped before and after the change and the translation is
     * corrected by the difference. Example: at scale 2 with translation 0, moving the pivot from 0
     * to 50 maps the origin from 0 to -50, so translation X becomes 50 and the origin stays at 0.
     */
    private void movePivot(View view, float x, float y) {
        if (view.getPivotX() != x || view.getPivotY() != y) {
            float[] oldCoords = new float[]{0.0f, 0.0f};
            view.getMatrix().mapPoints(oldCoords);
            view.setPivotX(x);
            view.setPivotY(y);
            float[] newCoords = new float[]{0.0f, 0.0f};
            view.getMatrix().mapPoints(newCoords);
            float dy = newCoords[1] - oldCoords[1];
            view.setTranslationX(view.getTranslationX() - (newCoords[0] - oldCoords[0]));
            view.setTranslationY(view.getTranslationY() - dy);
        }
    }

    /**
     * The pivot is moved first so the new scale and rotation turn about the gesture's start point,
     * and the translation is mapped through the matrix before they take effect.
     */
    private void transformView(View view, TransformInfo info) {
        this.movePivot(view, info.getPivotX(), info.getPivotY());
        this.translateView(view, info.getDeltaX(), info.getDeltaY());
        // Scale is multiplied, then clamped: at scale 8 a factor of 1.5 gives 12, stored as the
        // maximum 10; at 0.6 a factor of 0.5 gives 0.3, stored as the default minimum 0.5. X and Y
        // always get the same value.
        float clampedScale = Math.max(info.getMinScale(), Math.min(info.getMaxScale(), view.getScaleX() * info.getScale()));
        view.setScaleX(clampedScale);
        view.setScaleY(clampedScale);
        view.setRotation(this.normalizeAngle(view.getRotation() + info.getRotation()));
    }

    /**
     * Turns a delta in the view's local coordinates into one in the parent's: mapVectors applies
     * the matrix's scale and rotation but not its translation, writing into the same array. At
     * scale 2, a local move of 10 pixels adds 20 to the translation.
     */
    private void translateView(View view, float dx, float dy) {
        float[] vector = new float[]{dx, dy};
        float[] mapped = vector;
        view.getMatrix().mapVectors(mapped);
        view.setTranslationX(view.getTranslationX() + mapped[0]);
        view.setTranslationY(view.getTranslationY() + mapped[1]);
    }

    /**
     * Receives the detector's scale callbacks: onScaleBegin stores the focus point and the span
     * vector that later angles are measured from, and onScale builds a TransformInfo from the
     * values the can* flags allow and applies it.
     */
    private final class ScaleRotateGestureListener extends MultiTouchDetector.GestureListener {
        private final AngleTracker matrix = new AngleTracker();
        private float startX;
        private float startY;

        @Override
        public boolean onScaleBegin(View view, MultiTouchDetector detector) {
            // The start focus is kept for the whole gesture; it is both the pivot and the origin
            // of the translation delta in onScale.
            this.startX = detector.getFocusX();
            this.startY = detector.getFocusY();
            this.matrix.set(detector.getCurrentSpanVector());
            return true;

        }

        @Override
        public boolean onScale(View view, MultiTouchDetector detector) {
            // AngleTracker measures the angle from the span vector stored at the start of the
            // gesture to the current one; with rotation off it is 0, which leaves the view's
            // rotation unchanged.
            float angle = canRotate() ? AngleTracker.getAngle(this.matrix, detector.getCurrentSpanVector()) : 0.0F;
            TransformInfo info = new TransformInfo();
            info.setScale(canScale() ? detector.getScaleFactor() : 1.0F);
            info.setRotation(angle);
            info.setDeltaX(canMove() ? detector.getFocusX() - this.startX : 0.0F);
            info.setDeltaY(canMove() ? detector.getFocusY() - this.startY : 0.0F);
            info.setPivotX(this.startX);
            info.setPivotY(this.startY);
            info.setMinScale(getMinScale());
            info.setMaxScale(getMaxScale());
            transformView(view, info);
            return false;
        }
    }

}

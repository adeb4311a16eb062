package com.draronor.famousphotoframes.vq1.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The editor's canvas: its children are the picture layers, and the stickers are drawn over them.
 * A touch on a sticker selects it (it is taken from the children); one finger then moves it, two
 * fingers scale and rotate it. A touch elsewhere closes the selected sticker and goes on to the
 * children. A tap on a sticker selects it, a tap on the already selected sticker also asks for it
 * to be edited (onTextStickerSelected). createBitmap() renders all of it without the selection box.
 */
public class StickerView extends FrameLayout {

    public interface StickerListener {
        void onStickerClosed(Sticker sticker);

        void onStickerDeleted(Sticker sticker);

        void onStickerDown(Sticker sticker);

        void onStickerFlipped(Sticker sticker);

        void onStickerMoved(Sticker sticker);

        void onStickerRotated(Sticker sticker);

        void onStickerSelected(Sticker sticker);

        void onStickerUp(Sticker sticker);

        void onTextStickerSelected(Sticker sticker);
    }

    private final ArrayList<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * How far a single finger must move before a touch counts as a drag and not a tap.
     */
    private final int touchSlop;
    private Sticker handlingSticker;
    private StickerListener listener;
    private boolean locked;
    private boolean showBorder = true;
    private boolean constrained;
    private boolean bringToFront = true;
    /**
     * Whether the touched sticker was already selected at ACTION_DOWN. A tap on it then also asks
     * for editing.
     */
    private boolean wasHandling;
    private boolean gesture;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    /**
     * This is 0 while one finger is down, so scaling starts only from the second two-finger event.
     */
    private float lastSpan;
    private float lastAngle;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(Color.WHITE);
        // 2dp, so the box looks the same on any screen. For example, density 3 gives a 6 px
        // stroke.
        this.borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @param locked stickers ignore touches
     * @param showBorder the selected sticker has a box drawn around it
     * @param constrained a sticker's centre stays inside the view
     * @param bringToFront a touched sticker is drawn above the others
     */
    public void configure(Context context, boolean locked, boolean showBorder, boolean constrained, boolean bringToFront) {
        this.locked = locked;
        this.showBorder = showBorder;
        this.constrained = constrained;
        this.bringToFront = bringToFront;
    }

    public void setOnStickerOperationListener(StickerListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the sticker at the centre, scaled to half of the view, and selects it.
     */
    public void addSticker(Sticker sticker) {
        // The view must be laid out first, since a size of 0 gives scale 0. For example, a 400x200
        // sticker in a 1000x800 view gets min(2.5, 4)/2 = 1.25.
        float scale = Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()) / 2;
        sticker.matrix.setScale(scale, scale);
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        // Added last, so it is drawn on top and hit-tested first. It is selected without any
        // listener call.
        this.stickers.add(sticker);
        this.handlingSticker = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        this.stickers.clear();
        this.handlingSticker = null;
        invalidate();
    }

    public Sticker getHandlingSticker() {
        return this.handlingSticker;
    }

    public void setHandlingSticker(Sticker sticker) {
        this.handlingSticker = sticker;
        invalidate();
    }

    /**
     * The view as shown, children and stickers, without the selection box; null if it cannot be
     * made.
     */
    public Bitmap createBitmap() {
        Sticker selected = this.handlingSticker;
        // The selection is cleared only for this draw, so the box is left out. The finally block
        // restores it even when drawing fails.
        this.handlingSticker = null;
        try {
            // ARGB_8888 takes 4 bytes per pixel, so 1080x1080 is about 4.7 MB. A view of size 0
            // also ends in null.
            Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        } finally {
            this.handlingSticker = selected;
        }
    }

    private Sticker findSticker(float x, float y) {
        // Searching from last to first means the topmost sticker wins where stickers overlap.
        for (int i = this.stickers.size() - 1; i >= 0; i--) {
            if (this.stickers.get(i).contains(x, y))
                return this.stickers.get(i);
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the stickers always appear over the picture layers.
        super.dispatchDraw(canvas);
        for (Sticker sticker : this.stickers)
            sticker.draw(canvas);
        if (this.showBorder && this.handlingSticker != null) {
            Sticker sticker = this.handlingSticker;
            float[] box = {0, 0, sticker.getWidth(), 0, sticker.getWidth(), sticker.getHeight(), 0, sticker.getHeight()};
            sticker.matrix.mapPoints(box);
            // (i + 2) % 8 wraps the last corner back to the first, which closes the outline.
            for (int i = 0; i < 8; i += 2)
                canvas.drawLine(box[i], box[i + 1], box[(i + 2) % 8], box[(i + 3) % 8], this.borderPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is examined. Once the touch is taken, the rest of the gesture comes to
        // onTouchEvent.
        if (this.locked || event.getActionMasked() != MotionEvent.ACTION_DOWN)
            return false;
        if (this.findSticker(event.getX(), event.getY()) != null)
            return true;
        // a touch beside the stickers closes the selected one and goes on to the layers
        Sticker closed = this.handlingSticker;
        if (closed != null) {
            this.setHandlingSticker(null);
            if (this.listener != null)
                this.listener.onStickerClosed(closed);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.locked)
            return false;
        float x = event.getX(0);
        float y = event.getY(0);
        float span = 0;
        float angle = 0;
        // With two fingers, x and y become their midpoint. For example, (0,0) and (30,40) give
        // (15,20), span 50.
        if (event.getPointerCount() > 1) {
            float dx = event.getX(1) - x;
            float dy = event.getY(1) - y;
            x += dx / 2;
            y += dy / 2;
            span = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }
        Sticker sticker = this.handlingSticker;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                sticker = this.findSticker(x, y);
                // Returning false on ACTION_DOWN means no further events of this touch arrive
                // here.
                if (sticker == null)
                    return false;
                this.wasHandling = sticker == this.handlingSticker;
                this.handlingSticker = sticker;
                if (this.bringToFront) {
                    this.stickers.remove(sticker);
                    this.stickers.add(sticker);
                }
                this.gesture = false;
                this.downX = x;
                this.downY = y;
                if (this.listener != null)
                    this.listener.onStickerDown(sticker);
                break;
            case MotionEvent.ACTION_MOVE:
                if (sticker == null)
                    break;
                // Within the touch slop nothing moves and lastX/lastY keep the down point, so
                // passing the slop applies the whole distance at once.
                if (!this.gesture && span == 0 && Math.hypot(x - this.downX, y - this.downY) < this.touchSlop)
                    return true;
                this.gesture = true;
                sticker.matrix.postTranslate(x - this.lastX, y - this.lastY);
                // Scales only when this event and the previous one both have two fingers. For
                // example, span 60 after 50 scales by 1.2.
                if (span > 0 && this.lastSpan > 0) {
                    sticker.matrix.postScale(span / this.lastSpan, span / this.lastSpan, x, y);
                    sticker.matrix.postRotate(angle - this.lastAngle, x, y);
                }
                if (this.constrained)
                    this.keepInside(sticker);
                if (this.listener != null) {
                    // Any two-finger move is reported as a rotation, even with no change of angle.
                    if (span > 0)
                        this.listener.onStickerRotated(sticker);
                    else
                        this.listener.onStickerMoved(sticker);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left down goes on moving the sticker from where it is
                int index = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(index);
                y = event.getY(index);
                // The next MOVE then starts from the remaining finger, with no jump and no
                // scaling.
                span = 0;
                break;
            case MotionEvent.ACTION_UP:
                if (sticker == null)
                    break;
                if (this.listener != null) {
                    this.listener.onStickerUp(sticker);
                    // A touch without a gesture is a tap: it selects the sticker, and on an
                    // already selected sticker it also asks for editing.
                    if (!this.gesture) {
                        this.listener.onStickerSelected(sticker);
                        if (this.wasHandling)
                            this.listener.onTextStickerSelected(sticker);
                    }
                }
                break;
        }
        // Stored after every event, DOWN included, so each MOVE applies only the change since the
        // last one.
        this.lastX = x;
        this.lastY = y;
        this.lastSpan = span;
        this.lastAngle = angle;
        invalidate();
        return true;
    }

    private void keepInside(Sticker sticker) {
        // Only the centre is kept inside the view. Most of the box may still lie outside it.
        float[] centre = {sticker.getWidth() / 2f, sticker.getHeight() / 2f};
        sticker.matrix.mapPoints(centre);
        // Clamps the centre into [0, width]. For example, a centre at x = -30 moves right by 30.
        float dx = Math.max(0, Math.min(getWidth(), centre[0])) - centre[0];
        float dy = Math.max(0, Math.min(getHeight(), centre[1])) - centre[1];
        sticker.matrix.postTranslate(dx, dy);
    }
}

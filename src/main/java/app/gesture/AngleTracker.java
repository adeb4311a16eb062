package app.gesture;

import android.graphics.PointF;

/**
 * A vector between two fingers. getAngle gives the turn from one such vector to another.
 */
public class AngleTracker extends PointF {

    /**
     * The angle in degrees from {@code from} to {@code to}, positive clockwise on screen.
     */
    public static float getAngle(AngleTracker from, AngleTracker to) {
        // The result is not wrapped to ±180. From 170° to -170° gives -340 rather than 20.
        return (float) Math.toDegrees(Math.atan2(to.y, to.x) - Math.atan2(from.y, from.x));
    }
}

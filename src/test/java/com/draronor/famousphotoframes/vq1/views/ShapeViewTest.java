/*
 * Checks that ShapeView, given a red photo, an alpha mask of a centred square and an empty frame,
 * produces a result that keeps the photo unchanged inside the mask. Outside the mask it must show
 * an opaque grey copy. The view is laid out at 100 by 100 before getResultBitmap is read.
 */
package com.draronor.famousphotoframes.vq1.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeViewTest {

    @Test
    public void photoShowsInsideTheMaskAndGreyCopyOutside() {
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // the shape: an opaque square 25..75 on transparency
        Bitmap shape = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Paint opaque = new Paint();
        opaque.setColor(Color.BLACK);
        // drawRect covers from 25 up to but not including 75, so (50, 50) falls inside the square
        // and (10, 10) falls outside it.
        new Canvas(shape).drawRect(25, 25, 75, 75, opaque);
        Bitmap frame = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // the grey paint the B&W screen gives
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps each colour to a grey whose red, green and blue channels are equal.
        // Pure red becomes a dark grey that is still not zero.
        matrix.setSaturation(0);
        Paint grey = new Paint();
        grey.setColorFilter(new ColorMatrixColorFilter(matrix));

        ShapeView view = new ShapeView(RuntimeEnvironment.getApplication());
        // extractAlpha keeps only the shape's alpha channel, which is the form the mask is passed
        // in here.
        view.setup(photo, shape.extractAlpha(), frame, photo, grey);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);

        Bitmap result = view.getResultBitmap();
        assertEquals(Color.RED, result.getPixel(50, 50));
        int outside = result.getPixel(10, 10);
        // Outside the mask the pixel must be opaque, have equal channels and not be black, as a
        // greyed copy of the red photo would be.
        assertEquals(255, Color.alpha(outside));
        assertEquals(Color.red(outside), Color.green(outside));
        assertEquals(Color.red(outside), Color.blue(outside));
        assertTrue(Color.red(outside) > 0);
    }
}

package lib.photo.editor.core.common;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Ink drawing: the pencil lines of PaintSevenEffect inked in black on white paper; light pencil
 * marks are dropped and the rest turn black, with a short soft ramp between so lines are not jagged.
 */
public class PaintFourEffect {
    /** Sketch values at or above this stay paper white. */
    private static final int PAPER = 235;
    /** Sketch values at or below this are full ink. */
    private static final int INK = 205;

    public PaintFourEffect(Context context) {
    }

    public Bitmap apply(Bitmap source) {
        Bitmap sketch = new PaintSevenEffect().apply(source);
        int w = sketch.getWidth();
        int h = sketch.getHeight();
        int[] pixels = new int[w * h];
        sketch.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // The sketch is grey, so the blue byte alone is its tone.
            int s = pixels[i] & 0xFF;
            // Between INK and PAPER the value ramps linearly over 30 steps. For example, s = 220
            // gives 15·255/30 = 127.
            int v = s >= PAPER ? 255 : (s <= INK ? 0 : (s - INK) * 255 / (PAPER - INK));
            pixels[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
        }
        sketch.setPixels(pixels, 0, w, 0, 0, w, h);
        return sketch;
    }
}

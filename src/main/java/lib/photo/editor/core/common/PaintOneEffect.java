package lib.photo.editor.core.common;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Hatched pencil: the pencil sketch of PaintSevenEffect with diagonal hatching laid over the darker
 * parts of the photo, and cross-hatching over the darkest. Grey, like a graphite drawing.
 */
public class PaintOneEffect {
    private final int spacing;

    public PaintOneEffect(Context context) {
        // About 4 dp between hatch lines, so the strokes look the same on every screen.
        spacing = Math.max(3, Math.round(4 * context.getResources().getDisplayMetrics().density));
    }

    public Bitmap apply(Bitmap source) {
        Bitmap sketch = new PaintSevenEffect().apply(source);
        // The sketch has the source's size, so one width and index serve both arrays.
        int w = source.getWidth();
        int h = source.getHeight();
        int[] tone = new int[w * h];
        int[] pixels = new int[w * h];
        source.getPixels(tone, 0, w, 0, 0, w, h);
        sketch.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x;
                int t = PaintSevenEffect.grey(tone[i]);
                int v = pixels[i] & 0xFF;
                // Fixed x+y picks pixels along one diagonal, so every spacing-th diagonal is a
                // hatch line. It darkens to 100/255 at black and to about 184/255 just under 170.
                if (t < 170 && (x + y) % spacing == 0) {
                    v = v * (100 + t / 2) / 255;
                }
                // x−y can be negative. Java's % then gives a negative or zero result, but it is 0
                // exactly on multiples of spacing, so the cross lines stay evenly spaced. They
                // darken by a further 60/255 at black.
                if (t < 85 && (x - y) % spacing == 0) {
                    v = v * (60 + t) / 255;
                }
                pixels[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
            }
        }
        sketch.setPixels(pixels, 0, w, 0, 0, w, h);
        return sketch;
    }
}

package lib.photo.editor.core.common;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Shaded pencil: the pencil lines of PaintSevenEffect over soft grey shading taken from the photo's
 * own light and dark, as if the drawing were rubbed in with the side of the lead.
 */
public class PaintTwoEffect {
    private final int shadeRadius;

    public PaintTwoEffect(Context context) {
        // The shading is smoothed over about 3 dp, so it reads as rubbed lead, not as the photo.
        shadeRadius = Math.max(1, Math.round(3 * context.getResources().getDisplayMetrics().density));
    }

    public Bitmap apply(Bitmap source) {
        Bitmap sketch = new PaintSevenEffect().apply(source);
        // The sketch has the source's size, so the same arrays and indices serve both.
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] shade = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            shade[i] = PaintSevenEffect.grey(pixels[i]);
        }
        shade = PaintSevenEffect.blur(shade, w, h, shadeRadius);
        // pixels is reused: once shade is built, the source colours are no longer needed.
        sketch.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // Multiply: the lines stay, and the shading is lifted so the darkest part is mid-grey.
            int v = (pixels[i] & 0xFF) * (110 + shade[i] * 145 / 255) / 255;
            pixels[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
        }
        sketch.setPixels(pixels, 0, w, 0, 0, w, h);
        return sketch;
    }
}

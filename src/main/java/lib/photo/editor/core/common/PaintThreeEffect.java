package lib.photo.editor.core.common;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Charcoal: strong dark strokes where the photo's grey changes fast (Sobel edges), smudged a little,
 * on paper lightly toned by the photo's shadows. Grey.
 */
public class PaintThreeEffect {
    private final int smudge;

    public PaintThreeEffect(Context context) {
        // Strokes are smudged over about 1 dp.
        smudge = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    public Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        int[] grey = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            grey[i] = PaintSevenEffect.grey(pixels[i]);
        }
        int[] edges = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // At the border the missing neighbours are replaced by the edge pixel itself.
                int x0 = Math.max(x - 1, 0), x1 = Math.min(x + 1, w - 1);
                int y0 = Math.max(y - 1, 0), y1 = Math.min(y + 1, h - 1);
                // Right column minus left column, the middle row weighted 2: the horizontal change
                // in grey.
                int gx = grey[y0 * w + x1] + 2 * grey[y * w + x1] + grey[y1 * w + x1]
                        - grey[y0 * w + x0] - 2 * grey[y * w + x0] - grey[y1 * w + x0];
                int gy = grey[y1 * w + x0] + 2 * grey[y1 * w + x] + grey[y1 * w + x1]
                        - grey[y0 * w + x0] - 2 * grey[y0 * w + x] - grey[y0 * w + x1];
                // |gx|+|gy| can reach 2040. A clean 0-to-255 step gives gx = 1020, ×3/4 = 765,
                // which is clamped to 255.
                edges[y * w + x] = Math.min(255, (Math.abs(gx) + Math.abs(gy)) * 3 / 4);
            }
        }
        // Blurring after the 255 clamp keeps smudged strokes in 0..255.
        edges = PaintSevenEffect.blur(edges, w, h, smudge);
        for (int i = 0; i < pixels.length; i++) {
            // Paper darkened by at most a quarter in the shadows, then the strokes on top.
            int paper = 255 - (255 - grey[i]) / 4;
            // Strokes count double, so an edge value of 128 or more erases the paper to black.
            int v = Math.max(0, paper - Math.min(255, edges[i] * 2));
            pixels[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }
}

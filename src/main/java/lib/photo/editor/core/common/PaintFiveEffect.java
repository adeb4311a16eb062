package lib.photo.editor.core.common;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Random;

/**
 * Pencil on rough paper: the pencil sketch of PaintSevenEffect printed on a paper grain made from
 * blurred noise; the grain shows most where the pencil is dark, as graphite catches on the fibres.
 */
public class PaintFiveEffect {
    private final int grain;

    public PaintFiveEffect(Context context) {
        // Paper fibres about 1 dp across.
        grain = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    public Bitmap apply(Bitmap source) {
        Bitmap sketch = new PaintSevenEffect().apply(source);
        int w = sketch.getWidth();
        int h = sketch.getHeight();
        // A fixed seed gives the same paper each time, so the same photo gives the same picture.
        Random random = new Random(7);
        // One independent noise value per pixel, 0..255.
        int[] paper = new int[w * h];
        for (int i = 0; i < paper.length; i++) {
            paper[i] = random.nextInt(256);
        }
        // A single box pass of radius grain clumps the noise into fibres about 2·grain+1 pixels
        // wide and pulls values towards 128.
        paper = PaintSevenEffect.blur(paper, w, h, grain);
        int[] pixels = new int[w * h];
        sketch.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            // The sketch is grey, so the blue byte alone is its tone.
            int s = pixels[i] & 0xFF;
            // Blurred noise sits near 128; its spread is stretched and scaled by how dark the
            // pencil is, plus a faint texture on the white paper.
            int texture = (paper[i] - 128) * 3;
            // The factor runs from 24/512 on white paper to 279/512 on black. A texture of 30
            // shifts white by 1 but black by 16.
            int v = s + texture * (255 - s + 24) / 512;
            // Stretched texture can go past either end of the range, so it is clamped before
            // packing.
            v = Math.max(0, Math.min(255, v));
            pixels[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
        }
        sketch.setPixels(pixels, 0, w, 0, 0, w, h);
        return sketch;
    }
}

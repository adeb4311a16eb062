package lib.photo.editor.core.common;

import android.graphics.Bitmap;

/**
 * Pencil sketch: the photo's grey is colour-dodged with a blurred negative of itself, so flat areas
 * turn white and edges stay as grey pencil lines. The result is grey whatever colours go in.
 */
public class PaintSevenEffect {

    public PaintSevenEffect() {
    }

    /** A new ARGB_8888 bitmap of the same size; the input is not changed. */
    public Bitmap apply(Bitmap source) {
        int w = source.getWidth();
        int h = source.getHeight();
        int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] grey = new int[pixels.length];
        int[] negative = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            grey[i] = grey(pixels[i]);
            negative[i] = 255 - grey[i];
        }
        // Two box passes come close to a Gaussian; the radius follows the picture size so the
        // lines look alike on small and large photos.
        int radius = Math.max(2, Math.min(w, h) / 60);
        int[] blurred = blur(blur(negative, w, h, radius), w, h, radius);
        for (int i = 0; i < pixels.length; i++) {
            // Colour dodge. In flat areas the blurred negative equals 255−grey, so grey·255/grey
            // gives 255, white. Next to lighter neighbours, grey 100 with blurred 100 gives
            // 100·255/155 = 164. A blurred 255 would divide by zero, so it maps to white.
            int v = blurred[i] >= 255 ? 255 : Math.min(255, grey[i] * 255 / (255 - blurred[i]));
            pixels[i] = 0xFF000000 | (v << 16) | (v << 8) | v;
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Luma of a colour, 0..255 (ITU-R 601 weights). */
    static int grey(int color) {
        // The weights sum to 1000, so pure white gives 255 and the result never leaves 0..255.
        return (((color >> 16) & 0xFF) * 299 + ((color >> 8) & 0xFF) * 587 + (color & 0xFF) * 114) / 1000;
    }

    /** Box blur of one channel: each value becomes the mean of the square of side 2r+1 around it. */
    static int[] blur(int[] in, int w, int h, int r) {
        // Rows first into rows[], then columns into out[]. Integer division truncates, so each
        // pass can lower a value by up to 1.
        int[] rows = new int[in.length];
        int[] out = new int[in.length];
        int size = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int sum = 0;
            for (int k = -r; k <= r; k++) {
                // Clamped positions repeat the edge pixel, so the first window holds r+1 copies of
                // the first pixel. This also works when r is larger than the image.
                sum += in[row + clamp(k, w)];
            }
            for (int x = 0; x < w; x++) {
                rows[row + x] = sum / size;
                // Sliding window: add the value entering on the right and drop the one leaving on
                // the left, so each row costs O(w) whatever r is.
                sum += in[row + clamp(x + r + 1, w)] - in[row + clamp(x - r, w)];
            }
        }
        for (int x = 0; x < w; x++) {
            int sum = 0;
            for (int k = -r; k <= r; k++) {
                sum += rows[clamp(k, h) * w + x];
            }
            for (int y = 0; y < h; y++) {
                out[y * w + x] = sum / size;
                sum += rows[clamp(y + r + 1, h) * w + x] - rows[clamp(y - r, h) * w + x];
            }
        }
        return out;
    }

    /** Positions outside the image repeat the edge pixel. */
    private static int clamp(int i, int n) {
        // Needs n ≥ 1. Every index, however far out, lands on 0 or n−1.
        return i < 0 ? 0 : (i >= n ? n - 1 : i);
    }
}

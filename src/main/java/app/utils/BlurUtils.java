/*
 * Reads the bitmap into an int array and averages along rows into a temporary buffer, then along
 * columns back into the first array. The result goes into a new ARGB_8888 bitmap. Each pass keeps
 * running channel sums, so the cost per pixel does not grow with the radius.
 */
package app.utils;

import android.graphics.Bitmap;

/**
 * Box blur (a horizontal and a vertical pass). The input is not changed.
 */
public final class BlurUtils {

    private BlurUtils() {
    }

    public static Bitmap blur(Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of zero or less skips both passes and returns an unblurred copy.
        if (radius > 0) {
            int[] temp = new int[pixels.length];
            pass(pixels, temp, width, height, radius, 1, width);
            // The column pass swaps the roles: length is the height, neighbours are width apart,
            // and each line starts one pixel further along.
            pass(temp, pixels, height, width, radius, width, 1);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with the radius pixels on either side along one direction (edges
     * clamped). step = distance between neighbours, lineStep = distance between lines.
     */
    private static void pass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + clamp(i, length) * step];
                // The unsigned shift keeps alpha in 0..255; a signed shift would go negative for
                // alpha of 128 and above.
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // After pixel i is written the window slides: i-radius leaves and i+radius+1
                // enters, with clamping repeating edge pixels. E.g. with radius 2, five pixels are
                // averaged, and at i=0 the window holds the first pixel three times.
                int leaving = in[base + clamp(i - radius, length) * step];
                int entering = in[base + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}

package app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Image fetching, bitmap operations and saving.
 */
public final class ImageDownloader {

    /** The image the photo editor saved last, for the screen shown after saving. */
    public static Bitmap savedBitmap;

    private ImageDownloader() {
    }

    /** Fetches the image through the image loader (kept on disk when cacheOnDisk is set). */
    public static void download(String url, ImageLoadingListener listener, boolean cacheOnDisk) {
        // Always cached in memory; the disk cache follows the flag.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .build();
        ImageLoader.getInstance().loadImage(url, options, listener);
    }

    /** Blurred copy; level 0..255 maps onto a blur radius of 0..25 pixels. */
    public static Bitmap blurBitmap(Bitmap bitmap, int level) {
        // Integer math: 255 gives 25, 128 gives 12, and levels below 11 give 0, which means no
        // blur.
        return BlurUtils.blur(bitmap, level * 25 / 255);
    }

    /** Copy of the image that keeps it only where the mask (stretched over it) is opaque. */
    public static Bitmap applyMask(Bitmap image, Bitmap mask) {
        Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The image goes down first. The mask then drawn with DST_IN keeps the image scaled by the
        // mask's alpha; the mask's colours are ignored.
        canvas.drawBitmap(image, 0, 0, null);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // The null source rect takes the whole mask and stretches it onto the image bounds.
        canvas.drawBitmap(mask, null, new Rect(0, 0, image.getWidth(), image.getHeight()), paint);
        return result;
    }

    /** Scaled to the width, keeping the aspect ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width) {
        // Example: 4000x3000 at width 1000 gives 1000x750. The max keeps a very wide image from
        // reaching height 0, which createScaledBitmap rejects.
        int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** Scaled to the largest size that fits in width x height, keeping the aspect ratio. */
    public static Bitmap scaleToFit(Bitmap bitmap, int width, int height) {
        // The smaller factor wins: 4000x3000 into 1080x1920 gives 0.27, so 1080x810. Smaller
        // images are scaled up.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    public static Bitmap copyBitmap(Bitmap bitmap) {
        // A mutable ARGB_8888 copy, so it can be drawn on; the source stays as it is.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap decodeFile(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteRecursive(File file) {
        // listFiles is null for a plain file. A folder is emptied first because delete fails on a
        // non-empty folder.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        file.delete();
    }

    /**
     * Writes the bitmap to the file on a background thread, has the media scanner index it (the
     * album lists images from the media store), then calls the context's
     * {@link SaveCallbacks.SaveListener#onImageSaved} on the main thread with the two flags.
     */
    public static void saveBitmap(Context context, File file, Bitmap bitmap, boolean share, boolean wallpaper) {
        new Thread(() -> {
            // The format follows the extension: ".png" in any case gives PNG, anything else gives
            // JPEG. Both use quality 100.
            boolean png = file.getName().toLowerCase().endsWith(".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
                // When the write fails, the callback never runs.
                return;
            }
            // The scan is asynchronous; the callback does not wait for it.
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()},
                    new String[]{png ? "image/png" : "image/jpeg"}, null);
            // The context must implement SaveListener, or the cast throws ClassCastException on
            // the main thread.
            new Handler(Looper.getMainLooper()).post(
                    () -> ((SaveCallbacks.SaveListener) context).onImageSaved(share, wallpaper));
        }).start();
    }
}

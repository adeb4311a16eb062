package app.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.draronor.famousphotoframes.activity.MainActivity;
import com.draronor.famousphotoframes.vq1.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Where the app keeps its files: the server caches and downloaded fonts (app-private), and the
 * album folders the editors save into and the album lists (public pictures folder).
 */
public final class FileUtils {

    /** The photo picked in the gallery, for the pencil sketch screen. */
    public static Uri selectedImageUri;

    private FileUtils() {
    }

    /** Last ads config text from the ads server. */
    public static File getAdsCacheFile(Context context) {
        // App-private, so these caches are removed with the app's data.
        return new File(context.getFilesDir(), "ads_config.json");
    }

    /** Last App Hub text from the ads server. */
    public static File getHubCacheFile(Context context) {
        return new File(context.getFilesDir(), "apps_hub.json");
    }

    /** Last font list text from the content server. */
    public static File getFontsDataFile(Context context) {
        return new File(context.getFilesDir(), "fonts.json");
    }

    /** Folder of the downloaded fonts; made when missing. */
    public static File getFontDir(Context context) {
        File dir = new File(context.getFilesDir(), "fonts");
        dir.mkdirs();
        return dir;
    }

    /** Replaces the file's content with the text (UTF-8). */
    public static void writeToFile(File file, String text) throws IOException {
        // FileOutputStream truncates an existing file. Try-with-resources closes the writer even
        // when write throws.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(text);
        }
    }

    /** Folder name for an album tab title, e.g. "Photo Editor" gives "PhotoEditor". */
    public static String getFolderName(String title) {
        // Removes every whitespace run, tabs and newlines included.
        return title.replaceAll("\\s+", "");
    }

    /** The album folder: Pictures/&lt;app name&gt;/&lt;folderName&gt;. */
    public static File getAlbumDir(Context context, String folderName) {
        // The folder follows the app's display label, so renaming the label moves new saves to
        // another folder.
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return new File(new File(pictures, appName), folderName);
    }

    /**
     * A new image file in the album folder of the mode the user started on the home screen, or
     * null when that folder cannot be made.
     */
    public static File createOutputFile(Context context) {
        // Any other mode, including null, saves into the photo editor album.
        int title;
        if (MainActivity.photoEditMode == MainActivity.EditMode.BLUR_3D) {
            title = R.string.blur_3d;
        } else if (MainActivity.photoEditMode == MainActivity.EditMode.BLUR_SHAPE) {
            title = R.string.txt_shape;
        } else if (MainActivity.photoEditMode == MainActivity.EditMode.PENCIL_SKETCH) {
            title = R.string.pencil_sketch;
        } else {
            title = R.string.photo_editor;
        }
        File dir = getAlbumDir(context, getFolderName(context.getString(title)));
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The name is the current time in milliseconds, so names sort by save time.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    /** Size label, e.g. 512 B, 3.4 KB, 1.2 MB. */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        if (bytes < 1024 * 1024) {
            // Locale.US keeps "." as the decimal separator. Example: 1536 gives "1.5 KB".
            return String.format(Locale.US, "%.1f KB", bytes / 1024f);
        }
        // No GB step, so 2 GiB gives "2048.0 MB".
        return String.format(Locale.US, "%.1f MB", bytes / (1024f * 1024f));
    }
}

/*
 * Fetches each URL in the shared font config into the given folder and skips any font whose file
 * is already there. A missing config or font list does nothing.
 */
package app.utils;

import com.draronor.famousphotoframes.rest.model.FontConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the fonts listed in AdCache.fontConfig (full URLs) into the font folder; fonts already
 * there are kept. Runs off the main thread.
 */
public final class FontCopier {

    private FontCopier() {
    }

    public static void copyFonts(File fontDir) {
        FontConfig config = AdCache.fontConfig;
        if (config == null || config.getFonts() == null) {
            return;
        }
        fontDir.mkdirs();
        for (String url : config.getFonts()) {
            // The file name is the text after the last slash, so .../fonts/a.ttf gives a.ttf. A
            // URL with no slash keeps its whole text.
            File target = new File(fontDir, url.substring(url.lastIndexOf('/') + 1));
            if (target.exists()) {
                continue;
            }
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed copy is deleted so the exists check retries it on the next run.
                target.delete();
            }
        }
    }
}

/*
 * Both requestPermission overloads check every permission from storagePermissions, then either run
 * the callback at once or hand off to ask. The first overload also shows the rationale snackbar
 * before the system prompt, without waiting for it. The static counter gives each registry entry
 * its own key.
 */
package app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Storage permission: runs the callback at once when the permission is held; otherwise shows the
 * rationale in a snackbar, asks for it, and runs the callback once the user grants it.
 */
public final class SnackbarUtils {

    private static final int REQUEST_CODE = 210;
    /**
     * Raised before each registration, so keys run storage_permission_1, storage_permission_2 and
     * so on and never clash within the process.
     */
    private static int requestCount;

    private SnackbarUtils() {
    }

    public static void requestPermission(Activity activity, View anchor, String rationale, Runnable onGranted) {
        if (isGranted(activity)) {
            onGranted.run();
            return;
        }
        Snackbar.make(anchor, rationale, Snackbar.LENGTH_LONG).show();
        ask(activity, onGranted);
    }

    public static void requestPermission(Activity activity, Runnable onGranted) {
        if (isGranted(activity)) {
            onGranted.run();
            return;
        }
        ask(activity, onGranted);
    }

    /**
     * From API 33 only media images are asked for, from API 29 only read access, and below that
     * both read and write.
     */
    static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    private static boolean isGranted(Activity activity) {
        for (String permission : storagePermissions()) {
            // A single missing permission is enough to count as not granted.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * The answer comes back through the activity's result registry, so the activity needs no
     * onRequestPermissionsResult of its own.
     */
    @SuppressWarnings("unchecked")
    private static void ask(Activity activity, Runnable onGranted) {
        if (!(activity instanceof ComponentActivity)) {
            // Here the answer goes to the activity's own onRequestPermissionsResult under
            // REQUEST_CODE, and onGranted is not run by this class.
            ActivityCompat.requestPermissions(activity, storagePermissions(), REQUEST_CODE);
            return;
        }
        // A one-element array lets the result lambda reach the launcher, which only exists once
        // register has returned.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "storage_permission_" + (++requestCount),
                new ActivityResultContracts.RequestMultiplePermissions(),
                result -> {
                    // Unregistered on the first answer, so each key serves one request only.
                    launcher[0].unregister();
                    // An empty result or any single denial skips the callback.
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        onGranted.run();
                    }
                });
        launcher[0].launch(storagePermissions());
    }
}

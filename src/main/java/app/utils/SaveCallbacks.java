package app.utils;

/**
 * Told when {@link ImageDownloader#saveBitmap} has written the image.
 */
public final class SaveCallbacks {

    private SaveCallbacks() {
    }

    /**
     * Implemented by the context passed to saveBitmap, and called on the main thread.
     */
    public interface SaveListener {
        /** The flags are the ones given to saveBitmap. */
        void onImageSaved(boolean share, boolean wallpaper);
    }
}

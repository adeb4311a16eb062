// Stand-in for the CGE GPU filter view (android-gpuimage-plus, not served here): shows the bitmap unfiltered.
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A plain image view in the place of the GL renderer: it shows the bitmap it is given, keeps the
 * filter rule and intensity without applying them, and hands back a copy of the bitmap as the result.
 */
public class ImageGLSurfaceView extends ImageView {

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    private Bitmap bitmap;
    private String filterConfig = "";
    private float filterIntensity = 1.0f;

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** There is no GL surface; the callback runs once the view is attached, as a surface would be made then. */
    public void setSurfaceCreatedCallback(final OnSurfaceCreatedCallback callback) {
        if (callback != null) {
            post(callback::surfaceCreated);
        }
    }

    public void setDisplayMode(DisplayMode mode) {
        setScaleType(ScaleType.FIT_CENTER);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
    }

    public void setFilterWithConfig(String config) {
        this.filterConfig = config;
    }

    public void setFilterIntensity(float intensity) {
        this.filterIntensity = intensity;
    }

    /** The "rendered" result is the bitmap as given (no filter engine here), as a copy. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        Bitmap result = null;
        if (bitmap != null) {
            result = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        }
        callback.get(result);
    }
}

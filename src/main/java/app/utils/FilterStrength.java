/*
 * Wraps one GPUImage filter and picks the setter by checking its runtime type; a filter of any
 * other type is left as it is. Each value comes from mapping the strength linearly onto that
 * filter's own range.
 */
package app.utils;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Sets the strength of an adjustment filter from a seek bar value 0..50, where 25 leaves the
 * image unchanged.
 */
public class FilterStrength {

    private final GPUImageFilter filter;

    public FilterStrength(GPUImageFilter filter) {
        this.filter = filter;
    }

    public void setStrength(int strength) {
        if (filter instanceof GPUImageBrightnessFilter) {
            ((GPUImageBrightnessFilter) filter).setBrightness(range(strength, -1f, 1f));
        } else if (filter instanceof GPUImageContrastFilter) {
            ((GPUImageContrastFilter) filter).setContrast(range(strength, 0f, 2f));
        } else if (filter instanceof GPUImageSaturationFilter) {
            ((GPUImageSaturationFilter) filter).setSaturation(range(strength, 0f, 2f));
        } else if (filter instanceof GPUImageWhiteBalanceFilter) {
            ((GPUImageWhiteBalanceFilter) filter).setTemperature(range(strength, 2000f, 8000f));
        } else if (filter instanceof GPUImageGaussianBlurFilter) {
            ((GPUImageGaussianBlurFilter) filter).setBlurSize(range(strength, 0f, 2f));
        }
    }

    private static float range(int strength, float start, float end) {
        // Linear map, 0 gives start and 50 gives end; e.g. contrast 0..2 at 25 gives 0 + 2 * 25 /
        // 50 = 1, and white balance at 25 gives 2000 + 6000 * 25 / 50 = 5000. Values outside 0..50
        // are not clamped, so 60 gives contrast 2.4.
        return start + (end - start) * strength / 50f;
    }
}

/*
 * Supplies swatch rows for a list or grid of colors. Every getView call inflates a new row and
 * ignores the recycled view. Each row shows a border only when its index matches the stored
 * selection. Mode 1 treats each integer as a color and tints stroke_rect with it; any other mode
 * treats the integer as a drawable resource id.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.draronor.famousphotoframes.vq1.R;

import java.util.ArrayList;

public class ColorAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<Integer> colors;
    /**
     * The selected index is kept as text; "" means no selection, so every border stays hidden.
     */
    private String selectedValue = "";
    private final int mode;

    public ColorAdapter(Activity activity, ArrayList<Integer> colors, int mode) {
        this.activity = activity;
        this.colors = colors;
        this.mode = mode;
    }

    /**
     * Example: setSelectedPosition(3) stores "3", and after notifyDataSetChanged only the row
     * where String.valueOf(i) equals "3" shows its border.
     */
    public void setSelectedPosition(int i) {
        this.selectedValue = String.valueOf(i);
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.colors.size();
    }

    public Object getItem(int i) {
        // Returns the position boxed, not the color at that position.
        return Integer.valueOf(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh inflate on every call means recycled rows are never reused; the lint warnings
        // for this are suppressed above.
        View inflate =  LayoutInflater.from(this.activity).inflate(R.layout.adapter_text_color, null, false);
        ColorHolder colorHolder = new ColorHolder();
        colorHolder.swatch = inflate.findViewById(R.id.imageView);
        colorHolder.borderView = inflate.findViewById(R.id.border);
        if (this.selectedValue.equals("")) {
            colorHolder.borderView.setVisibility(View.GONE);
        } else if (this.selectedValue.equals(String.valueOf(i))) {
            colorHolder.borderView.setVisibility(View.VISIBLE);
        } else {
            colorHolder.borderView.setVisibility(View.GONE);
        }
        // Mode 1 holds color values, otherwise drawable resource ids
        if (this.mode == 1) {
            Drawable drawable = this.activity.getResources().getDrawable(R.drawable.stroke_rect);
            // LightingColorFilter multiplies each channel by the first color and then adds the
            // second, clamped to 255. With the same color c for both, black pixels become c and
            // brighter pixels saturate toward 2c; for pure red, every pixel becomes red with its
            // alpha kept.
            drawable.setColorFilter(new LightingColorFilter(((Integer) this.colors.get(i)).intValue(), ((Integer) this.colors.get(i)).intValue()));
            colorHolder.swatch.setImageDrawable(drawable);
        } else {
            // In any mode but 1 the list entry is a drawable resource id.
            colorHolder.swatch.setImageResource(((Integer) this.colors.get(i)).intValue());
        }
        return inflate;
    }

    class ColorHolder {
        ImageView borderView;
        ImageView swatch;

        ColorHolder() {
        }
    }

}

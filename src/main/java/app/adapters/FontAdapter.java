/*
 * Lists fonts with each row's label drawn in its own typeface: positions below assetFonts.size()
 * load bundled fonts from the "typeface/" asset folder, later ones load files from the app's font
 * directory, and position 0 uses the default typeface. setSelectedPosition tints one row with the
 * theme colour and rebinds all rows.
 */
package app.adapters;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.draronor.famousphotoframes.vq1.R;

import app.utils.FileUtils;

import java.io.File;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
    private final Activity activity;
    private final List<String> assetFonts;
    private AssetManager assetManager;
    private final File fontDir;
    /**
     * An empty string means nothing is selected; otherwise it holds a position as text, parsed on
     * each bind.
     */
    private String selectedPosition = "";

    public FontAdapter(Activity activity2, List<String> list) {
        activity = activity2;
        assetFonts = list;
        fontDir = FileUtils.getFontDir(activity);
        assetManager = activity.getAssets();
    }

    @Override
    public void onBindViewHolder(FontHolder holder, int position) {
        if (selectedPosition.equals("")) {
            holder.label.setTextColor(ContextCompat.getColor(activity, R.color.white));
        } else if (position == Integer.parseInt(selectedPosition)) {
            holder.label.setTextColor(ContextCompat.getColor(activity, R.color.color_theme));
        } else {
            holder.label.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }
        Typeface tf = Typeface.DEFAULT;
        if (position != 0) {
            if (position < assetFonts.size()) {
                tf = Typeface.createFromAsset(assetManager, "typeface/" + assetFonts.get(position));
            } else {
                try {
                    // File positions are offset by the asset count: with 5 asset fonts, position 6
                    // reads the second name listed in the directory, and File.list gives no set
                    // order.
                    tf = Typeface.createFromFile(FileUtils.getFontDir(activity).toString() + "/" + fontDir.list()[position - assetFonts.size()]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        holder.label.setTypeface(tf);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = String.valueOf(position);
        // Rebinds every row so the previous highlight reverts to white.
        notifyDataSetChanged();
    }

    @Override
    public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder(LayoutInflater.from(activity).inflate(R.layout.adapter_font, parent, false));
    }

    @Override
    public int getItemCount() {
        // Rows cover every file in the font directory plus every asset font name.
        return fontDir.list().length + assetFonts.size();
    }

    public class FontHolder extends RecyclerView.ViewHolder {
        final TextView label;

        FontHolder(View view) {
            super(view);
            label = view.findViewById(R.id.textView);
        }
    }
}

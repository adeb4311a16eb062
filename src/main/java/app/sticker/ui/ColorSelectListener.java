/*
 * Applies a colour picked from an adapter view to the text editor of the owning
 * TextEditorFragment. It writes the choice into the fragment's static style fields, paints the
 * editor text in that colour at the current opacity, resets the hint colour, and tells the
 * ColorAdapter which position to mark as selected.
 */
package app.sticker.ui;

import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.draronor.famousphotoframes.vq1.R;

import app.adapters.ColorAdapter;
import app.utils.ColorUtils;

class ColorSelectListener implements AdapterView.OnItemSelectedListener {
    final TextEditorFragment owner;
    final ColorAdapter listener;

    ColorSelectListener(TextEditorFragment owner, ColorAdapter listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Picking a colour resets the style to NORMAL and stores the raw colour in textColor.
        TextEditorFragment.textStyle = Typeface.NORMAL;
        TextEditorFragment.textColor = ColorUtils.getColors().get(position);
        owner.textEditor.setTextColor(ColorUtils.getColors().get(position));
        // The colour is set first so that getTextColors returns it here, and then the alpha comes
        // from textOpacity, read as 0–100. For example, 50 gives round(0.5 × 255) = 128.
        owner.textEditor.setTextColor(owner.textEditor.getTextColors().withAlpha(Math.round((float) TextEditorFragment.textOpacity / 100 * 255)));

        // The hint gets R.color.hint_color, not the picked colour. From API 23 the getColor
        // overload that takes a theme is used, and before that the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            owner.textEditor.setHintTextColor(TextEditorFragment.activity.getResources().getColor(R.color.hint_color, null));
        } else {
            owner.textEditor.setHintTextColor(TextEditorFragment.activity.getResources().getColor(R.color.hint_color));
        }
        listener.setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

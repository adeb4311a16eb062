/*
 * Handles picks in the pattern gallery by writing the shared static text-background state on
 * TextEditorFragment. The editor's background is repainted only while the background is switched
 * on; otherwise the choice is only stored, ready for when it is turned on. The position is then
 * passed to the adapter.
 */
package app.sticker.ui;

import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import app.adapters.ColorAdapter;
import app.utils.ColorUtils;

/**
 * The pattern gallery: switches the text background to a tiled pattern (its drawable id is kept in
 * backgroundColor), shown at once when the background is on.
 */
class PatternColorSelectListener implements AdapterView.OnItemSelectedListener {
    final TextEditorFragment owner;
    final ColorAdapter adapter;

    PatternColorSelectListener(TextEditorFragment owner, ColorAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        TextEditorFragment.backgroundType = 1;
        // The gallery position indexes straight into the pattern list, so the gallery must show
        // those patterns in the same order.
        TextEditorFragment.backgroundColor = ColorUtils.getPatternColors().get(position);
        if (TextEditorFragment.backgroundEnabled) {
            BitmapDrawable pattern = new BitmapDrawable(owner.getResources(),
                    BitmapFactory.decodeResource(owner.getResources(), TextEditorFragment.backgroundColor));
            // Repeating on both axes tiles the bitmap across the whole editor rather than
            // stretching one copy.
            pattern.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            // Opacity is a percentage turned into alpha 0..255; e.g. 40 gives round(0.4 * 255) =
            // 102.
            pattern.setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100f * 255));
            owner.textEditor.setBackground(pattern);
        }
        adapter.setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

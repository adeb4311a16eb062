/*
 * Applies a colour picked in the background gallery. The shared background state becomes a plain
 * colour taken from the default palette at the picked position, the edited text is repainted only
 * while its background is on, and the gallery marks that position.
 */
package app.sticker.ui;

import android.view.View;
import android.widget.AdapterView;

import app.adapters.ColorAdapter;
import app.utils.ColorUtils;

/**
 * The background colour gallery: switches the text background to a plain colour, shown at once
 * when the background is on.
 */
class BackgroundColorSelectListener implements AdapterView.OnItemSelectedListener {
    final TextEditorFragment owner;
    final ColorAdapter adapter;

    BackgroundColorSelectListener(TextEditorFragment owner, ColorAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        TextEditorFragment.backgroundType = 0;
        TextEditorFragment.backgroundColor = ColorUtils.getDefaultColors().get(position);
        if (TextEditorFragment.backgroundEnabled) {
            owner.textEditor.setBackgroundColor(TextEditorFragment.backgroundColor);
            // Setting the colour makes the background opaque again, so the stored opacity (0..100)
            // is applied again as an alpha: 50 gives round(0.5 × 255) = 128.
            owner.textEditor.getBackground().setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100f * 255));
        }
        adapter.setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

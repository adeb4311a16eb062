/*
 * Maps the gallery position to the default colour list, stores it as the shared shadow colour, and
 * applies the shadow again right away so the text updates.
 */
package app.sticker.ui;

import android.view.View;
import android.widget.AdapterView;

import app.adapters.ColorAdapter;
import app.utils.ColorUtils;

/**
 * The shadow colour gallery: the picked colour becomes the shadow colour of the text being edited.
 */
class ShadowSelectListener implements AdapterView.OnItemSelectedListener {
    final TextEditorFragment owner;
    final ColorAdapter adapter;

    ShadowSelectListener(TextEditorFragment owner, ColorAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        TextEditorFragment.shadowColor = ColorUtils.getDefaultColors().get(position);
        // setShadowLayer takes all four values at once, so the unchanged radius and offsets are
        // passed again with the new colour.
        owner.textEditor.setShadowLayer(TextEditorFragment.shadowRadius, TextEditorFragment.shadowDx,
                TextEditorFragment.shadowDy, TextEditorFragment.shadowColor);
        adapter.setSelectedPosition(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}

package app.sticker.ui;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The background opacity bar (0..100): shown in its label, kept for the text sticker and applied to
 * the edited text's background as an alpha of 0..255.
 */
class BackgroundOpacityListener implements SeekBar.OnSeekBarChangeListener {
    final TextEditorFragment owner;
    final TextView preview;

    BackgroundOpacityListener(TextEditorFragment owner, TextView preview) {
        this.owner = owner;
        this.preview = preview;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setText(String.valueOf(progress));
        // Kept statically for the text sticker built later.
        TextEditorFragment.backgroundOpacity = progress;
        // Maps 0..100 to alpha. For example, 40 gives 102 and 100 gives 255.
        owner.textEditor.getBackground().setAlpha(Math.round((float) progress / 100 * 255));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

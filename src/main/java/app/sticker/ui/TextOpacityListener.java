/*
 * Tracks the text opacity seek bar. Each change shows the value in a preview label, stores it as
 * TextEditorFragment.textOpacity so that a later colour pick keeps it, applies it as the alpha of
 * the editor's current text colour, and resets the hint colour.
 */
package app.sticker.ui;

import android.os.Build;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draronor.famousphotoframes.vq1.R;

class TextOpacityListener implements SeekBar.OnSeekBarChangeListener {
    final TextEditorFragment owner;
    final TextView preview;

    TextOpacityListener(TextEditorFragment owner, TextView preview) {
        this.owner = owner;
        this.preview = preview;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        preview.setText(String.valueOf(progress));
        TextEditorFragment.textOpacity = progress;
        // progress is read as a percentage: 40 gives round(0.4 × 255) = 102. withAlpha keeps the
        // current colour channels and replaces only the alpha.
        owner.textEditor.setTextColor(owner.textEditor.getTextColors().withAlpha(Math.round((float) progress / 100 * 255)));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            owner.textEditor.setHintTextColor(TextEditorFragment.activity.getResources().getColor(R.color.hint_color, null));
        } else {
            owner.textEditor.setHintTextColor(TextEditorFragment.activity.getResources().getColor(R.color.hint_color));
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}

package app.sticker.ui;

import android.widget.SeekBar;

/**
 * Intensity slider of EffectFragment: the filter is re-rendered at the new intensity when the
 * user lets go of the bar.
 */
class EffectIntensityListener implements SeekBar.OnSeekBarChangeListener {
    final EffectFragment fragment;

    EffectIntensityListener(EffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only the released value is rendered; intermediate progress is ignored.
        fragment.applyOpacity(seekBar.getProgress());
    }
}

/*
 * Keeps the image editor's panels in step with the sticker view. Selecting a sticker replaces the
 * list and image seek bars with color and opacity controls bound to that sticker, and closing it
 * swaps them back. Touching a sticker hides the opacity panel. Selecting a text sticker copies its
 * text, font, colors and background into the editor's text preview and moves the editor's pager.
 */
package com.draronor.famousphotoframes.activity;

import android.annotation.SuppressLint;
import android.graphics.PorterDuff;
import android.view.View;

import app.sticker.ui.TextEditorFragment;

import com.draronor.famousphotoframes.vq1.R;
import com.draronor.famousphotoframes.vq1.sticker.Sticker;
import com.draronor.famousphotoframes.vq1.sticker.StickerView;
import com.draronor.famousphotoframes.vq1.sticker.TextSticker;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

class StickerEventHandler implements StickerView.StickerListener
{
    final ImageEditingActivity activity;

    StickerEventHandler(final ImageEditingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStickerClosed(final com.draronor.famousphotoframes.vq1.sticker.Sticker sticker) {
        activity.layoutBlurOpacity.setVisibility(View.GONE);
        activity.recyclerView.setVisibility(View.VISIBLE);
        activity.seekImageLayout.setVisibility(View.VISIBLE);
        // The shape seek bar comes back only while the static ImageEditingActivity.isEffectApplied
        // flag is false.
        if (!ImageEditingActivity.isEffectApplied) {
            activity.seekShapeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStickerDeleted(final Sticker sticker) {
    }

    @Override
    public void onStickerDown(final Sticker sticker) {
        activity.layoutBlurOpacity.setVisibility(View.GONE);
    }

    @Override
    public void onStickerFlipped(final Sticker sticker) {
    }

    @Override
    public void onStickerMoved(final Sticker sticker) {
    }

    @Override
    public void onStickerRotated(final Sticker sticker) {
    }

    @Override
    public void onStickerSelected(final Sticker sticker) {
        final ColorSeekBar colorSeekBar = (ColorSeekBar)activity.findViewById(R.id.sticker_seekBar1);
        // The bar starts at the position stored on the sticker. Each change tints whichever
        // sticker the view is currently handling and stores the new position back on it, so
        // reselecting that sticker restores the bar.
        colorSeekBar.setColorBarPosition(sticker.getColorBarPosition());
        colorSeekBar.setOnColorChangeListener((colorBarPosition, alphaBarPosition, color) -> {
            final Sticker handlingSticker = activity.stickerView.getHandlingSticker();
            handlingSticker.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            handlingSticker.setColorBarPosition((int)colorSeekBar.getColorBarValue());
            activity.stickerView.invalidate();
        });
        final DiscreteSeekBar discreteSeekBar = (DiscreteSeekBar)activity.findViewById(R.id.sticker_seekBar2);
        discreteSeekBar.setOnProgressChangeListener(new StickerAlphaListener(this));
        // Opacity changes go through StickerAlphaListener, and the bar starts at the sticker's
        // stored opacity.
        discreteSeekBar.setProgress(sticker.getOpacity());
        activity.recyclerView.setVisibility(View.GONE);
        activity.layoutBlurOpacity.setVisibility(View.VISIBLE);
        activity.seekImageLayout.setVisibility(View.GONE);
        activity.seekShapeLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStickerUp(final Sticker sticker) {
        activity.layoutBlurOpacity.setVisibility(View.GONE);
    }

    @SuppressLint({ "NewApi" })
    @Override
    public void onTextStickerSelected(final Sticker textSticker) {
        if (!(textSticker instanceof TextSticker)) {
            return;
        }
        activity.txtSticker = (TextSticker)textSticker;
        activity.txtMainLayout2.setVisibility(View.VISIBLE);
        activity.txtAddText2.setText(activity.txtSticker.getText());
        activity.txtAddText2.setTypeface(activity.txtSticker.getTypeface());
        activity.txtAddText2.setTextColor(activity.txtSticker.getTextColor());
        activity.txtAddText2.getPaint().setAlpha(activity.txtSticker.getTextAlpha());

        (activity.txtAddText2).setBackground(activity.txtSticker.getDrawable());
        // The static backgroundOpacity is a percentage mapped to a 0–255 alpha: 50 gives 50 / 100
        // × 255 = 127.5, which rounds to 128.
        activity.txtAddText2.getBackground().setAlpha(Math.round(TextEditorFragment.backgroundOpacity / 100.0f * 255.0f));

        // Moves the editor's pager to its second page with a scroll animation.
        activity.viewPager.setCurrentItem(1, true);
    }
}

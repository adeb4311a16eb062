/*
 * After an ad is closed or fails to show, this prepares the text entry. It makes the text layout
 * visible, resets the text field's style through TextEditorFragment using the static activity
 * instance, and clears the current text sticker.
 */
package com.draronor.famousphotoframes.activity;

import android.view.View;

import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

import app.sticker.ui.TextEditorFragment;

class ImageEditingTextStartAppListener implements AdDisplayListener {
    final ImageEditingActivity activity;

    ImageEditingTextStartAppListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    public void adClicked(Ad ad) {
    }
    public void adDisplayed(Ad ad) {
    }
    public void adHidden(Ad ad) {
        activity.txtMainLayout2.setVisibility(View.VISIBLE);
        TextEditorFragment.resetTextStyle(activity.txtAddText2, ImageEditingActivity.instance);
        activity.txtSticker = null;
    }
    /**
     * Both handlers run the same three steps, so whether the ad was shown does not change the
     * editor state.
     */
    public void adNotDisplayed(Ad ad) {
        activity.txtMainLayout2.setVisibility(View.VISIBLE);
        TextEditorFragment.resetTextStyle(activity.txtAddText2, ImageEditingActivity.instance);
        activity.txtSticker = null;
    }
}

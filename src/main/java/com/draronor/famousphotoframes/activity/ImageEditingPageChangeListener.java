/*
 * Links the text editor's input to the pager. Page 0 enables editing of the activity's txtAddText2
 * through the shared input method manager, and any other page disables it.
 */
package com.draronor.famousphotoframes.activity;

import androidx.viewpager.widget.ViewPager;

import app.sticker.ui.TextEditorFragment;

class ImageEditingPageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageEditingActivity activity;

    ImageEditingPageChangeListener(ImageEditingActivity imageEditingActivity) {
        this.activity = imageEditingActivity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }
    @Override
    public void onPageSelected(int i) {
        // Only page index 0 gets editing. Scroll callbacks are ignored, so the switch happens once
        // per page selection.
        if (i == 0) {
            TextEditorFragment.enableEditing(activity.inputMethodManager, activity.txtAddText2);
        } else {
            TextEditorFragment.disableEditing(activity.inputMethodManager, activity.txtAddText2);
        }
    }
}

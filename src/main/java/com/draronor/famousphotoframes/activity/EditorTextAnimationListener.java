/*
 * Animation end handler for the pencil sketch editor that swaps one panel for another and relabels
 * the editor's header text. When the hide animation finishes, the old view is removed from layout
 * and the new one is shown. Both the header and the new view then slide down using the activity's
 * shared slideDownAnim.
 */
package com.draronor.famousphotoframes.activity;

import android.view.View;
import android.view.animation.Animation;

import com.draronor.famousphotoframes.vq1.R;

class EditorTextAnimationListener implements Animation.AnimationListener {
    final PencilSketchActivity activity;
    final View fromView;
    final View toView;
    final int editorType;

    EditorTextAnimationListener(PencilSketchActivity pencilSketchActivity, View fromView, View toView, int editorType) {
        this.activity = pencilSketchActivity;
        this.fromView = fromView;
        this.toView = toView;
        this.editorType = editorType;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The same Animation object is started on the header and on the new view, so both run from
        // one set of animation settings.
        activity.editorText.startAnimation(activity.slideDownAnim);
        fromView.setVisibility(View.GONE);
        toView.setVisibility(View.VISIBLE);
        toView.startAnimation(activity.slideDownAnim);
        // Types 1 and 2 both show the back label. Type 7, and any other unmatched value, falls to
        // the default, which gives the same editor label as 10. Each case returns, so exactly one
        // setText runs.
        switch (editorType) {
            case 1:
                activity.editorText.setText(activity.getString(R.string.txt_back));
                return;
            case 2:
                activity.editorText.setText(activity.getString(R.string.txt_back));
                return;
            case 3:
                activity.editorText.setText(activity.getString(R.string.edt_vintage));
                return;
            case 4:
                activity.editorText.setText(activity.getString(R.string.edt_frame));
                return;
            case 5:
                activity.editorText.setText(activity.getString(R.string.edt_overlay));
                return;
            case 6:
                activity.editorText.setText(activity.getString(R.string.edt_reset));
                return;
            case 8:
                activity.editorText.setText(activity.getString(R.string.edt_border));
                return;
            case 9:
                activity.editorText.setText(activity.getString(R.string.edt_orientation));
                return;
            case 10:
                activity.editorText.setText(activity.getString(R.string.edt_editor));
                return;
            default:
                activity.editorText.setText(activity.getString(R.string.edt_editor));
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}

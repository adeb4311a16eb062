/*
 * Turns the settings collected in Builder into an androidx AlertDialog, building it once in the
 * constructor and showing it later with show(). Title, custom view and negative button are fixed
 * at construction. The button listeners read builder.callback only when clicked, and show() reads
 * the colour fields only when called, so those later Builder changes still take effect. Resource
 * id 0 means "not set" for every int field except positiveTextRes, which starts at the Exit
 * string. Each button click passes this ExitDialog to the callback, which decides whether to
 * dismiss it or start another screen.
 */
package d.g.a.a.dialogs;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.draronor.famousphotoframes.vq1.R;

/**
 * A dialog with a title, a custom view and two buttons, set up from resource ids through its
 * Builder. The positive button says "Exit" unless another text is set; the buttons report to the
 * ExitCallback.
 */
public class ExitDialog {

    private final AlertDialog alertDialog;
    private final View customView;
    private final Builder builder;

    /**
     * Keeps the Builder itself rather than copies of its fields, because show(), wrap() and both
     * click listeners read from it after construction.
     */
    ExitDialog(Builder builder) {
        this.builder = builder;
        this.customView = builder.customView;
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.activity);
        // No title is set when titleRes is 0. Android never issues 0 as a resource id, so it is
        // safe to use as "unset".
        if (builder.titleRes != 0) {
            SpannableString title = new SpannableString(builder.activity.getString(builder.titleRes));
            if (builder.titleColorRes != 0) {
                // The span runs from 0 to title.length(), so the whole title takes the colour;
                // with no colour set, the title keeps the theme's colour.
                title.setSpan(new ForegroundColorSpan(ContextCompat.getColor(builder.activity, builder.titleColorRes)),
                        0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            alert.setTitle(title);
        }
        if (builder.customView != null) {
            // With wrapInScroll, the inflated view is put inside a new ScrollView, so content
            // taller than the dialog can scroll instead of being cut off.
            alert.setView(builder.wrapInScroll ? wrap(builder.customView) : builder.customView);
        }
        // The positive button is always added. With no callback, a click only closes the dialog,
        // which AlertDialog does by itself after any button listener.
        alert.setPositiveButton(builder.positiveTextRes, (d, which) -> {
            if (builder.callback != null) builder.callback.onPositive(this);
        });
        // The negative button exists only when setNegativeText was given a non-zero id.
        if (builder.negativeTextRes != 0) {
            alert.setNegativeButton(builder.negativeTextRes, (d, which) -> {
                if (builder.callback != null) builder.callback.onNegative(this);
            });
        }
        // create() builds the dialog without showing it; nothing appears until show().
        alertDialog = alert.create();
    }

    private View wrap(View view) {
        ScrollView scrollView = new ScrollView(builder.activity);
        scrollView.addView(view);
        return scrollView;
    }

    public View getCustomView() {
        return customView;
    }

    /** Shows the dialog, then colours its buttons (they exist only once it is shown). */
    public void show() {
        alertDialog.show();
        if (builder.positiveColorRes != 0) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(builder.activity, builder.positiveColorRes));
        }
        // negativeTextRes is checked too, so no colour is applied when no negative button was set
        // up.
        if (builder.negativeColorRes != 0 && builder.negativeTextRes != 0) {
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(builder.activity, builder.negativeColorRes));
        }
    }

    public void dismiss() {
        alertDialog.dismiss();
    }

    public static class Builder {
        final Activity activity;
        View customView;
        boolean wrapInScroll;
        int titleRes;
        /**
         * The default label for the positive button; the Builder has no setter to change it.
         */
        int positiveTextRes = R.string.dialog_exit_button;
        int negativeTextRes;
        int titleColorRes;
        int positiveColorRes;
        int negativeColorRes;
        /**
         * May stay null; both button listeners check for that before calling it.
         */
        ExitCallback callback;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setView(int layoutRes, boolean wrapInScroll) {
            // Inflating with a null root means the layout's own root layout parameters are not
            // applied. The view has no parent until the constructor places it in the dialog.
            this.customView = LayoutInflater.from(activity).inflate(layoutRes, null);
            this.wrapInScroll = wrapInScroll;
            return this;
        }

        public Builder setTitle(int titleRes) {
            this.titleRes = titleRes;
            return this;
        }

        public Builder setNegativeText(int textRes) {
            this.negativeTextRes = textRes;
            return this;
        }

        public Builder setTitleColor(int colorRes) {
            this.titleColorRes = colorRes;
            return this;
        }

        public Builder setPositiveColor(int colorRes) {
            this.positiveColorRes = colorRes;
            return this;
        }

        public Builder setNegativeColor(int colorRes) {
            this.negativeColorRes = colorRes;
            return this;
        }

        public Builder setCallback(ExitCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call builds a new AlertDialog from the Builder's settings at that moment.
         */
        public ExitDialog build() {
            return new ExitDialog(this);
        }
    }
}

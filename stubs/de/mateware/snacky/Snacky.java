/*
 * Stand-in for de.mateware.snacky (not served here): builds a material Snackbar on the activity's
 * content view with the text, duration, colours, icon and action asked for.
 */
package de.mateware.snacky;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Covers only plain and warning snackbars; the library's success, error and info styles are
 * absent.
 */
public class Snacky {
    private static final int WARNING_COLOR = Color.parseColor("#FFA000");

    private Snacky() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private Activity activity;
        private CharSequence text = "";
        private int duration = Snackbar.LENGTH_SHORT;
        private Integer textColor;
        private Integer backgroundColor;
        private boolean centerText;
        private int iconResId;
        private CharSequence actionText;
        private View.OnClickListener actionClickListener;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder centerText() {
            centerText = true;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setIcon(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setActionText(CharSequence actionText) {
            this.actionText = actionText;
            return this;
        }

        public Builder setActionClickListener(View.OnClickListener actionClickListener) {
            this.actionClickListener = actionClickListener;
            return this;
        }

        /** A warning: amber unless another background was set. */
        public Snackbar warning() {
            // Sets only the background, while the library's warning() also adds its warning icon.
            if (backgroundColor == null) {
                backgroundColor = WARNING_COLOR;
            }
            return build();
        }

        public Snackbar build() {
            // Shows only on the activity's content view; the library's Builder can also take any
            // view through setView.
            Snackbar snackbar = Snackbar.make(activity.findViewById(android.R.id.content), text, duration);
            TextView textView = snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
            if (textColor != null) {
                textView.setTextColor(textColor);
            }
            if (centerText) {
                textView.setGravity(Gravity.CENTER);
                textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            }
            if (iconResId != 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
                textView.setCompoundDrawablePadding(16);
            }
            if (backgroundColor != null) {
                snackbar.getView().setBackgroundColor(backgroundColor);
            }
            if (actionText != null) {
                snackbar.setAction(actionText, actionClickListener);
            }
            return snackbar;
        }
    }
}

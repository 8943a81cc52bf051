/*
 * Stand-in for dmax.dialog's SpotsDialog Builder (the 0.7 served has no Builder): a plain progress
 * dialog with the message asked for; the animated dots are left out.
 */
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SpotsDialog extends AlertDialog {
    private SpotsDialog(Context context, String message, boolean cancelable, OnCancelListener cancelListener) {
        super(context);
        setMessage(message);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    public static class Builder {
        private Context context;
        private String message = "Loading...";
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener cancelListener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelListener(DialogInterface.OnCancelListener cancelListener) {
            this.cancelListener = cancelListener;
            return this;
        }

        public AlertDialog build() {
            return new SpotsDialog(context, message, cancelable, cancelListener);
        }
    }
}

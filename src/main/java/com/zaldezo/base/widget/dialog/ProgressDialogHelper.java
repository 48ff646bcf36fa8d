package com.zaldezo.base.widget.dialog;

import android.app.Activity;

/**
 * Helper for Loading dialog to check and show or dismiss it
 */

public class ProgressDialogHelper {

    private final Activity activity;
    /**
     * Created lazily by getDialog or show and then reused, so settings made on it, such as
     * setCancelable, persist across show calls.
     */
    private LoadingDialog dialog;

    public ProgressDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public LoadingDialog getDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(activity);
        }
        return dialog;
    }

    public ProgressDialogHelper show() {
        dialog = getDialog();
        dialog.show();
        return this;
    }

    /**
     * Dismiss the dialog if it is currently showing.
     * @return Whether the Dialog was dismissed.
     */
    public boolean dismissIfShowing() {
        // Returns false when no dialog was ever created or it is not showing. The instance is kept
        // for the next show.
        boolean result = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            result = true;
        }
        return result;
    }
}

package com.zaldezo.provider.util;

import android.app.AlertDialog;
import android.content.Context;

import com.zaldezo.base.widget.dialog.DialogUtils;

/**
 * Exposes the DialogUtils members under this provider class name.
 */
public class ProviderWidgetBase extends DialogUtils {

    // DialogUtils' alerts under the names some screens call.
    public static AlertDialog createConfirmDialog(Context context, int message, ButtonCallback callback) {
        return createOkCancelAlert(context, message, callback);
    }

    public static AlertDialog createTwoButtonDialog(Context context, int message, int okayMsg, ButtonCallback callback) {
        return createTwoButtonAlert(context, message, okayMsg, callback);
    }

    public static AlertDialog setDialogCallback(AlertDialog dialog, ButtonCallback callback) {
        return setButtonCallback(dialog, callback);
    }
}

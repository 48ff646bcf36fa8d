package com.zaldezo.base.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zaldezo.base.R;

/**
 *  Utils class containing static methods that construct all the alert dialogs
 */
public class DialogUtils {
    /**
     * Null marker for an omitted title or button. createCustomStringAlert skips null and empty
     * text alike.
     */
    public static final String NONE = null;
    /**
     * Creates a new instance of the {@link AlertDialog} class.
     * @param context the context to create the alert in.
     * @param title the title of the alert.
     * @param message the message in the body of the alert.
     * @param posButton the text for the positive button.
     * @param negButton the text for the negative button.
     * @param neuButton the text for the neutral button.
     * @param callback the callback for when a button of the alert dialog is clicked.
     * @return A new {@link AlertDialog} instance.
     */
    public static AlertDialog createCustomAlert(Context context, int title, int message, int posButton,
                                                int negButton, int neuButton, ButtonCallback callback) {
        // Every id is resolved with getString, so an id of 0 or an unknown id throws
        // Resources.NotFoundException. To omit a button, use createCustomStringAlert with NONE.
        return createCustomStringAlert(context, context.getString(title), context.getString(message),
                context.getString(posButton), context.getString(negButton), context.getString(neuButton), callback);
    }

    /**
     * Title and each button are added only when their text is non-empty; the message is always
     * set. The result can be closed by neither back press nor outside touch. If every button text
     * is empty, the user has no way to close it, and the caller must dismiss it.
     */
    public static AlertDialog createCustomStringAlert(Context context, String title, String message, String posButton,
                                                      String negButton, String neuButton, final ButtonCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        builder.setMessage(message);

        if (!TextUtils.isEmpty(posButton)) {
            builder.setPositiveButton(posButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // AlertDialog dismisses itself after a builder button handler runs, so the
                    // callback need not dismiss. A null callback still closes the dialog.
                    if (callback != null) {
                        callback.onButtonClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(neuButton)) {
            builder.setNeutralButton(neuButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onButtonClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(negButton)) {
            builder.setNegativeButton(negButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (callback != null) {
                        callback.onButtonClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        }

        AlertDialog dlg = builder.create();
        // Together with setCancelable(false), a button is the only user path out.
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        return dlg;
    }

    /**
     * Sets a button callback to the given {@link AlertDialog}.
     * @param alertDialog the alert dialog to add the callback to.
     * @param callback the callback to add to the dialog.
     * @return the alert dialog with the added callback.
     */
    public static AlertDialog setButtonCallback(final AlertDialog alertDialog, final ButtonCallback callback) {
        // Buttons exist only once the dialog is shown, hence the show listener. This replaces any
        // earlier OnShowListener. Setting a View.OnClickListener replaces AlertDialog's own
        // handler, so builder callbacks for these buttons no longer fire, and no automatic dismiss
        // happens.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the callback runs, since the replaced
                        // handler no longer closes it.
                        dialogInterface.dismiss();
                        if (callback != null) {
                            // The tag is the BUTTON_* constant set below, auto-boxed, so the cast
                            // always matches for these three buttons.
                            callback.onButtonClick(dialogInterface, (Integer) view.getTag());
                        }
                    }
                };

                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setTag(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setOnClickListener(listener);

                }

                Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                if (neutralButton != null) {
                    neutralButton.setTag(DialogInterface.BUTTON_NEUTRAL);
                    neutralButton.setOnClickListener(listener);
                }

                Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setTag(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setOnClickListener(listener);
                }
            }
        });
        return alertDialog;
    }

    /**
     * Creates an Alert Dialog with a positive and a negative button.
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @param positiveButtonID the string resource id of the positive button.
     * @param negativeButtonID the string resource id of the negative button.
     * @param callback Button call back for the alert.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createAppAlertThreeButtons(final Context context,
                                                         int message,
                                                        int positiveButtonID,
                                                         int negativeButtonID,
                                                         final ButtonCallback callback) {
        // The neutral text is NONE, so only two buttons appear: positive, then negative.
        return createCustomStringAlert(context, context.getString(R.string.app_name),
                context.getString(message), context.getString(positiveButtonID),
                context.getString(negativeButtonID), DialogUtils.NONE, callback);
    }

    /**
     * Creates an Alert Dialog with a single negative button.
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @param okayMsg the string resource id of the negative button message.
     * @param callback Button call back for the alert.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createTwoButtonAlert(final Context context,
                                                         int message,
                                                         int okayMsg,
                                                         final ButtonCallback callback) {
        // Only the negative slot is filled, so one button appears, and the callback receives
        // BUTTON_NEGATIVE.
        return createCustomStringAlert(context, context.getString(R.string.app_name),
                context.getString(message), DialogUtils.NONE,
                context.getString(okayMsg), DialogUtils.NONE, callback);
    }

    /**
     * Creates an Alert Dialog with a single negative button.
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @param buttonName the string resource id of the negative button message.
     * @param callback Button call back for the alert.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createStringMessageAlert(final Context context,
                                                   String message,
                                                   int buttonName,
                                                   final ButtonCallback callback) {
        // Only the negative slot is filled. The message is shown as given; null shows no body
        // text.
        return createCustomStringAlert(context, context.getString(R.string.app_name),
                message, DialogUtils.NONE,
                context.getString(buttonName), DialogUtils.NONE, callback);
    }

    /**
     * Creates a standard dialog with a message and with the ok/cancel button
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @param callback the callback to handle the dialog result.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createOkCancelAlert(final Context context, int message, final ButtonCallback callback) {
        // OK is positive and Cancel is negative. Callbacks tell them apart by which.
        return createCustomStringAlert(context, context.getString(R.string.app_name), context.getString(message),
                context.getString(R.string.alert_ok_button), context.getString(R.string.alert_cancel_button), DialogUtils.NONE, callback);
    }

    /**
     * Creates a standard dialog with a message and with the yes/no button
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @param callback the callback to handle the dialog result.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createYesNoAlert(final Context context, String message, final ButtonCallback callback) {
        return createCustomStringAlert(context, context.getString(R.string.app_name), message,
                context.getString(R.string.alert_yes_button), context.getString(R.string.alert_no_button), DialogUtils.NONE, callback);
    }

    /**
     * Creates a standard dialog with a String Res message and with the yes/no button
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @param callback the callback to handle the dialog result.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createYesNoResAlert(final Context context, int message, final ButtonCallback callback) {
        // Same as createYesNoAlert but with the message taken from a string resource.
        return createCustomStringAlert(context, context.getString(R.string.app_name), context.getString(message),
                context.getString(R.string.alert_yes_button), context.getString(R.string.alert_no_button), DialogUtils.NONE, callback);
    }

    /**
     * Yes is positive and No is negative. The title comes from the given resource instead of
     * app_name.
     */
    public static AlertDialog createYesNoTitledAlert(final Context context, int title, int message, final ButtonCallback callback) {
        return createCustomStringAlert(context, context.getString(title), context.getString(message),
                context.getString(R.string.alert_yes_button), context.getString(R.string.alert_no_button),
                DialogUtils.NONE, callback);
    }

    /**
     * Creates a standard dialog with an ok button.
     * @param context the context the Alert Dialog will be rendered under.
     * @param title the title of the dialog.
     * @param message the message to display.
     * @param callback the callback to handle the dialog result.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createOkAlert(Context context, int title, int message, ButtonCallback callback) {
        return createCustomStringAlert(context, context.getString(title), context.getString(message),
                context.getString(R.string.alert_ok_button), DialogUtils.NONE, DialogUtils.NONE, callback);
    }

    /**
     * Creates a standard dialog with an ok button and the application title as the header.
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @param callback the callback to handle the dialog result.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createAppOkAlert(Context context, int message, ButtonCallback callback) {
        return createOkAlert(context, R.string.app_name, message, callback);
    }


    /**
     * Creates a standard dialog with an ok button and the application title as the header.
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @param callback the callback to handle the dialog result.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createOkStringAlert(Context context, String message, ButtonCallback callback) {
        return createCustomStringAlert(context, context.getString(R.string.app_name), message,
                context.getString(R.string.alert_ok_button), DialogUtils.NONE, DialogUtils.NONE, callback);
    }

    /**
     * Creates a standard dialog with an ok button and the application title as the header.
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createSimpleOkAlert(Context context, int message) {
        // DismissCallback dismisses explicitly. The builder's button also closes the dialog on its
        // own.
        return createCustomStringAlert(context, context.getString(R.string.app_name), context.getString(message),
                context.getString(R.string.alert_ok_button), DialogUtils.NONE, DialogUtils.NONE, new DismissCallback());
    }

    /**
     * Creates a standard dialog with an ok button and the application title as the header.
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createSimpleOkStringAlert(Context context, String message) {
        return createCustomStringAlert(context, context.getString(R.string.app_name), message,
                context.getString(R.string.alert_ok_button), DialogUtils.NONE, DialogUtils.NONE, new DismissCallback());
    }

    /**
     * Creates a progress dialog.
     * @param context the context the dialog will be rendered under.
     * @param message not used.
     * @return the generated dialog.
     */
    public static ProgressDialogHelper createLoadingDialog(Activity context, String message) {
        // The message argument is ignored. The dialog is created but not shown; the caller calls
        // show() on the returned helper.
        ProgressDialogHelper helper = new ProgressDialogHelper(context);
        LoadingDialog dialog = helper.getDialog();
        // This is applied to the instance the helper will reuse, so back press cannot cancel it on
        // any later show.
        dialog.setCancelable(false);
        return helper;
    }


    /**
     * Creates an alert asking the user about saving an item.
     * @param context the context which the dialog will be rendered under.
     * @param callback a callback used to handle user interaction.
     * @return a {@link AlertDialog} instance
     */
    public static AlertDialog createSaveAlert(Context context, ButtonCallback callback) {
        return createCancelSaveAlert(context, R.string.dialog_save, R.string.dialog_un_save, callback);
    }

    /**
     * Creates an alert asking the user about saving an item.
     * @param context the context which the dialog will be rendered under.
     * @param callback a callback used to handle user interaction.
     * @return a {@link AlertDialog} instance
     */
    public static AlertDialog createCancelSaveAlert(Context context, int saveID, int dontSaveID, ButtonCallback callback) {
        // Save is positive, don't-save is negative and cancel is neutral. The callback
        // distinguishes them by which.
        return createCustomAlert(context, R.string.app_name, R.string.dialog_cancel_save_item_content,
                saveID, dontSaveID, R.string.dialog_cancel, callback);
    }

    /**
     * Creates an alert asking the user about deleting an item entry.
     * @param context the context which the dialog will be rendered under.
     * @param callback a callback used to handle user interaction.
     * @return a {@link AlertDialog} instance
     */
    public static AlertDialog createDeleteAlert(Context context, ButtonCallback callback) {
        // Delete is positive and cancel is negative.
        return createCustomStringAlert(context, context.getString(R.string.app_name), context.getString(R.string.dialog_delete_item_entry),
                context.getString(R.string.dialog_delete), context.getString(R.string.dialog_cancel), DialogUtils.NONE, callback);
    }

    /**
     * Creates a standard dialog with a message and with the yes/no button
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @param callback the callback to handle the dialog result.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createYesNoMessageAlert(final Context context, String message, final ButtonCallback callback) {
        // Uses the dialog_yes and dialog_no strings, not the alert_yes_button and alert_no_button
        // strings used by createYesNoAlert.
        return createCustomStringAlert(context, context.getString(R.string.app_name), message,
                context.getString(R.string.dialog_yes), context.getString(R.string.dialog_no), DialogUtils.NONE, callback);
    }

    /**
     * Creates a standard dialog with an dismiss button and the application title as the header.
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createDismissAlert(Context context, int message) {
        // Dismiss is the only button, in the positive slot. DismissCallback closes the dialog.
        return createCustomStringAlert(context, context.getString(R.string.app_name), context.getString(message),
                context.getString(R.string.alert_dismiss_button), NONE, NONE, new DismissCallback());
    }

    /**
     * Creates a standard dialog with an dismiss button and the application title as the header.
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createDismissMessageAlert(Context context, String message, ButtonCallback callback) {
        // Dismiss is in the positive slot, so the callback receives BUTTON_POSITIVE.
        return createCustomStringAlert(context, context.getString(R.string.app_name), message,
                context.getString(R.string.alert_dismiss_button), NONE, NONE, callback);
    }

    /**
     * Creates a standard dialog with a try again button and the application title as the header.
     * @param context the context the Alert Dialog will be rendered under.
     * @param message the message to display.
     * @return an AlertDialog reference.
     */
    public static AlertDialog createTryAgainAlert(Context context, String message, ButtonCallback callback) {
        // Try again is the only button, in the positive slot. The caller's callback decides what a
        // retry does.
        return createCustomStringAlert(context, context.getString(R.string.app_name), message,
                context.getString(R.string.alert_try_again_button), NONE, NONE, callback);
    }


    /**
     * Dismiss a dialog safely, this method will check to see if the activity is valid and if the dialog is showing.
     * If both are true it will be dismissed other it will not.
     * @param activity the activity the dialog is currently attached to.
     * @param dialog the dialog to dismiss.
     */
    public static void dismissSafely(Activity activity, Dialog dialog) {
        // A null dialog or activity, a hidden dialog, or a finishing or destroyed activity all
        // make this a no-op. Activity.isDestroyed requires API level 17.
        if (dialog != null && dialog.isShowing() && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }

    /**
     * Callback used to handle button clicks on a Dialog box.
     */
    public interface ButtonCallback {
        /**
         * Handles the button click event for a dialog.
         * @param dialog the dialog in which the button hosted.
         * @param which the which button was clicked (Can be DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE or DialogInterface.BUTTON_NEUTRAL)
         */
        void onButtonClick(DialogInterface dialog, int which);
    }

    /**
     * Ignores which button was pressed; every button just closes the dialog.
     */
    public static class DismissCallback implements ButtonCallback {
        /**
         * Dismiss the current dialog once the dismiss button has been clicked.
         * @param dialog the currently active dialog.
         * @param which the button clicked.
         */
        @Override
        public void onButtonClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

}

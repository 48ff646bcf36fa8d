package com.zaldezo.provider.util.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zaldezo.base.widget.dialog.DialogUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.activity2.BaseOldActivity;
import com.ngocbeo1121.iospasscode.IOSPasscodeView;
import com.ngocbeo1121.iospasscode.IOSPasscodeCallback;

/**
 * Each factory returns null when given a null context or activity. It does not show the dialog.
 */
public class ProviderDialogs extends DialogUtils {

    public static Dialog createPasscodeDialog(Context context, final IOSPasscodeCallback callback, final OnPasscodeLogoutListener logoutListener) {
        if (context != null) {
            final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            // The title feature must be requested before setContentView, or the platform throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            dialog.setContentView(R.layout.set_passcode_layout);
            // The back key cannot dismiss it. Only logout or the passcode callback moves on.
            dialog.setCancelable(false);

            View logoutButton = dialog.findViewById(R.id.spl_tv_logout);
            logoutButton.setVisibility(View.VISIBLE);
            // logoutListener must be non-null by the time logout is tapped, since it is called
            // without a check.
            logoutButton.setOnClickListener(view -> onLogoutClicked(logoutListener, view));

            IOSPasscodeView passcodeView = (IOSPasscodeView) dialog.findViewById(R.id.passcodeView);
            ImageView backButton = (ImageView) dialog.findViewById(R.id.iv_toolbar_back);
            backButton.setVisibility(View.INVISIBLE);
            passcodeView.setEnterPasscodeSmallText("");
            passcodeView.setEnterPasscodeText(context.getString(R.string.set_passcode_enter_pin_label));
            passcodeView.reset();
            passcodeView.setCallback(callback);
            // Routes hardware key events from the dialog to the passcode view.
            dialog.setOnKeyListener(passcodeView.getOnKeyListener());
            return dialog;
        }
        return null;
    }

    private static void onLogoutClicked(OnPasscodeLogoutListener logoutListener, View view) {
        logoutListener.onLogout();
    }

    /**
     * Full width, with height sized to the content.
     */
    public static Dialog createUnreadMessageDialog(BaseOldActivity activity) {
        if (activity != null) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(R.layout.dialog_unread_message_and_upcoming_appointment);
            return dialog;
        }
        return null;
    }

    /**
     * With isConfirm true, the back arrow is shown so the user can return to the create step.
     * Otherwise the back arrow stays invisible.
     */
    public static Dialog createSetPasscodeDialog(Activity activity, final IOSPasscodeCallback callback, final boolean isConfirm) {
        if (activity != null) {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.set_passcode_layout);
            dialog.setCancelable(false);
            IOSPasscodeView passcodeView = (IOSPasscodeView) dialog.findViewById(R.id.passcodeView);
            ImageView backButton = (ImageView) dialog.findViewById(R.id.iv_toolbar_back);
            backButton.setVisibility(View.INVISIBLE);
            if (!isConfirm) {
                passcodeView.setEnterPasscodeSmallText(activity.getString(R.string.set_passcode_set_pin_label));
                passcodeView.setEnterPasscodeText(activity.getString(R.string.set_passcode_create_pin_label));
            } else {
                backButton.setVisibility(View.VISIBLE);
                passcodeView.setEnterPasscodeSmallText(activity.getString(R.string.set_passcode_set_pin_label));
                passcodeView.setEnterPasscodeText(activity.getString(R.string.set_passcode_confirm_pin_label));
            }
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The animation is set before dismiss so the exit uses the left-right style.
                    dialog.getWindow().getAttributes().windowAnimations = R.style.ConfirmPasscodeDialogAnimationLeftRight;
                    dialog.dismiss();
                }
            });
            passcodeView.reset();
            passcodeView.setCallback(callback);
            return dialog;
        }
        return null;
    }

    /**
     * Neither back nor an outside touch closes this dialog. Only code holding the returned Dialog
     * can dismiss it.
     */
    public static Dialog createBlockAppDialog(Activity activity) {
        if (activity != null) {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.block_app_layout);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
        return null;
    }

    public interface OnPasscodeLogoutListener {
        void onLogout();
    }

    /**
     * The listener's position matches the array index: 0 is take new, 1 is choose, and 2 is
     * remove, present only when the remove option is enabled. context must be non-null.
     */
    public static AlertDialog createPhotoOptionsDialog(Context context, boolean isRemoveOptionEnabled, DialogInterface.OnClickListener listener) {
        String[] options;
        if (isRemoveOptionEnabled) {
            options = new String[3];
            options[2] = context.getString(R.string.remove_photo);
        } else {
            options = new String[2];
        }
        // These two are filled last so that both array sizes share them.
        options[0] = context.getString(R.string.take_new_photo);
        options[1] = context.getString(R.string.choose_photo);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(options, listener);
        return builder.create();
    }
}

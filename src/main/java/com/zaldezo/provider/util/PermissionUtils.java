/*
 * Shows a prompt about camera, audio and overlay access before running a callback. On API 23 and
 * later, any missing access shows a dialog whose allow button runs the callback; otherwise the
 * callback runs at once. Nothing is requested here, so any request must happen inside callback.
 */
package com.zaldezo.provider.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;

import com.zaldezo.provider.R;

import permission.support.PermissionHelper;

public class PermissionUtils {
    
    public static void requestPermissions(final Activity activity, final Runnable callback) {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS};
        String[] overlayPermission = new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // && binds tighter than ||, so the dialog shows when both overlay checks fail or any
            // of the three runtime permissions is missing.
            if (!PermissionHelper.hasPermissions(activity, overlayPermission)
                    && !(Settings.canDrawOverlays(activity))
                    || !PermissionHelper.hasPermissions(activity, permissions)) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.ask_permission)
                        .setPositiveButton(R.string.allow_permission, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callback != null) {
                                    callback.run();
                                }
                            }
                        })
                        .setNegativeButton(R.string.deny_permission, null)
                        .show();
            } else {
                if (callback != null) {
                    callback.run();
                }
            }
        } else {
            if (callback != null) {
                callback.run();
            }
        }
        
    }
}

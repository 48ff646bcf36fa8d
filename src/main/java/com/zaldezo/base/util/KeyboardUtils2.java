/*
 * Static helpers for hiding the keyboard, external storage state, display size, the app's version
 * code, and whether cameras are present. Several public methods are aliases that call another one
 * unchanged.
 */
package com.zaldezo.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Keyboard and device helpers.
 */
public class KeyboardUtils2 {

    public static void hideKeyboard(Activity activity, View view) {
        // The given view's window token comes first, then the focused view's; with neither,
        // nothing happens.
        View target = view != null ? view : activity.getCurrentFocus();
        if (target != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        hideKeyboard(activity, view);
    }

    public static boolean isExternalStorageAvailable(Context context) {
        // Only the mounted state counts, so read-only media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasExternalStorage(Context context) {
        return isExternalStorageAvailable(context);
    }

    public static boolean canUseExternalStorage(Context context) {
        return isExternalStorageAvailable(context);
    }

    public static Point getDisplaySize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
        return size;
    }

    public static Point getScreenSize(Context context) {
        return getDisplaySize(context);
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A failed package lookup gives 0.
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean hasCamera(Activity activity) {
        // FEATURE_CAMERA_ANY counts a camera facing any direction, external ones included.
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public static boolean hasFrontCamera(Activity activity) {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasBackCamera(Activity activity) {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static boolean hasCameraFacing(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Uses the Camera API, reading each camera's info into one reused CameraInfo until one
        // faces the wanted way. With no cameras the loop doesn't run and the result is false.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }
}

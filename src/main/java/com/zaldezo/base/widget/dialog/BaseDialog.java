/*
 * Builds an untitled, transparent dialog from a subclass layout, sizes it as a share of the
 * screen, and resizes it when a local config broadcast arrives. onCreate reads isFullScreen once,
 * prepares the window, then inflates the layout and applies the layout params. Subclasses supply
 * the layout id and the content setup, and may override the margins and the dim. show registers a
 * LocalBroadcastManager receiver only when the platform show succeeds, and dismiss unregisters it
 * first. Failures in either call are printed rather than thrown.
 */
package com.zaldezo.base.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 *  Base custom dialog
 */
public abstract class BaseDialog extends Dialog {
    private static final String TAG = BaseDialog.class.getSimpleName();

    /**
     * Holds the isFullScreen result read in onCreate. updateForConfiguration reuses it, so an
     * override that changes its answer later has no effect after creation.
     */
    private boolean fullScreen;

    public BaseDialog(Context context) {
        super(context);
        // Binding an activity here lets getDialogContext return it, so getScreenMetrics reads the
        // activity's own default display.
        bindOwnerActivity(context);
    }

    protected abstract int getLayoutId();

    protected abstract void initContent(View v);

    protected boolean isFullScreen() {
        return false;
    }

    /**
     * Share of the screen width taken off when the dialog is not full screen. The default 0.07
     * leaves 93% of the width.
     */
    protected float getWidthMargin() {
        return 0.07f;
    }

    protected float getHeightMargin() {
        return 0.07f;
    }

    protected float getDimAmount() {
        return 0.0f; //Dim level of dialog 0 is no dim, 1 is dim all
    }

    /**
     * set height or width of the dialog
     */
    public static WindowManager.LayoutParams createLayoutParams(Context context, Dialog dialog, boolean fullScreen, float widthMarginPercent, float heightMarginPercent, float dimAmount) {
        try {
            DisplayMetrics dm = getScreenMetrics(context);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copies the window's current attributes so fields not set below keep their values. A
            // null window or any other exception is printed, and the method then returns null.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.gravity = Gravity.CENTER;
            lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
            lp.windowAnimations = android.R.style.Animation_Dialog;

            int width = dm.widthPixels;
            int height = dm.heightPixels;
            if (!fullScreen) {
                // Example: a width of 1080 px with margin 0.07 gives (int)(1080 - 75.6) =
                // (int)1004.4 = 1004 px. The cast truncates, and full screen keeps the raw
                // metrics.
                width = (int) (width - (width * widthMarginPercent));
                height = (int) (height - (height * heightMarginPercent));
            }

            lp.width = width;
            lp.height = height;
            lp.dimAmount = dimAmount;//Dim level of dialog 0 is no dim, 1 is dim all

            return lp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * getting device measuring
     */
    public static DisplayMetrics getScreenMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // An activity is measured through its window manager's default display, while other
        // contexts use their resource display metrics.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager()
                    .getDefaultDisplay();
            display.getMetrics(metrics);
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        // If either dimension is still zero, the metrics are filled again from the system window
        // service's default display.
        if (metrics.widthPixels == 0 || metrics.heightPixels == 0) {
            WindowManager windowmanager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            Display display = windowmanager.getDefaultDisplay();
            display.getMetrics(metrics);
        }
        Log.i(TAG, "Device width = " + metrics.widthPixels + " && height = "
                + metrics.heightPixels);
        return metrics;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This must be read before inflateContent, which passes it to createLayoutParams.
        fullScreen = isFullScreen();

        // Window features must be requested before content is added, so this runs before
        // setContentView in inflateContent.
        setupWindow();

        inflateContent();
    }

    /**
     * set no title bar and a transparent background
     */
    protected void setupWindow() {
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void inflateContent() {
        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated with no parent, so its root layout params are not applied. The
        // dialog's size comes only from the window attributes set next.
        View content = inflater.inflate(getLayoutId(), null, false);
        super.setContentView(content);
        super.getWindow().setAttributes(createLayoutParams(getDialogContext(), this, fullScreen, getWidthMargin(), getHeightMargin(), getDimAmount()));

        initContent(content);

        // This runs after initContent, so a touch outside never cancels the dialog, whatever the
        // subclass set.
        setCanceledOnTouchOutside(false);
    }

    private void bindOwnerActivity(Context context) {
        Activity self = null;
        if (context instanceof Activity) {
            self = (Activity) context;
        }
        if (self != null) {
            setOwnerActivity(self);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getOwnerActivity();
    }

    public Context getDialogContext() {
        // Returns the owner activity when the constructor received one, and otherwise the context
        // given to Dialog.
        return getOwnerActivity() == null ? getContext() : getOwnerActivity();
    }

    @Override
    public void show() {
        // Exceptions from showing are printed, not thrown. The config receiver is registered only
        // when showing succeeded.
        try{
            super.show();
        }catch(Exception e){
            e.printStackTrace();
            return;
        }
        registerConfigReceiver();
    }

    @Override
    public void dismiss() {
        // Unregistering first removes the receiver even if the platform dismiss throws; that
        // failure is printed.
        unregisterConfigReceiver();
        try {
            super.dismiss();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts to the local action ACTION_ON_CONFIG_CHANGED, compared ignoring case, by resizing the
     * dialog for the receiving context's current configuration.
     */
    private BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction().equalsIgnoreCase("ACTION_ON_CONFIG_CHANGED")) {
                Configuration newConfig = context.getResources().getConfiguration();
                BaseDialog.this.updateForConfiguration(newConfig);
            }
        }
    };

    private void registerConfigReceiver() {
        IntentFilter filter = new IntentFilter("ACTION_ON_CONFIG_CHANGED");
        // Registered through LocalBroadcastManager, so only broadcasts sent locally in this app
        // process with this action reach it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(configReceiver, filter);
    }

    private void unregisterConfigReceiver() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(configReceiver);
    }

    public void updateForConfiguration(Configuration newConfig) {
        // Recomputes the size from fresh screen metrics, so after a rotation a 1080x1920 screen is
        // measured as 1920x1080 before the margins are taken off.
        super.getWindow().setAttributes(createLayoutParams(getDialogContext(), this, fullScreen, getWidthMargin(), getHeightMargin(), getDimAmount()));
        // Only logs here. Any orientation other than landscape, including undefined, is logged as
        // portrait.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                Log.e("On Config Change", "LANDSCAPE");
                // Nothing to do now....
                break;
            default:
                Log.e("On Config Change", "PORTRAIT");
        }
    }
}

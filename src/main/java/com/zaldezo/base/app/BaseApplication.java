/*
 * Keeps the running Application and a Context in static fields so any code can reach them, and
 * offers a guard against repeated clicks. Both statics stay null until onCreate runs.
 */
package com.zaldezo.base.app;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {
    private static BaseApplication instance;
    private static Context context;
    private long lastClickTime;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        BaseApplication.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        instance = this;
        context = this;
    }

    // Returns false when called again within 300 ms of the last accepted click
    public boolean isNotRapidClick() {
        // A rejected call leaves lastClickTime as it was, so with an accepted click at 1000, a
        // call at 1200 is rejected and one at 1350 is accepted. lastClickTime starts at 0 and
        // elapsedRealtime counts from boot, so the first call passes.
        if (SystemClock.elapsedRealtime() - this.lastClickTime < 300) {
            Log.e("isValidContinueClick", "block multi click");
            return false;
        }
        this.lastClickTime = SystemClock.elapsedRealtime();
        return true;
    }
}

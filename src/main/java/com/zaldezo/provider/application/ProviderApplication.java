package com.zaldezo.provider.application;

import android.content.Context;
import android.text.TextUtils;
import com.jakewharton.threetenabp.AndroidThreeTen;

import com.zaldezo.base.app.BaseApplication;
import com.zaldezo.base.util.LocaleHelper;
import com.zaldezo.provider.util.DateFormats;

import java.util.Locale;

/**
 * The application named in the manifest: prepares the preferences, the date formats and the
 * saved locale before any activity reads them.
 */
public class ProviderApplication extends BaseApplication {

    /** True while the PIN lock screen is showing. */
    public static boolean isPinLocked;
    private static boolean upgradeCheckPending;
    private static int screenDensity;

    public static Context getAppContext() {
        return getContext();
    }

    /** The screen density in dpi at start; DeviceUtils keeps it when the system changes it. */
    public static int getScreenDensity() {
        return screenDensity;
    }

    public static void setUpgradeCheckPending(boolean pending) {
        upgradeCheckPending = pending;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        UserPreferences.init(this);
        AndroidThreeTen.init(this);
        DateFormats.initFormats();
        screenDensity = getResources().getDisplayMetrics().densityDpi;
        updateLocale();
    }

    /** Applies the language and country the user chose; with none saved the device locale stays. */
    public void updateLocale() {
        String language = UserPreferences.INSTANCE.getLanguageCode();
        if (TextUtils.isEmpty(language)) return;
        LocaleHelper.setLocale(this, new Locale(language, UserPreferences.INSTANCE.getCountryCode()));
    }
}

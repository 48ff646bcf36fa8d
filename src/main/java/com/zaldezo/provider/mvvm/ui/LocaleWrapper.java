/*
 * Builds a context whose resources resolve with a chosen locale. wrap also sets the default locale
 * for the whole process, so formatting done elsewhere through Locale.getDefault() follows it.
 */
package com.zaldezo.provider.mvvm.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a base context in one whose configuration carries the given locale (attachBaseContext).
 */
public class LocaleWrapper extends ContextWrapper {

    public LocaleWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context, Locale locale) {
        // Changes the default for the whole process, not just this context, so default-locale
        // formatting anywhere in the app follows it.
        Locale.setDefault(locale);
        // Copies the base configuration so the base context's own configuration is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return new LocaleWrapper(context.createConfigurationContext(configuration));
    }
}

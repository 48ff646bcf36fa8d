package com.zaldezo.provider.mvvm.utils;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class WebViewUtils {

    public static final WebViewUtils INSTANCE = new WebViewUtils();

    /**
     * Prepares a WebView: turns on JavaScript, DOM storage and the app cache, sets the cache mode,
     * and stops the view from taking touch or key focus. On Lollipop and later it also allows
     * mixed HTTP and HTTPS content in compatibility mode.
     */
    public static final void setupWebView(WebView webview) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(webview, "webview");
        WebSettings settings = webview.getSettings();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(settings, "webview.settings");
        settings.setJavaScriptEnabled(true);
        // Both focus flags are cleared, so neither touch nor keyboard navigation moves focus into
        // the page.
        webview.setFocusable(false);
        webview.setFocusableInTouchMode(false);
        webview.getSettings().setAppCacheEnabled(true);
        settings = webview.getSettings();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(settings, "webview.settings");
        settings.setCacheMode(1);
        settings = webview.getSettings();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(settings, "webview.settings");
        settings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    private WebViewUtils() {
    }
}

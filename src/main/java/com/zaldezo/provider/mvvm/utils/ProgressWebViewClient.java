/*
 * WebViewClient that makes a progress view VISIBLE when a page starts loading and GONE when
 * loading finishes, then hands off to the default WebViewClient handling. The progress view is
 * optional: when it is null, both callbacks only delegate.
 */
package com.zaldezo.provider.mvvm.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class ProgressWebViewClient extends WebViewClient {
    /**
     * May be null, so both callbacks check it before touching its visibility.
     */
    final View progressView;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        View progress = this.progressView;
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(url, "url");
        View progress = this.progressView;
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }

        super.onPageFinished(view, url);
    }

    ProgressWebViewClient(View progressView) {
        this.progressView = progressView;
    }
}

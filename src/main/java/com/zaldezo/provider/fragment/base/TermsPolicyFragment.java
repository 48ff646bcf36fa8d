/*
 * Builds a screen from the title, URL and back-button flag that newInstance stores in plain
 * fields. onContentViewCreated then sets the action bar title, shows or hides the back button,
 * prepares the WebView and loads the URL.
 */
package com.zaldezo.provider.fragment.base;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.utils.WebViewUtils;

/**
 * Shows a web page (terms, policies, a practice's website, guides) under a titled action bar.
 */
public class TermsPolicyFragment extends ActionBarFragment {

    private String title;
    private String url;
    private boolean showBack;

    /**
     * @param showBack whether the header shows the back button
     */
    public static TermsPolicyFragment newInstance(String title, String url, boolean showBack) {
        TermsPolicyFragment fragment = new TermsPolicyFragment();
        fragment.title = title;
        fragment.url = url;
        fragment.showBack = showBack;
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_terms_policy;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        getTitleView().setText(title);
        getBackButton().setVisibility(showBack ? View.VISIBLE : View.GONE);
        getBackButton().setOnClickListener(v -> popFragment());
        WebView webView = contentView.findViewById(R.id.web_view);
        WebViewUtils.setupWebView(webView);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // A null url leaves the WebView blank rather than calling loadUrl.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected String getSimpleClassName() {
        return "Terms Policy";
    }
}

/*
 * Shows one health plan. newInstance stores the membership id and title on the instance.
 * onViewCreated sets the title, enables JavaScript, exposes a bridge object to the page, then
 * observes the view model's subscription and asks it to load. Each subscription that has a URL
 * loads that page. When the page finishes loading, the plan data, if any, is injected with a
 * script from HealthPlanScripts. The bridge's due-date callback can arrive off the UI thread, so
 * navigation goes through runOnUiThreadSafely.
 */
package com.zaldezo.provider.mvvm.ui.patient.healthplan;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.patient.premium.SubscriptionDetail;
import com.zaldezo.provider.mvvm.model.patient.premium.SubscriptionInfo;
import com.zaldezo.provider.mvvm.patientprofile.subscription.SubscriptionViewModel;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.ui.patient.healthplan.webbridge.HealthPlanJsBridge;
import com.zaldezo.provider.mvvm.ui.patient.healthplan.webbridge.HealthPlanScripts;

import kotlin.Unit;

/**
 * One health plan membership: loads the subscription (subscriptions/providers/members/{id}), shows
 * its page and hands the page its data through loadHealthPlanData. The page's "update EDD" call
 * opens the pregnancy due-date screen.
 */
public final class HealthPlanDetailFragment extends BaseViewModelFragment<SubscriptionViewModel> {
    private String membershipId;
    private String subscriptionName;
    private WebView webView;

    public static HealthPlanDetailFragment newInstance(String membershipId, String subscriptionName) {
        HealthPlanDetailFragment fragment = new HealthPlanDetailFragment();
        fragment.membershipId = membershipId;
        fragment.subscriptionName = subscriptionName;
        return fragment;
    }

    @Override
    public Class<SubscriptionViewModel> getViewModelClass() {
        return SubscriptionViewModel.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_health_plan_detail, container, false);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(subscriptionName);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> popFragment());
        webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        HealthPlanJsBridge bridge = new HealthPlanJsBridge();
        // The page names the member, the pregnancy (care plan) and the stored due date.
        bridge.setUpdateEddCallback((carePlanId, memberId, eddMillis) -> {
            runOnUiThreadSafely(() -> pushFragmentWithDefaults(
                    PregnancyEddFragment.companion.create(memberId, eddMillis, carePlanId)));
            // The Kotlin function type expects Unit, which Java has to return explicitly.
            return Unit.INSTANCE;
        });
        // The page sees the bridge as a global object under this name, so the page's script must
        // use the same name.
        webView.addJavascriptInterface(bridge, "HealthPlanJsBridge");
        // Bound to the view lifecycle, so updates stop once the view is destroyed and webView is
        // not touched after that.
        getViewModel().getSubscription().observe(getViewLifecycleOwner(), this::showSubscription);
        getViewModel().loadSubscription(membershipId);
    }

    private void showSubscription(SubscriptionDetail detail) {
        SubscriptionInfo info = detail != null ? detail.getSubscriptionInfo() : null;
        // No detail, no info or no URL leaves the WebView as it is.
        if (info == null || info.getUrl() == null) {
            return;
        }
        // The client is replaced on each subscription update, so only the latest info's data is
        // injected.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The script runs through loadUrl after the page has loaded. Without data, the
                // page stays as served.
                if (info.getData() != null) {
                    view.loadUrl(HealthPlanScripts.instance.buildLoadHealthPlanScript(info.getData()));
                }
            }
        });
        // Loading starts only after the client is set, so the client sees the page finish.
        webView.loadUrl(info.getUrl());
    }
}

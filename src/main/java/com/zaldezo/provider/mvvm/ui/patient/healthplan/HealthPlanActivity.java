/*
 * Reads the subscription list and patient ID from the launching intent's extras and routes to a
 * health-plan screen. A single subscription goes straight to the detail fragment. Any other count,
 * including an empty list, shows a plan-list fragment that is given a callback into
 * openHealthPlan, so a pick in the list opens the same detail view. When no list is present,
 * nothing is shown beyond the full-screen status bar setup.
 */
package com.zaldezo.provider.mvvm.ui.patient.healthplan;

import android.os.Bundle;

import com.zaldezo.provider.mvvm.model.patient.SubscriptionInfo;
import com.zaldezo.provider.mvvm.ui.BaseViewModelActivity;
import com.zaldezo.provider.mvvm.utils.BundleArgs;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;
import com.zaldezo.provider.mvvm.patientprofile.subscription.PremiumViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

public final class HealthPlanActivity extends BaseViewModelActivity<PremiumViewModel> {
    @Override
    public Class<PremiumViewModel> startVoiceInput() {
        return PremiumViewModel.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiExtensionsKt.makeFullScreenStatusBar(this);
        // A null result (no extras or no list) leaves subscriptions null, so both branches below
        // are skipped.
        ArrayList<SubscriptionInfo> subscriptionList = BundleArgs.INSTANCE.getSubscriptionList(getIntent().getExtras());
        List<SubscriptionInfo> subscriptions = subscriptionList != null ? CollectionsKt.toList(subscriptionList) : null;
        if (!(subscriptions instanceof List))
            subscriptions = null;
        if (subscriptions != null) {
            // Exactly one subscription skips the list. For example, size 2 or size 0 falls to the
            // else branch and builds a list fragment.
            if (subscriptions.size() == 1) {
                Long patientIdToken = BundleArgs.INSTANCE.getPatientId(getIntent().getExtras());
                // A missing patient ID is passed on as 0.
                long patientId = patientIdToken != null ? patientIdToken : 0;
                SubscriptionInfo subscriptionInfo = subscriptions.get(0);
                // A null entry and a null member ID both become an empty string, so openHealthPlan
                // never receives null here. The title below is handled the same way.
                String membershipId = subscriptionInfo != null ? subscriptionInfo.getMemberID() : null;
                if (membershipId == null) {
                    membershipId = "";
                }
                SubscriptionInfo subscriptionInfo1 = subscriptions.get(0);
                String subscriptionName = subscriptionInfo1 != null ? subscriptionInfo1.getTitle() : null;
                if (subscriptionName == null) {
                    subscriptionName = "";
                }
                openHealthPlan(patientId, membershipId, subscriptionName);
            } else {
                Long patientIdToken = BundleArgs.INSTANCE.getPatientId(getIntent().getExtras());
                long patientId = patientIdToken != null ? patientIdToken.longValue() : 0L;

                // Function reference to openHealthPlan, handed to the plan list
                final class OpenHealthPlanReference extends FunctionReferenceImpl implements Function3 {
                    /**
                     * Arity 3, with this activity as the bound receiver. The name and JVM
                     * signature describe openHealthPlan(long, String, String).
                     */
                    OpenHealthPlanReference(HealthPlanActivity activity) {
                        super(3, activity, HealthPlanActivity.class, "openHealthPlan",
                                "openHealthPlan(JLjava/lang/String;Ljava/lang/String;)V", 0);
                    }

                    @Override
                    public Object invoke(Object p1, Object p2, Object p3) {
                        // The first argument arrives boxed, so it is read through Number to accept
                        // any numeric wrapper before narrowing to long.
                        openPlan(((Number) p1).longValue(), (String) p2, (String) p3);
                        return Unit.INSTANCE;
                    }

                    public final void openPlan(long patientId, String membershipID, String subscriptionName) {
                        ((HealthPlanActivity) receiver).openHealthPlan(patientId, membershipID, subscriptionName);
                    }
                }
                // The list fragment receives the whole subscription list, the resolved patient ID,
                // the callback and the dependent flag read from the same extras.
                PlanListFragment planListFragment = PlanListFragment.Factory.newInstance(subscriptions, patientId,
                        (Function3) new OpenHealthPlanReference(this), BundleArgs.INSTANCE.getIsDependent(getIntent().getExtras()));
                        getNavigator().showWithAnimation(planListFragment);
            }

        }
    }

    public final void openHealthPlan(long patientId, String membershipID, String subscriptionName) {
        // Builds the detail fragment from the membership ID and title and pushes it with the
        // navigator's animated show. Both entry paths above end here.
        HealthPlanDetailFragment fragment = HealthPlanDetailFragment.newInstance(membershipID, subscriptionName);
        getNavigator().showWithAnimation(fragment);
    }
}

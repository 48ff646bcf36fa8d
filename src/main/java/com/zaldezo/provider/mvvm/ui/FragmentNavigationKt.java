/*
 * Static helpers that open the health-plan screen and the availability screen from a BaseFragment.
 * Each screen is launched for result through Navigator with its own code from RequestCodes, so the
 * two results can be told apart.
 */
package com.zaldezo.provider.mvvm.ui;

import android.content.Intent;
import android.os.Bundle;

import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.patient.SubscriptionInfo;
import com.zaldezo.provider.mvvm.ui.patient.healthplan.HealthPlanActivity;
import com.zaldezo.provider.mvvm.ui.settings.availability_v2.AvailabilityActivity;
import com.zaldezo.provider.mvvm.utils.BundleArgs;
import com.zaldezo.provider.mvvm.utils.TransientDataStore;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class FragmentNavigationKt {
  public static final void goToHealthPlan(@NotNull BaseFragment fragment, long pPatientId, @NotNull List<SubscriptionInfo> subscriptionsList, boolean isInNetwork) {
    Intent intent = new Intent(fragment.getActivity(), HealthPlanActivity.class);

    // The patient id, subscription list and network flag travel as intent extras built by
    // BundleArgs.
    Bundle bundle = BundleArgs.INSTANCE.createPatientSubscriptionArgs(pPatientId, subscriptionsList, isInNetwork);
    intent.putExtras(bundle);

    Navigator.instance.startActivityForResultSafely(fragment, intent, RequestCodes.instance.getHealthPlanRequestCode());
  }

  public static final void goToAvailability(@NotNull BaseFragment fragment, @NotNull ProviderProfileResponse profileResponse) {
    // The profile goes through TransientDataStore rather than the intent. It is stored before the
    // launch, so it is already present when the screen starts.
    TransientDataStore.putExtra(TransientDataStore.StoreKey.DOCTOR_PROFILE, profileResponse);
    Navigator.instance.startActivityForResultSafely(fragment,
            new Intent(fragment.getActivity(), AvailabilityActivity.class), RequestCodes.instance.getAvailabilityRequestCode());
  }
}

package com.zaldezo.provider.mvvm.ui.appointment.followup;

import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.model.appointment.FollowUpApptInfo;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.SmartClinicFollowUpFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * A factory is responsible to create follow-up fragment so the right fragment is rendered according
 * to follow-up type.
 */
public final class FollowUpFragmentFactory {

  public static final FollowUpFragmentFactory.Companion Companion = new FollowUpFragmentFactory.Companion(null);

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker constructorMarker) {
      this();
    }

    /**
     * Create the follow-up fragment according to follow-up information.
     *
     * @param patientProfile the patient the follow-up is for
     * @param followUpApptInfo the follow-up information
     * @return the fragment matching the follow-up type
     */
    public final BaseFragment createFollowUpFragment(PatientProfileSummary patientProfile,
        FollowUpApptInfo followUpApptInfo) {
      Intrinsics.checkNotNullParameter(patientProfile, "patientProfile");
      Intrinsics.checkNotNullParameter(followUpApptInfo, "followUpApptInfo");
      BaseFragment fragment;
      /*
       * Create follow up fragment according to its type.
       */
      if (Intrinsics.areEqual(followUpApptInfo.getApptType(), "CLINIC")) {
        fragment = new SmartClinicFollowUpFragment();
        ((SmartClinicFollowUpFragment)fragment).setFollowUpBinder(
            SmartClinicFollowUpFragment.FollowUpBinder.Companion.create(patientProfile, followUpApptInfo));
      } else {
        fragment = new RequestFollowUpFragment();
        ((RequestFollowUpFragment)fragment).setPatientProfile(patientProfile);
        ((RequestFollowUpFragment)fragment).setFollowUpApptInfo(followUpApptInfo);
        ((RequestFollowUpFragment)fragment).setFollowUpType(followUpApptInfo.getApptType());
      }

      return fragment;
    }
  }
}

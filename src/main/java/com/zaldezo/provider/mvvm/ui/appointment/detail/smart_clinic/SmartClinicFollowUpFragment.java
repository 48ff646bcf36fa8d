/*
 * Clinic variant of the follow-up request screen. It reuses RequestFollowUpFragment's form and
 * overrides only the send step, so the request goes through
 * PatientFollowUpViewModel.requestInvestigateAppointment with the clinic service id.
 * FollowUpBinder carries the patient summary and the follow-up info. setFollowUpBinder must run
 * before the view is created, because the parent reads those fields while it builds the view.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import com.zaldezo.provider.mvvm.model.appointment.FollowUpApptInfo;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.ui.appointment.followup.RequestFollowUpFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Follow-up request for a clinic appointment: the same screen, with the clinic service named by
 * its service id.
 */
public final class SmartClinicFollowUpFragment extends RequestFollowUpFragment {

    /** The patient and the follow-up the screen is opened with. */
    public static final class FollowUpBinder {
        public static final Companion Companion = new Companion();
        final PatientProfileSummary summary;
        final FollowUpApptInfo info;

        FollowUpBinder(PatientProfileSummary summary, FollowUpApptInfo info) {
            this.summary = summary;
            this.info = info;
        }

        public static final class Companion {
            public FollowUpBinder create(PatientProfileSummary summary, FollowUpApptInfo info) {
                return new FollowUpBinder(summary, info);
            }
        }
    }

    /**
     * The follow-up type is copied from the appointment's own type, so the service picker and the
     * request both use it; binder.info must be non-null.
     */
    public void setFollowUpBinder(FollowUpBinder binder) {
        setPatientProfile(binder.summary);
        setFollowUpApptInfo(binder.info);
        setFollowUpType(binder.info.getApptType());
    }

    @Override
    protected void sendRequest(int days, String note, Function1<Object, Unit> onSuccess) {
        // A service id that is not set is sent as 0, for example when no clinic service has been
        // picked yet.
        Long serviceId = getFollowUpApptInfo().getServiceID();
        getFollowUpViewModel().requestInvestigateAppointment(getPatientId(), days, serviceId != null ? serviceId : 0L,
                getFollowUpApptInfo().getApptID(), note, getFollowUpApptInfo().getApptType(), null, onSuccess);
    }
}

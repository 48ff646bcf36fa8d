/*
 * Builds the follow-up request form from state that is set before the view exists: the patient
 * summary, the follow-up info and the follow-up type. onViewCreated fills in the patient name and
 * the service label. It wires the service row to ServiceSelectionFragment, whose callback writes
 * the chosen service back into followUpApptInfo, and the skip button to SkipFollowUpDialog.
 * request reads the days and the note and hands them to sendRequest, which subclasses override to
 * choose the view model call and the service id. On success, a dialog closes the screen.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.appointment.FollowUpApptInfo;
import com.zaldezo.provider.mvvm.model.appointment.followup.ServiceSelection;
import com.zaldezo.provider.mvvm.model.patient.BasicProfile;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.viewmodel.appointment.InvestigateAppointmentViewModel;
import com.zaldezo.provider.mvvm.viewmodel.appointment.PatientFollowUpViewModel;

import kotlin.Unit;

/**
 * Follow-up request for a home-visit or telemedicine appointment: the service (ServiceSelectionFragment),
 * the number of days until the follow-up and a note, then request it or skip it with a reason.
 */
public class RequestFollowUpFragment extends BaseViewModelFragment<InvestigateAppointmentViewModel> {

    private PatientProfileSummary patientProfile;
    private FollowUpApptInfo followUpApptInfo;
    /**
     * Passed to the service picker and to the request; stays empty until setFollowUpType sets it.
     */
    private String followUpType = "";
    /**
     * Title of the service picked on this screen. While it is null, the label falls back to the
     * name stored in followUpApptInfo.
     */
    private String serviceName;

    public void setPatientProfile(PatientProfileSummary patientProfile) {
        this.patientProfile = patientProfile;
    }

    public void setFollowUpApptInfo(FollowUpApptInfo followUpApptInfo) {
        this.followUpApptInfo = followUpApptInfo;
    }

    public void setFollowUpType(String followUpType) {
        this.followUpType = followUpType;
    }

    public PatientProfileSummary getPatientProfile() {
        return patientProfile;
    }

    public FollowUpApptInfo getFollowUpApptInfo() {
        return followUpApptInfo;
    }

    @Override
    public Class<InvestigateAppointmentViewModel> getViewModelClass() {
        return InvestigateAppointmentViewModel.class;
    }

    /**
     * Scoped to this fragment, so the instance bound in onViewCreated is the same one used for
     * skipping and, in subclasses, for the request.
     */
    protected PatientFollowUpViewModel getFollowUpViewModel() {
        return new ViewModelProvider(this).get(PatientFollowUpViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_request_follow_up, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViewModel(getFollowUpViewModel());
        BasicProfile profile = patientProfile != null ? patientProfile.getBasicProfile() : null;
        ((TextView) view.findViewById(R.id.rfu_patient)).setText(profile != null ? profile.getFirstName() + " " + profile.getLastName() : "");
        // Shows the stored service name, or the choose-service prompt, before any pick is made.
        showService();
        view.findViewById(R.id.rfu_back).setOnClickListener(v -> popFragment());
        // The picker reads followUpApptInfo's appointment id, so the info must be set before the
        // user taps the service row.
        view.findViewById(R.id.rfu_service).setOnClickListener(v ->
                pushFragmentWithDefaults(ServiceSelectionFragment.Companion.create(followUpType, followUpApptInfo.getApptID(), selection -> {
                    onServiceSelected(selection);
                    return Unit.INSTANCE;
                })));
        view.findViewById(R.id.rfu_request).setOnClickListener(v -> request());
        // Skipping sends the reason as a reschedule of this appointment and closes the screen when
        // that call's callback runs.
        view.findViewById(R.id.rfu_skip).setOnClickListener(v ->
                SkipFollowUpDialog.Companion.create(reason -> {
                    getFollowUpViewModel().rescheduleAppointment(getPatientId(), followUpApptInfo.getApptID(), reason, result -> {
                        popFragment();
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                }).show(getChildFragmentManager(), "SkipFollowUp"));
    }

    /**
     * A home-visit pick sets the service-country id and a clinic pick sets the service id. Any
     * other selection changes nothing but still refreshes the label.
     */
    protected void onServiceSelected(ServiceSelection selection) {
        if (selection instanceof ServiceSelection.HVServiceSelected) {
            followUpApptInfo.setServiceCountryID(((ServiceSelection.HVServiceSelected) selection).getService().getServiceCountryID());
            serviceName = ((ServiceSelection.HVServiceSelected) selection).getService().getTitle();
        } else if (selection instanceof ServiceSelection.ClinicServiceSelected) {
            followUpApptInfo.setServiceID(((ServiceSelection.ClinicServiceSelected) selection).getService().getServiceID());
            serviceName = ((ServiceSelection.ClinicServiceSelected) selection).getService().getTitle();
        }
        showService();
    }

    private void showService() {
        View view = getView();
        if (view != null) {
            // The name picked on this screen wins over the stored one; an empty or missing name
            // shows the choose-service prompt.
            String name = serviceName != null ? serviceName : followUpApptInfo != null ? followUpApptInfo.getServiceName() : null;
            ((TextView) view.findViewById(R.id.rfu_service)).setText(TextUtils.isEmpty(name) ? getString(R.string.follow_up_choose_service) : name);
        }
    }

    /**
     * The patient's user id, or 0 when no profile or no id is set.
     */
    protected long getPatientId() {
        BasicProfile profile = patientProfile != null ? patientProfile.getBasicProfile() : null;
        Long id = profile != null ? profile.getUserID() : null;
        return id != null ? id : 0L;
    }

    private void request() {
        View view = getView();
        String daysText = ((EditText) view.findViewById(R.id.rfu_days)).getText().toString().trim();
        // Days that are blank after trimming stop the request with a message.
        if (daysText.isEmpty()) {
            showMessage(getString(R.string.follow_up_days_missing));
            return;
        }
        // The note is sent untrimmed. On success the confirmation dialog opens, and the screen
        // closes only when that dialog's callback runs.
        sendRequest(Integer.parseInt(daysText), ((EditText) view.findViewById(R.id.rfu_note)).getText().toString(), result -> {
            FollowUpSuccessDialog.Companion.create(() -> {
                popFragment();
                return Unit.INSTANCE;
            }).show(getChildFragmentManager(), "FollowUpSuccess");
            return Unit.INSTANCE;
        });
    }

    /** Home visit and telemedicine follow-ups name the service by its service-country id. */
    protected void sendRequest(int days, String note, kotlin.jvm.functions.Function1<Object, Unit> onSuccess) {
        // A service-country id that is not set is sent as 0.
        Long serviceCountryId = followUpApptInfo.getServiceCountryID();
        getViewModel().submitInvestigateAppointment(getPatientId(), days, serviceCountryId != null ? serviceCountryId : 0L,
                followUpApptInfo.getApptID(), note, followUpType, null, onSuccess);
    }
}

/*
 * Runs a clinic appointment's summary screen from SmartClinicViewModel. onViewCreated connects a
 * two-page pager (details and timeline) to the view model and then observes three LiveData
 * streams. The appointment detail is pushed into the header and the pager. One-shot events open
 * the confirmation, completion and follow-up-kind dialogs. Follow-up info opens the follow-up
 * screen. A second view model, PatientProfileViewModel, holds the patient summary that supplies
 * the name in the header and in the dialogs. The timer is scheduled in onResume and cancelled in
 * onPause.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentBasic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Patient;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.ui.appointment.SelectKindFollowUpDialog;
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentStatusLabels;
import com.zaldezo.provider.mvvm.ui.appointment.followup.FollowUpFragmentFactory;
import com.zaldezo.provider.mvvm.ui.appointment.followup.FollowUpOptionsDialogFragment;
import com.zaldezo.provider.mvvm.ui.patient.profile.PatientProfileViewModel;
import com.zaldezo.provider.mvvm.viewmodel.appointment.SmartClinicViewModel;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.util.dialog.CommonConfirmDialogFragment;
import com.zaldezo.provider.widget.DynamicHeightViewPager;

import java.util.Arrays;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Summary of a clinic appointment: the patient, the clinic's process steps and the timeline.
 * A step or the next status is confirmed, then posted; the detail reloads every
 * clinicApptRefreshInterval while the screen is shown. After completion the follow-up options open.
 */
public final class SmartClinicSummaryFragment2 extends BaseViewModelFragment<SmartClinicViewModel> {

    public static final Factory factory = new Factory();

    /**
     * Set by Factory.create; read in onViewCreated, both for the view model and for the first
     * load.
     */
    private long appointmentId;
    /**
     * Passed unchanged to ProcessStepPagerAdapter.
     */
    private Integer extra;
    private ProcessStepPagerAdapter pagerAdapter;

    public static final class Factory {
        public SmartClinicSummaryFragment2 create(long appointmentId, Integer extra) {
            SmartClinicSummaryFragment2 fragment = new SmartClinicSummaryFragment2();
            fragment.appointmentId = appointmentId;
            fragment.extra = extra;
            return fragment;
        }
    }

    @Override
    public Class<SmartClinicViewModel> getViewModelClass() {
        return SmartClinicViewModel.class;
    }

    /**
     * Scoped to this fragment, so every call returns the same instance; the summary fetched in
     * showDetail is the one patientName reads later.
     */
    private PatientProfileViewModel getProfileViewModel() {
        return new ViewModelProvider(this).get(PatientProfileViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_smart_clinic_summary, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SmartClinicViewModel viewModel = getViewModel();
        viewModel.setAppointmentId(appointmentId);
        bindViewModel(getProfileViewModel());
        view.findViewById(R.id.scs_back).setOnClickListener(v -> popFragment());

        // Page 0 is the details page and page 1 is the timeline, which matches the indexes the two
        // tab clicks below select.
        pagerAdapter = new ProcessStepPagerAdapter(getChildFragmentManager(),
                Arrays.asList(getString(R.string.details), getString(R.string.timeline)), extra);
        // Picking a step only records it on the view model. The update itself is posted from the
        // confirm dialog, which reads the recorded current step.
        pagerAdapter.setProcessStepListener(step -> {
            viewModel.setCurrentStep(step);
            return Unit.INSTANCE;
        });
        // Timeline taps on any entry that is not the next status are ignored.
        pagerAdapter.setHistoryChangeListener(change -> {
            if (change.isNextStatus()) {
                viewModel.confirmStatusChange();
            }
            return Unit.INSTANCE;
        });
        ((DynamicHeightViewPager) view.findViewById(R.id.scs_view_pager)).setAdapter(pagerAdapter);
        view.findViewById(R.id.scs_tab_steps).setOnClickListener(v -> ((DynamicHeightViewPager) view.findViewById(R.id.scs_view_pager)).setCurrentItem(0));
        view.findViewById(R.id.scs_tab_timeline).setOnClickListener(v -> ((DynamicHeightViewPager) view.findViewById(R.id.scs_view_pager)).setCurrentItem(1));

        // Each new detail refreshes the header and the pager through showDetail.
        viewModel.getDetailLiveData().observe(getViewLifecycleOwner(), this::showDetail);
        // Null events are skipped, and values with no matching case fall through and do nothing.
        viewModel.getEventLiveData().observe(getViewLifecycleOwner(), action -> {
            if (action == null) {
                return;
            }
            switch (action) {
                // Both confirmations post the step or status stored on the view model at the
                // moment the user taps yes, not the one stored when the dialog opened.
                case SHOW_CONFIRM_UPDATE_STEP:
                    confirm(() -> {
                        viewModel.updateStep(viewModel.getCurrentStep(), null);
                        return Unit.INSTANCE;
                    });
                    break;
                case SHOW_CONFIRM_UPDATE_STATUS:
                    confirm(() -> {
                        viewModel.updateStatus(viewModel.getCurrentStatus(), null);
                        return Unit.INSTANCE;
                    });
                    break;
                case SHOW_COMPLETE_DIALOG:
                    AppointmentDetail detail = viewModel.getDetailLiveData().getValue();
                    // The second argument is the negation of canAddNote, or null when no detail
                    // has loaded yet. Choosing follow-up in that dialog calls
                    // checkFollowUpSupport.
                    FollowUpOptionsDialogFragment.Companion.newInstance(patientName(), detail != null ? !detail.canAddNote() : null,
                            () -> {
                                viewModel.checkFollowUpSupport();
                                return Unit.INSTANCE;
                            }, null, null).show(getChildFragmentManager(), "FollowUpApptOptions");
                    break;
                // The kind the user picks is handed straight to requestFollowUp.
                case SHOW_SELECT_KIND_FOLLOWUP:
                    SelectKindFollowUpDialog.Companion.create(viewModel::requestFollowUp, null)
                            .show(getChildFragmentManager(), "Select Kind");
                    break;
            }
        });
        // The follow-up screen opens only when both the follow-up info and the patient summary
        // exist. If the summary has not arrived yet, nothing opens and the value is left as it is.
        viewModel.getFollowUpLiveData().observe(getViewLifecycleOwner(), info -> {
            PatientProfileSummary summary = getProfileViewModel().getProfileSummary();
            if (info != null && summary != null) {
                pushFragmentWithDefaults(FollowUpFragmentFactory.Companion.createFollowUpFragment(summary, info));
                // Clearing the value keeps the screen from opening again when a new observer
                // attaches, for example after coming back from the follow-up screen, since
                // LiveData hands its latest value to each new observer.
                viewModel.getFollowUpLiveData().setValue(null);
            }
        });
        viewModel.loadAppointmentDetail(appointmentId, true, null);
    }

    /**
     * Does nothing without a view or a detail. The status text comes from the timeline's current
     * status, which is null when the basic part or its timeline is missing.
     */
    private void showDetail(AppointmentDetail detail) {
        View view = getView();
        if (view == null || detail == null) {
            return;
        }
        AppointmentBasic basic = detail.getAppointmentBasic();
        Patient patient = basic != null ? basic.getPatient() : null;
        String status = basic != null && basic.getTimeline() != null ? basic.getTimeline().getCurrentStatus() : null;
        ((TextView) view.findViewById(R.id.scs_status)).setText(AppointmentStatusLabels.instance.getStatusText(requireContext(), status));
        // The profile summary is fetched only while none is held, so detail reloads after the
        // first successful fetch skip it. The name is set in the callback because patientName
        // reads the summary that this fetch stores.
        if (patient != null && getProfileViewModel().getProfileSummary() == null && patient.getUserID() != null) {
            getProfileViewModel().fetchProfileSummary(UserPreferences.INSTANCE.getUserId(), DateFormats.getCurrentDateStringByAPI(),
                    patient.getUserID(), TimeZone.getDefault().getID(), summary -> {
                        ((TextView) view.findViewById(R.id.scs_patient)).setText(patientName());
                        return Unit.INSTANCE;
                    });
        }
        // Each detail replaces the pager's data and its detail listener (the clinic model), and
        // notifyDataSetChanged makes the pages pick them up.
        pagerAdapter.setAppointmentDetail(detail);
        pagerAdapter.setDetailListener(getViewModel().getClinicModel());
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * First and last name joined by a space, or an empty string until a summary with a basic
     * profile has loaded.
     */
    private String patientName() {
        PatientProfileSummary summary = getProfileViewModel().getProfileSummary();
        return summary != null && summary.getBasicProfile() != null
                ? summary.getBasicProfile().getFirstName() + " " + summary.getBasicProfile().getLastName() : "";
    }

    /**
     * Shows the shared yes/no status-change dialog; onConfirm runs only on yes, and no does
     * nothing.
     */
    private void confirm(Function0<Unit> onConfirm) {
        CommonConfirmDialogFragment dialog = CommonConfirmDialogFragment.Companion.newInstanceWithButtons(true,
                getString(R.string.common_please_note), getString(R.string.change_appointment_status_confirm_msg),
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_info), getString(R.string.dialog_yes), getString(R.string.dialog_no));
        dialog.setClickListener(new CommonConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onConfirm() {
                onConfirm.invoke();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(getChildFragmentManager(), "Confirm Status");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scheduled on each resume and cancelled in onPause, so the timer runs only while the
        // screen is in the foreground.
        getViewModel().scheduleTimer();
    }

    @Override
    public void onPause() {
        getViewModel().cancelTimer();
        super.onPause();
    }
}

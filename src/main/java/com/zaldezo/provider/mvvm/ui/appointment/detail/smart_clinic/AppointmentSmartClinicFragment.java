/*
 * Displays one appointment: its service name and icon, office, reason and test code, the care
 * providers other than the signed-in user, and a list of process steps. Factory.newInstance sets
 * the detail and status on a new fragment. onViewCreated wires the click handlers and then calls
 * showDetails, which fills the views and asks AppointmentViewModel2 for process steps and, when
 * the appointment has a reservation, for a link. Process steps come back through the LiveData
 * observed in observeViewModel and are drawn into the PlaceHolderView, each item given
 * processStepListener. Views are looked up through getCachedView, a map from id to view that
 * onDestroyView clears, so a new layout is searched again instead of reusing views from the old
 * one.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.zaldezo.provider.R;
import com.zaldezo.provider.application.UserPreferences;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentBasic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.CareProvider;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Clinic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Office;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Patient;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.ProcessStep;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.Service;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalTemplateResponse;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.ui.appointment.TestCodeDialogFragment;
import com.zaldezo.provider.mvvm.ui.clinical_note.vital.VitalFragment;
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.vitals.AddVitalsFragment;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.mvvm.utils.ResourceHelper;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.appointment.AppointmentViewModel2;
import com.zaldezo.provider.util.CommonUtils;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class AppointmentSmartClinicFragment extends BaseViewModelFragment<AppointmentViewModel2> {
    /**
     * Shared factory instance; its constructor's argument is unused and passed as null.
     */
    public static final Factory Companion = new Factory(null);
    /**
     * The appointment on screen. When it is null, showDetails fills no detail views and applies
     * only the status rule. The test code callback also changes it by storing the newly fetched
     * code.
     */
    private AppointmentDetail appointmentDetail;
    /**
     * Starts at -1 and may be set to null. The only value acted on is 32, which makes the test
     * code button unclickable at the end of showDetails.
     */
    private Integer status = -1;

    /**
     * Handed to every ClinicProcessStepItemView when it is built. It stays null if
     * setProcessStepListener is never called.
     */
    private Function1<? super ProcessStep, Unit> processStepListener;
    /**
     * Raw map from an Integer view id to the View found for it. getCachedView creates it on first
     * use.
     */
    private HashMap viewCache;

    @Override
    public Class<AppointmentViewModel2> getViewModelClass() {
        return AppointmentViewModel2.class;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_smartclinic_appt_detail, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((AppCompatTextView) getCachedView(R.id.fsad_tv_getTestCode)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The detail is read at click time, so a detail set after view creation is still
                // used. When there is no detail, the click does nothing.
                AppointmentDetail appointmentDetail = AppointmentSmartClinicFragment.this.getAppointmentDetail();
                if (appointmentDetail != null) {
                    TestCodeDialogFragment.Companion companion = TestCodeDialogFragment.Companion;
                    AppointmentBasic appointmentBasic = appointmentDetail.getAppointmentBasic();
                    Long appointmentId;
                    long appointmentIdValue;
                    // A missing basic record or id falls back to 0. For example, a null
                    // getAppointmentBasic() opens the dialog with newInstance(false, 0).
                    if (appointmentBasic != null && (appointmentId = appointmentBasic.getId()) != null) {
                        appointmentIdValue = appointmentId;
                    } else {
                        appointmentIdValue = 0L;
                    }
                    final TestCodeDialogFragment newInstance = companion.newInstance(false, appointmentIdValue);
                    // When the dialog returns a code, it is stored on the current detail and
                    // passed to showTestCode. A non-empty code turns the button into an
                    // unclickable label showing it; an empty code leaves the button as it was.
                    newInstance.setCallback((String code) -> {
                        AppointmentDetail currentDetail = AppointmentSmartClinicFragment.this.getAppointmentDetail();
                        if (currentDetail != null) {
                            currentDetail.setMedicalTestCode(code);
                        }
                        showTestCodeOf(AppointmentSmartClinicFragment.this, code);
                        return Unit.INSTANCE;
                    });
                    // Shown through the child fragment manager, so the dialog belongs to this
                    // fragment rather than to the activity.
                    newInstance.show(AppointmentSmartClinicFragment.this.getChildFragmentManager(), "Dialog Fragment Testcode");
                }
            }
        });
        ((AppCompatTextView) getCachedView(R.id.fsad_tv_addVital)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Goes through the static bridge because this runs inside an anonymous listener
                // class.
                AppointmentViewModel2 viewModel = getViewModel(AppointmentSmartClinicFragment.this);
                AppointmentDetail appointmentDetail = AppointmentSmartClinicFragment.this.getAppointmentDetail();
                AppointmentBasic appointmentBasic;
                Patient patient;
                Long patientId;
                long patientIdValue;
                // Each link in detail → basic → patient → user id may be null. Any null makes the
                // patient id 0.
                if (appointmentDetail != null && (appointmentBasic = appointmentDetail.getAppointmentBasic()) != null
                        && (patient = appointmentBasic.getPatient()) != null
                        && (patientId = patient.getUserId()) != null) {
                    patientIdValue = patientId;
                } else {
                    patientIdValue = 0L;
                }
                AppointmentDetail appointmentDetail2 = AppointmentSmartClinicFragment.this.getAppointmentDetail();
                AppointmentBasic appointmentBasic2;
                Long appointmentId;
                // Unlike the patient id, the appointment id stays null when missing instead of
                // becoming 0, and is passed to fetchVitalTemplate as it is.
                if (appointmentDetail2 != null && (appointmentBasic2 = appointmentDetail2.getAppointmentBasic()) != null) {
                    appointmentId = appointmentBasic2.getId();
                } else {
                    appointmentId = null;
                }
                // The callback does nothing for a null response. Otherwise it opens the vital
                // screen, choosing its form by device layout.
                viewModel.fetchVitalTemplate(patientIdValue, appointmentId, (VitalTemplateResponse vitalTemplateResponse) -> {
                    if (vitalTemplateResponse != null) {
                        DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
                        FragmentActivity requireActivity = AppointmentSmartClinicFragment.this.requireActivity();
                        // A landscape tablet gets the AddVitalsFragment dialog; every other device
                        // gets VitalFragment pushed as a new screen. Both receive the same three
                        // values.
                        boolean isLandscapeTablet = deviceUtils.isLandscapeTablet(requireActivity);
                        // Stays 0 unless the whole detail → basic → patient → user id chain is
                        // present.
                        long userId = 0L;
                        if (isLandscapeTablet) {
                            AddVitalsFragment.Companion companion = AddVitalsFragment.Companion;
                            AppointmentDetail detail = AppointmentSmartClinicFragment.this.getAppointmentDetail();
                            // The values are re-read from the detail at response time, not taken
                            // from the request values above. A detail cleared meanwhile gives
                            // false here.
                            boolean vitalTaken = detail != null ? detail.isVitalTaken() : false;
                            AppointmentDetail detail2 = AppointmentSmartClinicFragment.this.getAppointmentDetail();
                            AppointmentBasic basic;
                            Long id;
                            long idValue;
                            if (detail2 != null && (basic = detail2.getAppointmentBasic()) != null && (id = basic.getId()) != null) {
                                idValue = id;
                            } else {
                                idValue = 0L;
                            }
                            // The id is boxed into a Long; a missing id arrives as 0, not null.
                            Long vitalAppointmentId = idValue;
                            AppointmentDetail detail3 = AppointmentSmartClinicFragment.this.getAppointmentDetail();
                            if (detail3 != null) {
                                AppointmentBasic basic3 = detail3.getAppointmentBasic();
                                if (basic3 != null) {
                                    Patient vitalPatient = basic3.getPatient();
                                    if (vitalPatient != null) {
                                        Long vitalPatientId = vitalPatient.getUserId();
                                        if (vitalPatientId != null) {
                                            userId = vitalPatientId;
                                        }
                                    }
                                }
                            }
                            // The dialog gets whether vitals were already taken, the appointment
                            // id, and the patient's user id. The remaining null and numeric
                            // arguments are passed as they stand.
                            AddVitalsFragment newInstance = AddVitalsFragment.Companion.newInstance$default(companion,
                                    vitalTaken, vitalAppointmentId, null, userId, null, 16, null);
                            FragmentManager childFragmentManager = AppointmentSmartClinicFragment.this.getChildFragmentManager();
                            // Shown in the child fragment manager, like the test code dialog.
                            newInstance.show(childFragmentManager);
                        } else {
                            AppointmentSmartClinicFragment appointmentSmartClinicFragment = AppointmentSmartClinicFragment.this;
                            VitalFragment.Companion companion = VitalFragment.Companion;
                            AppointmentDetail detail = AppointmentSmartClinicFragment.this.getAppointmentDetail();
                            // Same derivation as in the tablet branch: false when the detail is
                            // gone.
                            boolean vitalTaken = detail != null ? detail.isVitalTaken() : false;
                            AppointmentDetail detail2 = AppointmentSmartClinicFragment.this.getAppointmentDetail();
                            AppointmentBasic basic;
                            Long id;
                            long idValue;
                            if (detail2 != null && (basic = detail2.getAppointmentBasic()) != null && (id = basic.getId()) != null) {
                                idValue = id;
                            } else {
                                idValue = 0L;
                            }
                            // Boxed appointment id, which is 0 when the id is missing.
                            Long vitalAppointmentId = idValue;
                            AppointmentDetail detail3 = AppointmentSmartClinicFragment.this.getAppointmentDetail();
                            if (detail3 != null) {
                                AppointmentBasic basic3 = detail3.getAppointmentBasic();
                                if (basic3 != null) {
                                    Patient vitalPatient = basic3.getPatient();
                                    if (vitalPatient != null) {
                                        Long vitalPatientId = vitalPatient.getUserId();
                                        if (vitalPatientId != null) {
                                            userId = vitalPatientId;
                                        }
                                    }
                                }
                            }
                            // pushFragmentWithDefaults is inherited from the base fragment. The
                            // arguments match the AddVitalsFragment call above.
                            appointmentSmartClinicFragment.pushFragmentWithDefaults(VitalFragment.Companion.create(companion,
                                    vitalTaken, vitalAppointmentId, null, userId, null, 16, null));
                        }
                    }
                    return Unit.INSTANCE;
                });
            }
        });
        ((PlaceHolderView) getCachedView(R.id.fasd_phv_process))
                .addItemDecoration(new com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.divider_gray).build());
        // Runs after the listeners are attached. getCachedView needs getView(), which is set only
        // once onCreateView has returned.
        showDetails();
    }

    /**
     * onViewCreated reads this value. Setting it later changes nothing on screen unless
     * showDetails is called again.
     */
    public final void setAppointmentDetail(AppointmentDetail appointmentDetail2) {
        this.appointmentDetail = appointmentDetail2;
    }

    public final AppointmentDetail getAppointmentDetail() {
        return this.appointmentDetail;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Set this before process steps arrive. Each step item captures the listener when it is built,
     * so a later change only affects items built after it.
     */
    public final void setProcessStepListener(Function1<? super ProcessStep, Unit> listener) {
        this.processStepListener = listener;
    }

    /**
     * Casts away the wildcard so callers get a plain Function1<ProcessStep, Unit>.
     */
    public final Function1<ProcessStep, Unit> getProcessStepListener() {
        return (Function1<ProcessStep, Unit>) this.processStepListener;
    }

    /**
     * Everything except the final status rule sits behind the null check on appointmentDetail.
     * Each nested value is read through null checks, so a partly filled detail shows blanks
     * instead of failing.
     */
    public final void showDetails() {
        AppointmentDetail appointmentDetail2 = this.appointmentDetail;
        if (appointmentDetail2 != null) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) getCachedView(R.id.fsad_service_name_tv);
            AppointmentBasic basic = appointmentDetail2.getAppointmentBasic();
            // Stays null; it is the fallback text used when the reason is written out.
            String str = null;
            Service service;
            String serviceName;
            if (basic != null && (service = basic.getService()) != null) {
                serviceName = service.getName();
            } else {
                serviceName = null;
            }
            // A null service name gives the view empty text.
            appCompatTextView.setText(serviceName);
            AppCompatImageView appCompatImageView = (AppCompatImageView) getCachedView(R.id.fsad_service_icon_iv);
            ImageView imageView = appCompatImageView;
            AppointmentBasic basic2 = appointmentDetail2.getAppointmentBasic();
            Service service2;
            String iconUrl;
            if (basic2 != null && (service2 = basic2.getService()) != null) {
                iconUrl = service2.getIconUrl();
            } else {
                iconUrl = null;
            }
            // A null icon URL is passed to the loader unchanged; the other arguments are fixed.
            UiExtensionsKt.loadImageWithTransparentPixels(imageView, iconUrl, 0, 0, null, 14, null);
            AppCompatTextView locationView = (AppCompatTextView) getCachedView(R.id.fsad_location_tv);
            Clinic clinic = appointmentDetail2.getClinic();
            Office office;
            String officeName;
            if (clinic != null && (office = clinic.getOffice()) != null) {
                officeName = office.getName();
            } else {
                officeName = null;
            }
            locationView.setText(officeName);
            AppointmentBasic basic3 = appointmentDetail2.getAppointmentBasic();
            CharSequence reason = basic3 != null ? basic3.getReason() : null;
            // A null, empty or whitespace-only reason hides the whole reason group.
            if (reason == null || StringsKt.isBlank(reason)) {
                Group group = (Group) getCachedView(R.id.fsad_reason_group);
                group.setVisibility(View.GONE);
            } else {
                AppCompatTextView appCompatTextView2 = (AppCompatTextView) getCachedView(R.id.fsad_reason_tv);
                AppointmentBasic basic4 = appointmentDetail2.getAppointmentBasic();
                // basic4 is re-read here, so a null basic record writes null (empty text) through
                // str.
                appCompatTextView2.setText(basic4 != null ? basic4.getReason() : str);
            }
            // Only a non-empty code changes the button; see showTestCode.
            showTestCode(appointmentDetail2.getMedicalTestCode());
            showDoctors(appointmentDetail2);
            // The test code button and its icon are always shown or hidden together.
            if (appointmentDetail2.canGetTestCode()) {
                ((AppCompatTextView) getCachedView(R.id.fsad_tv_getTestCode)).setVisibility(View.VISIBLE);
                ((AppCompatImageView) getCachedView(R.id.fsad_imv_testCode)).setVisibility(View.VISIBLE);
            } else {
                ((AppCompatTextView) getCachedView(R.id.fsad_tv_getTestCode)).setVisibility(View.GONE);
                ((AppCompatImageView) getCachedView(R.id.fsad_imv_testCode)).setVisibility(View.GONE);
            }
            // The add-vital button and its icon are shown or hidden together.
            if (appointmentDetail2.canAddVital()) {
                ((AppCompatTextView) getCachedView(R.id.fsad_tv_addVital)).setVisibility(View.VISIBLE);
                ((AppCompatImageView) getCachedView(R.id.fsad_imv_vital)).setVisibility(View.VISIBLE);
                // If vitals were already taken, the label changes to the retake text. Otherwise
                // the layout's own text stays.
                if (appointmentDetail2.isVitalTaken()) {
                    ((AppCompatTextView) getCachedView(R.id.fsad_tv_addVital)).setText(getString(R.string.clinical_note_retake_vital));
                }
            } else {
                ((AppCompatTextView) getCachedView(R.id.fsad_tv_addVital)).setVisibility(View.GONE);
                ((AppCompatImageView) getCachedView(R.id.fsad_imv_vital)).setVisibility(View.GONE);
            }
            AppointmentViewModel2 viewModel = getViewModel();
            Clinic clinic2 = appointmentDetail2.getClinic();
            // Reused below as the reservation request id. It stays 0 when the basic record or its
            // id is missing.
            long appointmentId = 0L;
            Long clinicId;
            long clinicIdValue;
            if (clinic2 != null && (clinicId = clinic2.getId()) != null) {
                clinicIdValue = clinicId;
            } else {
                clinicIdValue = 0L;
            }
            AppointmentBasic basic5 = appointmentDetail2.getAppointmentBasic();
            Long basicId;
            long basicIdValue;
            if (basic5 != null && (basicId = basic5.getId()) != null) {
                basicIdValue = basicId;
            } else {
                basicIdValue = 0L;
            }
            // Arguments are the appointment id first, then the clinic id; either is 0 when
            // missing. The result is not returned here; it arrives through
            // getProcessStepsLiveData, handled in observeViewModel.
            viewModel.fetchProcessSteps(basicIdValue, clinicIdValue);
            // The link row stays in its layout state until the fetch answers. Only then are its
            // text and icon made visible.
            if (appointmentDetail2.hasReservation()) {
                AppointmentViewModel2 reservationViewModel = getViewModel();
                AppointmentBasic basic6 = appointmentDetail2.getAppointmentBasic();
                if (basic6 != null) {
                    Long reservationAppointmentId = basic6.getId();
                    if (reservationAppointmentId != null) {
                        appointmentId = reservationAppointmentId;
                    }
                }
                // Shows the reservation link once it has been loaded
                reservationViewModel.fetchStringData(appointmentId, (String reservationUrl) -> {
                    ((AppCompatTextView) getCachedView(R.id.fsad_tv_viewReservation)).setVisibility(View.VISIBLE);
                    ((AppCompatImageView) getCachedView(R.id.fsad_imv_viewReservation)).setVisibility(View.VISIBLE);
                    ((AppCompatTextView) getCachedView(R.id.fsad_tv_viewReservation)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            DeviceUtils deviceUtils = DeviceUtils.INSTANCE;
                            Context context = AppointmentSmartClinicFragment.this.requireContext();
                            // A null URL is passed as an empty string. The link opens in a custom
                            // tab.
                            deviceUtils.openCustomTab(context, reservationUrl == null ? "" : reservationUrl);
                        }
                    });
                    return Unit.INSTANCE;
                });
            }
        }
        Integer status = this.status;
        // Applied even when there is no detail: a status of 32 stops clicks on the test code
        // button whatever its visibility.
        if (status != null && status.intValue() == 32) {
            ((AppCompatTextView) getCachedView(R.id.fsad_tv_getTestCode)).setClickable(false);
        }
    }

    /**
     * TextUtils.isEmpty is true for null and for "", so both leave the button untouched. A code
     * such as "AB12" becomes the R.string.test_code text with the code filled in, the button stops
     * being clickable, and its background changes to the rounded light drawable.
     */
    private void showTestCode(String code) {
        if (!TextUtils.isEmpty(code)) {
            AppCompatTextView appCompatTextView = (AppCompatTextView) getCachedView(R.id.fsad_tv_getTestCode);
            appCompatTextView.setClickable(false);
            AppCompatTextView appCompatTextView2 = (AppCompatTextView) getCachedView(R.id.fsad_tv_getTestCode);
            appCompatTextView2.setText(getString(R.string.test_code, new Object[]{code}));
            ((AppCompatTextView) getCachedView(R.id.fsad_tv_getTestCode)).setBackgroundResource(R.drawable.bg_light_appt_corner_20);
        }
    }

    private void showDoctors(AppointmentDetail appointmentDetail2) {
        // The providers are copied into a new list, so the removal below leaves the detail's own
        // list unchanged.
        ArrayList<CareProvider> arrayList = new ArrayList<>();
        AppointmentBasic basic = appointmentDetail2.getAppointmentBasic();
        List<CareProvider> providers = basic != null ? basic.getCareProviders() : null;
        if (providers != null && (!providers.isEmpty())) {
            arrayList.addAll(providers);
        }
        // The signed-in user is not listed among the doctors
        for (CareProvider careProvider : arrayList) {
            // Null entries and providers with no user id are skipped and stay in the list.
            if ((careProvider != null ? careProvider.getUserId() : null) == null) {
                continue;
            }
            Long providerUserId = careProvider.getUserId();
            long userId = UserPreferences.INSTANCE.getUserId();
            if (providerUserId != null && providerUserId.longValue() == userId) {
                arrayList.remove(careProvider);
                break;
            }
        }
        // If nothing is left, the doctors container is hidden. For example, when the signed-in
        // user is the only provider, the whole section disappears.
        if (!arrayList.isEmpty()) {
            addDoctorViews(arrayList);
            return;
        }
        LinearLayout linearLayout = (LinearLayout) getCachedView(R.id.fsad_lnl_doctors);
        linearLayout.setVisibility(View.GONE);
    }

    private void addDoctorViews(List<CareProvider> list) {
        // Old rows are removed first, so calling showDetails again does not add the same doctors
        // twice.
        LinearLayout linearLayout = (LinearLayout) getCachedView(R.id.fsad_lnl_doctors);
        if (linearLayout != null) {
            linearLayout.removeAllViews();
        }
        for (CareProvider careProvider : list) {
            if (careProvider != null) {
                // The container is passed so the row gets its layout params, but with attachToRoot
                // false. The row is added explicitly further down.
                View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_appointment_provider,
                        (LinearLayout) getCachedView(R.id.fsad_lnl_doctors), false);
                ImageView imageView = (ImageView) inflate.findViewById(R.id.iap_avatar_iv);
                // The avatar is loaded circle-cropped, with the default avatar shown while loading
                // and if loading fails.
                com.bumptech.glide.Glide.with(this).load(careProvider.getAvatar())
                        .apply((new com.bumptech.glide.request.RequestOptions()
                        .placeholder(R.drawable.ic_avatar_default)
                        .error(R.drawable.ic_avatar_default)).circleCrop()).into(imageView);
                TextView nameView = (TextView) inflate.findViewById(R.id.iap_name_tv);
                nameView.setText(careProvider.getName());
                // Tapping a row goes through the static callProvider bridge to callProviderPhone
                // for that provider.
                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        callProvider(AppointmentSmartClinicFragment.this, careProvider);
                    }
                });
                // If adding one row fails, its stack trace is printed and the loop goes on to the
                // next provider.
                try {
                    LinearLayout linearLayout2 = (LinearLayout) getCachedView(R.id.fsad_lnl_doctors);
                    if (linearLayout2 != null) {
                        linearLayout2.addView(inflate);
                        Unit unit = Unit.INSTANCE;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Unit unit2 = Unit.INSTANCE;
                }
            }
        }
    }

    /**
     * Requests CALL_PHONE through Dexter; onSameThread runs the listener on the calling thread.
     * With the permission granted, a non-empty phone number is dialled as the country code and
     * number joined with no separator, so "+1" and "5550100" dial "+15550100". A missing number
     * shows a message instead.
     */
    private void callProviderPhone(CareProvider careProvider) {
        Dexter.withActivity(getActivity()).withPermissions("android.permission.CALL_PHONE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    if (!TextUtils.isEmpty(careProvider.getPhone())) {
                        CommonUtils.callPhone(AppointmentSmartClinicFragment.this.getActivity(), careProvider.getCountryCode() + careProvider.getPhone());
                    } else {
                        AppointmentSmartClinicFragment fragment = AppointmentSmartClinicFragment.this;
                        String string = fragment.getString(R.string.user_have_no_phone_number);
                        fragment.showMessage(string);
                    }
                }
                // Checked on its own, not as an else. A permanent denial shows the toast whether
                // or not the grant branch ran.
                if (report.isAnyPermissionPermanentlyDenied()) {
                    Toast.makeText(AppointmentSmartClinicFragment.this.getActivity(),
                            ResourceHelper.INSTANCE.getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                // The request continues without showing any explanation to the user first.
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public final void onError(DexterError error) {
                // Any Dexter error is shown with the same not-granted toast.
                Toast.makeText(AppointmentSmartClinicFragment.this.getActivity(),
                        AppointmentSmartClinicFragment.this.getString(R.string.not_grant_permission), Toast.LENGTH_SHORT).show();
            }
        }).onSameThread().check();
    }

    @Override
    public void observeViewModel() {
        super.observeViewModel();
        // The fragment is the lifecycle owner. A null or empty list changes nothing, so earlier
        // steps and the group's visibility stay as they were.
        getViewModel().getProcessStepsLiveData().observe(this, new Observer<List<ProcessStep>>() {
            @Override
            public final void onChanged(List<ProcessStep> list) {
                if (list != null && (list != null ? Integer.valueOf(list.size()) : null).intValue() > 0) {
                    // For a non-empty list, the group is shown and the old items are cleared. Then
                    // one ClinicProcessStepItemView is added per step, in list order.
                    Group group = (Group) AppointmentSmartClinicFragment.this.getCachedView(R.id.fsad_group_processStep);
                    group.setVisibility(View.VISIBLE);
                    ((PlaceHolderView) AppointmentSmartClinicFragment.this.getCachedView(R.id.fasd_phv_process)).removeAllViews();
                    if (list != null) {
                        for (ProcessStep processStep : list) {
                            ((PlaceHolderView) AppointmentSmartClinicFragment.this.getCachedView(R.id.fasd_phv_process))
                                    .addView(new ClinicProcessStepItemView(processStep, AppointmentSmartClinicFragment.this.getProcessStepListener()));
                        }
                    }
                }
            }
        });
    }

    @Override
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // On a cache miss, the id is searched under the root view. If there is no root view yet,
        // null is returned and nothing is stored.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            // An id that was not found is stored as null. Since a null entry counts as a miss,
            // that id is searched again on the next call.
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        // The cache is cleared after the base teardown, so views from the destroyed layout are
        // never handed out for the next one.
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Builds the fragment and sets its detail and status.
     */
    public static final class Factory {
        private Factory() {
        }

        /**
         * The marker argument is ignored; this just calls the private constructor.
         */
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Both values are set straight on the fields before the fragment is shown. onViewCreated
         * later reads them.
         */
        public final AppointmentSmartClinicFragment newInstance(AppointmentDetail appointmentDetail, Integer status) {
            AppointmentSmartClinicFragment appointmentSmartClinicFragment = new AppointmentSmartClinicFragment();
            appointmentSmartClinicFragment.setAppointmentDetail(appointmentDetail);
            appointmentSmartClinicFragment.setStatus(status);
            return appointmentSmartClinicFragment;
        }
    }

    /**
     * Static bridges such as this one let the anonymous listeners and lambdas call instance
     * members of the fragment.
     */
    public static final AppointmentViewModel2 getViewModel(AppointmentSmartClinicFragment appointmentSmartClinicFragment) {
        return appointmentSmartClinicFragment.getViewModel();
    }

    public static final void callProvider(AppointmentSmartClinicFragment appointmentSmartClinicFragment, CareProvider careProvider) {
        // Delegates to callProviderPhone, which handles the permission request and the dialling.
        appointmentSmartClinicFragment.callProviderPhone(careProvider);
    }

    public static final void showTestCodeOf(AppointmentSmartClinicFragment appointmentSmartClinicFragment, String code) {
        // Used by the test code dialog callback to update the button.
        appointmentSmartClinicFragment.showTestCode(code);
    }

}

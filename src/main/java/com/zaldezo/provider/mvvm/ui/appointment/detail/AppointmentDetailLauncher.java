/*
 * Opens an appointment's summary screen by pushing one of two summary fragment classes onto the
 * given BaseFragment, chosen by the appointment type string.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail;

import com.zaldezo.provider.mvvm.base.BaseFragment;
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.SmartClinicSummaryFragment;
import com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic.SmartClinicSummaryFragment2;

import kotlin.jvm.internal.Intrinsics;

public final class AppointmentDetailLauncher {

    public static final AppointmentDetailLauncher instance = new AppointmentDetailLauncher();

    private AppointmentDetailLauncher() {
    }

    /**
     * Type "CLINIC" selects SmartClinicSummaryFragment2, and any other value, null included,
     * selects SmartClinicSummaryFragment. appointmentId and the nullable diagnosisReportStatus
     * pass through unchanged, and only base is null-checked.
     */
    public final void showDetail(BaseFragment base, long appointmentId, String type, Integer diagnosisReportStatus) {
        Intrinsics.checkNotNullParameter(base, "baseFragment");
        if (Intrinsics.areEqual((Object) type, (Object) "CLINIC")) {
            base.pushFragmentWithDefaults(SmartClinicSummaryFragment2.factory.create(appointmentId, diagnosisReportStatus));
        } else {
            base.pushFragmentWithDefaults(SmartClinicSummaryFragment.Companion.newInstance(appointmentId, diagnosisReportStatus));
        }

    }


}

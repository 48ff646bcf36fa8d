package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.app.Activity;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.GetOrCreateClinicalNoteRespone;
import com.zaldezo.provider.mvvm.model.patient.BasicProfile;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel2;

import kotlin.jvm.internal.Intrinsics;

/**
 * Chooses the clinical note editor by screen: the tablet AddClinicalNoteFragment on a landscape
 * tablet, otherwise the phone ClinicalNoteFragment.
 */
public final class AddClinicalNoteScreenFactory {
    public static final Factory factory = new Factory((kotlin.jvm.internal.DefaultConstructorMarker) null);

    public static final class Factory {

        private Factory() {
        }

        /**
         * The argument is unused; this constructor only delegates to the private one, and the
         * static factory field calls it.
         */
        public Factory(kotlin.jvm.internal.DefaultConstructorMarker gVar) {
            this();
        }

        /**
         * Opens a note that already exists or was just created. On tablet j2 goes to setDraftId,
         * on phone to setAppointmentId.
         */
        public final BaseViewModelFragment<ClinicalNoteViewModel2> create(Activity activity, long j2, GetOrCreateClinicalNoteRespone getOrCreateClinicalNoteRespone, PatientProfileSummary patientProfileSummary) {
            long j3;
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(getOrCreateClinicalNoteRespone, "clinicalNote");
            if (DeviceUtils.INSTANCE.isLandscapeTablet(activity)) {
                com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote.AddClinicalNoteFragment addClinicalNoteFragment = new com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote.AddClinicalNoteFragment();
                addClinicalNoteFragment.setPatientProfileSummary(patientProfileSummary);
                // Patient id from the summary's basic profile, 0 when it is missing
                Long l2 = null;
                if (patientProfileSummary != null) {
                    BasicProfile basicProfile = patientProfileSummary.getBasicProfile();
                    if (basicProfile != null) {
                        l2 = basicProfile.getUserID();
                    }
                }
                addClinicalNoteFragment.setAppointmentId(l2 != null ? l2.longValue() : 0);
                addClinicalNoteFragment.setClinicalNoteResponse(getOrCreateClinicalNoteRespone);
                addClinicalNoteFragment.setDraftId(Long.valueOf(j2));
                return addClinicalNoteFragment;
            }
            // Phone path: the profile's user id goes to setPatientId, and is 0 when the summary or
            // its basic profile is missing.
            com.zaldezo.provider.mvvm.ui.clinical_note.actions.ClinicalNoteFragment clinicalNoteFragment = new com.zaldezo.provider.mvvm.ui.clinical_note.actions.ClinicalNoteFragment();
            clinicalNoteFragment.setPatientProfileSummary(patientProfileSummary);
            Long l3 = null;
            if (patientProfileSummary != null) {
                BasicProfile basicProfile2 = patientProfileSummary.getBasicProfile();
                if (basicProfile2 != null) {
                    l3 = basicProfile2.getUserID();
                }
            }
            if (l3 != null) {
                j3 = l3.longValue();
            } else {
                j3 = 0;
            }
            clinicalNoteFragment.setPatientId(j3);
            clinicalNoteFragment.setClinicalNoteResponse(getOrCreateClinicalNoteRespone);
            clinicalNoteFragment.setAppointmentId(Long.valueOf(j2));
            return clinicalNoteFragment;
        }

        /**
         * Overload without a loaded note. A null activity skips the tablet check and gets the
         * phone fragment. On tablet j2 is the appointment id and l2 the draft id. On phone j2 is
         * the patient id and l2 the appointment id.
         */
        public final BaseViewModelFragment<ClinicalNoteViewModel2> create(Activity activity, Long l2, long j2) {
            if (activity != null && DeviceUtils.INSTANCE.isLandscapeTablet(activity)) {
                com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote.AddClinicalNoteFragment addClinicalNoteFragment = new com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote.AddClinicalNoteFragment();
                addClinicalNoteFragment.setAppointmentId(j2);
                addClinicalNoteFragment.setDraftId(l2);
                return addClinicalNoteFragment;
            }
            com.zaldezo.provider.mvvm.ui.clinical_note.actions.ClinicalNoteFragment clinicalNoteFragment = new com.zaldezo.provider.mvvm.ui.clinical_note.actions.ClinicalNoteFragment();
            clinicalNoteFragment.setPatientId(j2);
            clinicalNoteFragment.setAppointmentId(l2);
            return clinicalNoteFragment;
        }
    }
}

/*
 * Builds the clinical-note editing fragment that suits the device, either the tablet
 * AddClinicalNoteFragment or the phone ClinicalNoteFragment. DeviceUtils decides which one: only a
 * landscape-tablet result leads to the tablet class. Both overloads go through the shared factory
 * instance. Each fills the new fragment through setters before returning it, typed as
 * BaseViewModelFragment<ClinicalNoteViewModel2>, so callers can push it without knowing which
 * variant they got.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.app.Activity;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.GetOrCreateClinicalNoteRespone;
import com.zaldezo.provider.mvvm.model.patient.BasicProfile;
import com.zaldezo.provider.mvvm.model.patient.PatientProfileSummary;
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment;
import com.zaldezo.provider.mvvm.utils.DeviceUtils;
import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel2;

import kotlin.jvm.internal.Intrinsics;

public final class AddClinicalNoteScreenFactory {
    /**
     * Single shared Factory holding no state; callers go through
     * AddClinicalNoteScreenFactory.factory.create(...).
     */
    public static final Factory factory = new Factory((kotlin.jvm.internal.DefaultConstructorMarker) null);

    public static final class Factory {

        private Factory() {
        }

        /**
         * The marker argument is ignored; this constructor only delegates to the private one, and
         * the static field passes null.
         */
        public Factory(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Opens a note that already exists or was just created. On tablet appointmentId goes to setDraftId,
         * on phone to setAppointmentId.
         */
        public final BaseViewModelFragment<ClinicalNoteViewModel2> create(Activity activity, long appointmentId, GetOrCreateClinicalNoteRespone clinicalNote, PatientProfileSummary patientProfileSummary) {
            long patientId;
            // The activity and the note response must be non-null. These checks throw at once
            // instead of leaving a null for the fragment to trip over later.
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(clinicalNote, "clinicalNote");
            if (DeviceUtils.INSTANCE.isLandscapeTablet(activity)) {
                com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote.AddClinicalNoteFragment addClinicalNoteFragment = new com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote.AddClinicalNoteFragment();
                addClinicalNoteFragment.setPatientProfileSummary(patientProfileSummary);
                // Patient id from the summary's basic profile, 0 when it is missing
                Long patientUserId = null;
                if (patientProfileSummary != null) {
                    BasicProfile basicProfile = patientProfileSummary.getBasicProfile();
                    if (basicProfile != null) {
                        patientUserId = basicProfile.getUserID();
                    }
                }
                // Example: a summary whose basic profile has userID 42 sends 42. A null summary or
                // a null basic profile sends 0.
                addClinicalNoteFragment.setAppointmentId(patientUserId != null ? patientUserId.longValue() : 0);
                addClinicalNoteFragment.setClinicalNoteResponse(clinicalNote);
                // The long appointment id is boxed here because setDraftId takes a Long.
                addClinicalNoteFragment.setDraftId(Long.valueOf(appointmentId));
                return addClinicalNoteFragment;
            }
            com.zaldezo.provider.mvvm.ui.clinical_note.actions.ClinicalNoteFragment clinicalNoteFragment = new com.zaldezo.provider.mvvm.ui.clinical_note.actions.ClinicalNoteFragment();
            clinicalNoteFragment.setPatientProfileSummary(patientProfileSummary);
            Long patientUserId = null;
            if (patientProfileSummary != null) {
                BasicProfile basicProfile = patientProfileSummary.getBasicProfile();
                if (basicProfile != null) {
                    patientUserId = basicProfile.getUserID();
                }
            }
            // The same defaulting as the tablet branch: a missing summary or basic profile sets a
            // patient id of 0.
            if (patientUserId != null) {
                patientId = patientUserId.longValue();
            } else {
                patientId = 0;
            }
            clinicalNoteFragment.setPatientId(patientId);
            clinicalNoteFragment.setClinicalNoteResponse(clinicalNote);
            // The id is boxed because the phone fragment's setAppointmentId takes a Long.
            clinicalNoteFragment.setAppointmentId(Long.valueOf(appointmentId));
            return clinicalNoteFragment;
        }

        /**
         * Overload without a loaded note. A null activity skips the tablet check and gets the
         * phone fragment. On tablet patientId goes to setAppointmentId and appointmentId to
         * setDraftId. On phone each goes to its own setter.
         */
        public final BaseViewModelFragment<ClinicalNoteViewModel2> create(Activity activity, Long appointmentId, long patientId) {
            // Short-circuit order matters: a null activity never reaches isLandscapeTablet, so it
            // cannot be passed into the device check.
            if (activity != null && DeviceUtils.INSTANCE.isLandscapeTablet(activity)) {
                com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote.AddClinicalNoteFragment addClinicalNoteFragment = new com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote.AddClinicalNoteFragment();
                addClinicalNoteFragment.setAppointmentId(patientId);
                // appointmentId may be null and is passed through as is. On this path no patient
                // summary or note response is set, so the fragment gets only the two ids.
                addClinicalNoteFragment.setDraftId(appointmentId);
                return addClinicalNoteFragment;
            }
            com.zaldezo.provider.mvvm.ui.clinical_note.actions.ClinicalNoteFragment clinicalNoteFragment = new com.zaldezo.provider.mvvm.ui.clinical_note.actions.ClinicalNoteFragment();
            clinicalNoteFragment.setPatientId(patientId);
            // Takes the possibly-null Long unchanged, as on the tablet path.
            clinicalNoteFragment.setAppointmentId(appointmentId);
            return clinicalNoteFragment;
        }
    }
}

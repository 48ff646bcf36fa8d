/*
 * Mutable in-progress clinical note that gathers free-text sections, allergy and chief complaint
 * entries, media, diagnoses, past medical history, investigations, a prescription id and vitals.
 * The allergy, complaint, media and diagnosis lists and the past history object start non-null.
 * Their getters, like getVitals, replace a null field with a fresh empty instance and return the
 * live object, so callers can add to the result and the change lands in the draft.
 * getInvestigations returns its field as is. findVitalByType searches the list returned by
 * getVitals.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ClinicalNoteDraft {
    private String additionalNote;
    private String privateNote;
    private List<AllergyChiefComplaint> allergies;
    private List<AllergyChiefComplaint> chiefComplaints;
    private List<Media> clinicalMedias;
    private List<Diagnosis> diagnosisList;
    private PastMedicalHistory pastMedicalHistory;
    private String familyMedicalHistory;
    private String historyIllness;
    private List<InvestigationBrief> investigations;
    private Investigation investigation;
    private String physicalExam;
    private Long prescriptionID;
    private List<VitalUnit> vitals;

    /**
     * vitals, investigations and investigation are not created here; getVitals creates the vitals
     * list on first read, while investigations stays null until it is set.
     */
    public ClinicalNoteDraft() {
        this.allergies = (List) (new ArrayList());
        this.chiefComplaints = (List) (new ArrayList());
        this.clinicalMedias = (List) (new ArrayList());
        this.diagnosisList = (List) (new ArrayList());
        this.pastMedicalHistory = new PastMedicalHistory();
    }

    public final String getAdditionalNote() {
        return this.additionalNote;
    }

    public final void setAdditionalNote(String additionalNote) {
        this.additionalNote = additionalNote;
    }

    public final String getPrivateNote() {
        return this.privateNote;
    }

    public final void setPrivateNote(String privateNote) {
        this.privateNote = privateNote;
    }


    public final List<AllergyChiefComplaint> getAllergies() {
        if (this.allergies == null) {
            this.allergies = (List) (new ArrayList());
        }

        return this.allergies;
    }

    public final List<AllergyChiefComplaint> getChiefComplaints() {
        if (this.chiefComplaints == null) {
            this.chiefComplaints = (List) (new ArrayList());
        }

        return this.chiefComplaints;
    }

    /**
     * The list is stored by reference after Intrinsics.checkNotNullParameter; getClinicalMedias falls back to an empty list if
     * the field is null.
     */
    public final void setClinicalMedias(List<Media> clinicalMedias) {
        Intrinsics.checkNotNullParameter(clinicalMedias, "<set-?>");
        this.clinicalMedias = clinicalMedias;
    }

    public final List<Media> getClinicalMedias() {
        if (this.clinicalMedias == null) {
            this.clinicalMedias = (List) (new ArrayList());
        }

        return this.clinicalMedias;
    }

    public final List<Diagnosis> getDiagnosisList() {
        if (this.diagnosisList == null) {
            this.diagnosisList = (List) (new ArrayList());
        }

        return this.diagnosisList;
    }

    public final PastMedicalHistory getPastMedicalHistory() {
        if (this.pastMedicalHistory == null) {
            this.pastMedicalHistory = new PastMedicalHistory();
        }

        return this.pastMedicalHistory;
    }

    public final void setFamilyMedicalHistory(String familyMedicalHistory) {
        this.familyMedicalHistory = familyMedicalHistory;
    }

    public final String getFamilyMedicalHistory() {
        return this.familyMedicalHistory;
    }

    public final void setHistoryIllness(String historyIllness) {
        this.historyIllness = historyIllness;
    }

    public final String getHistoryIllness() {
        return this.historyIllness;
    }

    public final void setInvestigation(Investigation investigation) {
        this.investigation = investigation;
    }

    public final void setInvestigations(List<InvestigationBrief> investigations) {
        this.investigations = investigations;
    }

    /**
     * Unlike the other list getters this may return null, because nothing here creates the list.
     */
    public final List<InvestigationBrief> getInvestigations() {
        return this.investigations;
    }

    public final void setPhysicalExam(String physicalExam) {
        this.physicalExam = physicalExam;
    }

    public final String getPhysicalExam() {
        return this.physicalExam;
    }

    public final void setPrescriptionID(Long prescriptionID) {
        this.prescriptionID = prescriptionID;
    }

    public final Long getPrescriptionID() {
        return this.prescriptionID;
    }

    /**
     * Accepts null; the next getVitals call then swaps in an empty list.
     */
    public final void setVitals(List<VitalUnit> vitals) {
        this.vitals = vitals;
    }

    public final List<VitalUnit> getVitals() {
        if (this.vitals == null) {
            this.vitals = (List) (new ArrayList());
        }

        return this.vitals;
    }

    /**
     * Scans getVitals linearly in list order and returns the first VitalUnit whose getType equals
     * type under Intrinsics.areEqual, or null when nothing matches or the list is empty. With
     * vitals of types A, B, A, a search for A yields the first element.
     */
    public final VitalUnit findVitalByType(String type) {
        // A null type is rejected before the search starts.
        Intrinsics.checkNotNullParameter(type, "type");
        Iterable<VitalUnit> vitalList = this.getVitals();
        if (vitalList != null) {
            Iterator<VitalUnit> iterator = vitalList.iterator();

            VitalUnit element;
            // Returns null as soon as the iterator runs out; otherwise it takes the next element
            // and repeats until an element's type matches.
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                element = iterator.next();
            } while (!Intrinsics.areEqual((Object) element.getType(), (Object) type));

            return element;
        }

        return null;

    }
}

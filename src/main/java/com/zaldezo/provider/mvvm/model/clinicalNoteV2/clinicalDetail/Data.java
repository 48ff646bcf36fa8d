/*
 * Carries the clinical content of one note: allergies, complaints, media, diagnoses,
 * investigations and vitals as lists, past history as a PastMedicalHistory, several free-text
 * sections and a prescription id. Getters return the stored references as they are, so they may
 * return null, and any list a caller changes is changed here too. findVitalByType scans the vitals
 * list for the first entry whose type string matches. equals, hashCode and toString cover all
 * fifteen fields in one shared order.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Diagnosis;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Investigation;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.InvestigationBrief;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Media;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.PastMedicalHistory;
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital.VitalUnit;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class Data {

    private List<Allergy> allergies;

    /**
     * Has no getter, but still takes part in equals, hashCode and toString.
     */
    private BasicInfo basicInfo;

    private List<ChiefComplaint> chiefComplaints;

    /**
     * Media does not override equals or hashCode, so these entries count only by identity in
     * equals and hashCode.
     */
    private List<Media> clinicalMedias;

    private List<Diagnosis> diagnosisList;

    private String familyMedicalHistory;

    private String historyIllness;

    /**
     * A single Investigation, separate from the investigations list below; it has no getter but is
     * still compared, hashed and printed.
     */
    private Investigation investigation;

    private List<InvestigationBrief> investigations;

    /**
     * PastMedicalHistory keeps Object's equals and hashCode, so this field matches another only
     * when both refer to the same instance or both are null.
     */
    private PastMedicalHistory pastMedicalHistory;

    private String physicalExam;

    private Long prescriptionID;

    private String privateNote;

    /**
     * Searched by findVitalByType; entries may share a type, and in that case only the first one
     * is found.
     */
    private List<VitalUnit> vitals;

    private String additionalNote;

    /**
     * Returns the stored list, possibly null, unlike PastMedicalHistory.getDiagnosisList, which
     * replaces null with an empty list.
     */
    public final List<Allergy> getAllergies() {
        return this.allergies;
    }

    public final List<ChiefComplaint> getChiefComplaints() {
        return this.chiefComplaints;
    }

    public final List<Media> getClinicalMedias() {
        return this.clinicalMedias;
    }

    public final List<Diagnosis> getDiagnosisList() {
        return this.diagnosisList;
    }

    public final PastMedicalHistory getPastMedicalHistory() {
        return this.pastMedicalHistory;
    }

    public final String getFamilyMedicalHistory() {
        return this.familyMedicalHistory;
    }

    public final String getHistoryIllness() {
        return this.historyIllness;
    }

    public final List<InvestigationBrief> getInvestigations() {
        return this.investigations;
    }

    public final String getPhysicalExam() {
        return this.physicalExam;
    }

    public final Long getPrescriptionID() {
        return this.prescriptionID;
    }

    public final List<VitalUnit> getVitals() {
        return this.vitals;
    }

    public final String getAdditionalNote() {
        return this.additionalNote;
    }

    public final String getPrivateNote() {
        return this.privateNote;
    }

    // Returns the first vital of the given type, or null if there is none.
    public final VitalUnit findVitalByType(String type) {
        Object vital;
        // Throws at once when type is null, before the list is read.
        Intrinsics.checkNotNullParameter(type, "type");
        List<VitalUnit> list = this.vitals;
        // A missing list is treated like an empty one and yields null.
        if (list == null) {
            return null;
        }
        Iterator<VitalUnit> it = list.iterator();
        // A linear scan that stops at the first match, so for types "a", "b", "b" a search for "b"
        // returns the second element.
        while (true) {
            if (it.hasNext()) {
                vital = it.next();
                // Matches through null-safe areEqual, so an entry whose type is null is never
                // returned, since the type argument must be non-null.
                if (Intrinsics.areEqual(((VitalUnit) vital).getType(), type)) {
                    break;
                }
            } else {
                // The iterator ran out without a match, so the result is null rather than an
                // exception.
                vital = null;
                break;
            }
        }
        return (VitalUnit) vital;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Data)) {
            return false;
        }
        Data data = (Data) obj;
        // Lists compare element by element through List.equals, so order matters: the same
        // allergies in a different order are not equal.
        return Intrinsics.areEqual(this.allergies, data.allergies) && Intrinsics.areEqual(this.basicInfo, data.basicInfo)
                && Intrinsics.areEqual(this.chiefComplaints, data.chiefComplaints)
                && Intrinsics.areEqual(this.clinicalMedias, data.clinicalMedias)
                && Intrinsics.areEqual(this.diagnosisList, data.diagnosisList)
                && Intrinsics.areEqual(this.pastMedicalHistory, data.pastMedicalHistory)
                && Intrinsics.areEqual(this.familyMedicalHistory, data.familyMedicalHistory)
                && Intrinsics.areEqual(this.historyIllness, data.historyIllness)
                && Intrinsics.areEqual(this.investigation, data.investigation)
                && Intrinsics.areEqual(this.investigations, data.investigations)
                && Intrinsics.areEqual(this.physicalExam, data.physicalExam)
                && Intrinsics.areEqual(this.prescriptionID, data.prescriptionID)
                && Intrinsics.areEqual(this.vitals, data.vitals)
                && Intrinsics.areEqual(this.additionalNote, data.additionalNote)
                && Intrinsics.areEqual(this.privateNote, data.privateNote);
    }

    @Override
    public int hashCode() {
        List<Allergy> allergies = this.allergies;
        int lastHash = 0;
        // A fifteen-field multiplier-31 fold in the order used by equals, with null counting as 0;
        // allergies is multiplied by 31 fourteen times and privateNote is added last without a
        // multiply, so a Data with only privateNote set hashes to privateNote.hashCode().
        int hashCode = (allergies != null ? allergies.hashCode() : 0) * 31;
        BasicInfo basicInfo = this.basicInfo;
        int hashCode2 = (hashCode + (basicInfo != null ? basicInfo.hashCode() : 0)) * 31;
        List<ChiefComplaint> chiefComplaints = this.chiefComplaints;
        int hashCode3 = (hashCode2 + (chiefComplaints != null ? chiefComplaints.hashCode() : 0)) * 31;
        List<Media> clinicalMedias = this.clinicalMedias;
        int hashCode4 = (hashCode3 + (clinicalMedias != null ? clinicalMedias.hashCode() : 0)) * 31;
        List<Diagnosis> diagnosisList = this.diagnosisList;
        int hashCode5 = (hashCode4 + (diagnosisList != null ? diagnosisList.hashCode() : 0)) * 31;
        PastMedicalHistory pastMedicalHistory = this.pastMedicalHistory;
        int hashCode6 = (hashCode5 + (pastMedicalHistory != null ? pastMedicalHistory.hashCode() : 0)) * 31;
        String familyMedicalHistory = this.familyMedicalHistory;
        int hashCode7 = (hashCode6 + (familyMedicalHistory != null ? familyMedicalHistory.hashCode() : 0)) * 31;
        String historyIllness = this.historyIllness;
        int hashCode8 = (hashCode7 + (historyIllness != null ? historyIllness.hashCode() : 0)) * 31;
        Investigation investigation = this.investigation;
        int hashCode9 = (hashCode8 + (investigation != null ? investigation.hashCode() : 0)) * 31;
        List<InvestigationBrief> investigations = this.investigations;
        int hashCode10 = (hashCode9 + (investigations != null ? investigations.hashCode() : 0)) * 31;
        String physicalExam = this.physicalExam;
        int hashCode11 = (hashCode10 + (physicalExam != null ? physicalExam.hashCode() : 0)) * 31;
        Long prescriptionID = this.prescriptionID;
        int hashCode12 = (hashCode11 + (prescriptionID != null ? prescriptionID.hashCode() : 0)) * 31;
        List<VitalUnit> vitals = this.vitals;
        int hashCode13 = (hashCode12 + (vitals != null ? vitals.hashCode() : 0)) * 31;
        String additionalNote = this.additionalNote;
        int hashCode14 = (hashCode13 + (additionalNote != null ? additionalNote.hashCode() : 0)) * 31;
        String privateNote = this.privateNote;
        if (privateNote != null) {
            lastHash = privateNote.hashCode();
        }
        return hashCode14 + lastHash;
    }

    @Override
    public String toString() {
        // Nested lists and objects print through their own toString, and privateNote is included
        // in the output like every other field.
        return "Data(allergies=" + this.allergies + ", basicInfo=" + this.basicInfo + ", chiefComplaints="
                + this.chiefComplaints + ", clinicalMedias=" + this.clinicalMedias + ", diagnosisList="
                + this.diagnosisList + ", pastMedicalHistory=" + this.pastMedicalHistory + ", familyMedicalHistory="
                + this.familyMedicalHistory + ", historyIllness=" + this.historyIllness + ", investigation="
                + this.investigation + ", investigations=" + this.investigations + ", physicalExam="
                + this.physicalExam + ", prescriptionID=" + this.prescriptionID + ", vitals=" + this.vitals
                + ", additionalNote=" + this.additionalNote + ", privateNote=" + this.privateNote + ")";
    }
}

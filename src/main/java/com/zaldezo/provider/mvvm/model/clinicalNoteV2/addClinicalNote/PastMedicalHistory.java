/*
 * Wraps a list of Diagnosis entries and a record count; the getter returns the stored list, first
 * replacing a null field with an empty one.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote;

import java.util.ArrayList;
import java.util.List;

public final class PastMedicalHistory {

    private List<Diagnosis> diagnosisList = new ArrayList<>();
    private Integer totalRecords;

    public final List<Diagnosis> getDiagnosisList() {
        if (this.diagnosisList == null) {
            this.diagnosisList = new ArrayList<>();
        }
        return this.diagnosisList;
    }
}

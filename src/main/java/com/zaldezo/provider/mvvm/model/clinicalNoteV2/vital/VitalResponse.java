/*
 * Response wrapper carrying basic info, a single vital record and a list of vital units.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2.vital;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.BasicInfo;

import java.util.ArrayList;
import java.util.List;

public final class VitalResponse {
    private BasicInfo basicInfo;
    private com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Vital vital;
    private List<VitalUnit> vitals;

    public final List<VitalUnit> getVitals() {
        // Lazily creates and stores an empty list, so callers never get null and additions made
        // through it persist.
        if (this.vitals == null) vitals = new ArrayList<>();
        return vitals;
    }
}

/*
 * Holds a first-version and a second-version clinical note detail side by side; each getter
 * returns its field unchanged, and the field stays null unless something assigns it, so callers
 * must check for null.
 */
package com.zaldezo.provider.mvvm.model.clinicalNoteV2;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.ClinicalNoteDetailResponseV2;
import com.zaldezo.provider.mvvm.model.clinical_note.ClinicalNoteDetailResponse;

public final class ClinicalDetailWrapperResponse {
    private ClinicalNoteDetailResponse v1;
    private ClinicalNoteDetailResponseV2 v2;

    public final ClinicalNoteDetailResponse getClinicalNoteV1Detail() {
        return v1;
    }

    public final ClinicalNoteDetailResponseV2 getClinicalNoteV2Detail() {
        return v2;
    }
}

/*
 * One-argument callback that casts its argument to Boolean and stores it as the captured
 * diagnosis's expanded flag, returning Unit; addDiagnosisItems attaches it to appended diagnosis
 * rows.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Diagnosis;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class DiagnosisCollapseHandler extends Lambda implements kotlin.jvm.functions.Function1 {
    final Object $diagnosisItem;

    @Override
    public Object invoke(Object value) {
        // A null argument fails on unboxing and a non-Boolean one fails on the cast.
        setDiagnosisFlag(((Boolean) value).booleanValue());
        return Unit.INSTANCE;
    }

    public final void setDiagnosisFlag(boolean expanded) {
        ((Diagnosis) $diagnosisItem).setExpanded(expanded);
    }

    DiagnosisCollapseHandler(Object diagnosis) {
        super(1);
        this.$diagnosisItem = diagnosis;
    }
}

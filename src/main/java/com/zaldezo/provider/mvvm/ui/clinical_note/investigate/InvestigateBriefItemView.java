/*
 * Holds one investigation and its tap callback. The binder fills the two public text fields,
 * onResolved copies the brief's title and description into them, and onItemClick hands the same
 * brief back.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import android.widget.TextView;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.InvestigationBrief;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One ordered investigation in the note: its title and description; a tap opens its detail.
 */
public final class InvestigateBriefItemView {
    private final InvestigationBrief brief;
    private final Function1<InvestigationBrief, Unit> onClick;
    public TextView iib_tv_title;
    public TextView iib_tv_description;

    public InvestigateBriefItemView(InvestigationBrief brief, Function1<InvestigationBrief, Unit> onClick) {
        this.brief = brief;
        this.onClick = onClick;
    }

    public final void onResolved() {
        iib_tv_title.setText(brief.getTitle());
        iib_tv_description.setText(brief.getDescription());
    }

    public final void onItemClick() {
        // The callback is invoked without a null check, so the constructor needs a non-null
        // onClick.
        onClick.invoke(brief);
    }
}

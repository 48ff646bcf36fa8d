/*
 * Turns each list of prescriptions published by the view model into expandable cards in the
 * template fragment's list. For each prescription it builds the card's children in order: an
 * optional header, one row per medication, and a copy action last. It then appends a card titled
 * with the doctor's name and the short creation date. The copy action pushes
 * CopyPrescriptionFragment with the prescription and the fragment's patient id and legal name.
 * Cards are only added here; the list is cleared by the fragment's loadTemplates(true).
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.Observer;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.pharmacy.Doctor;
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription;
import com.zaldezo.provider.mvvm.model.pharmacy.PrescriptionMedication;
import com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote.CopyNoteItemView;
import com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote.ExpandableCopyItemView;
import com.zaldezo.provider.mvvm.utils.DateUtils;
import com.mindorks.placeholderview.PlaceHolderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

final class TemplateListObserver<T> implements Observer<List<? extends Prescription>> {
    /**
     * The owning fragment, used for view lookup, its view model, its context and navigation.
     */
    final PrescriptionTemplateFragment fragment;

    @Override
    public void onChanged(List<? extends Prescription> list) {
        // Each emission is rendered as new cards appended after those already shown.
        renderPrescriptions(list);
    }

    public final void renderPrescriptions(List<? extends Prescription> list) {
        AppCompatTextView appCompatTextView = (AppCompatTextView) this.fragment.getCachedView(R.id.fccn_tv_empty);
        // The empty label shows only while the view model's offset is 0.
        appCompatTextView.setVisibility(PrescriptionTemplateFragment.viewModelOf(this.fragment).getOffset() == 0 ? View.VISIBLE : View.GONE);
        if (list != null) {
            for (Prescription prescription : list) {
                // Children of one card, rebuilt for each prescription.
                List arrayList = new ArrayList();
                // The header is shown only when there is a diagnosis or an after-visit summary
                String diagnosis = prescription.getDiagnosis();
                // Example: with diagnosis "" and after-visit summary "Rest", this gives false,
                // then true below, so the header is added with both values as they are.
                boolean hasHeader = diagnosis != null && diagnosis.length() > 0;
                if (!hasHeader) {
                    String afterVisitSummary = prescription.getAfterVisitSummary();
                    hasHeader = afterVisitSummary != null && afterVisitSummary.length() > 0;
                }
                if (hasHeader) {
                    // The header goes in first, so it sits above the medication rows.
                    arrayList.add(new PrescriptionHeaderInfo(prescription.getDiagnosis(), prescription.getAfterVisitSummary(), true));
                }
                ArrayList<PrescriptionMedication> prescriptionMedications = prescription.getPrescriptionMedications();
                // A null medication list adds no rows, but the card still gets its header, if any,
                // and the copy action.
                if (prescriptionMedications != null) {
                    for (PrescriptionMedication prescriptionMedication : prescriptionMedications) {
                        // mask 6: the second and third arguments take their default values
                        arrayList.add(new PrescriptionMedicationItemView(prescriptionMedication, null, null, true, 6, null));
                    }
                }
                // The copy action is added last, so it follows every medication row.
                arrayList.add(new CopyNoteItemView(null, it -> {
                    this.fragment.pushFragmentWithDefaults(CopyPrescriptionFragment.factory.newInstance(prescription, this.fragment.getPatientId(), this.fragment.getPatientLegalName()));
                    return Unit.INSTANCE;
                }));
                PlaceHolderView placeHolderView = (PlaceHolderView) this.fragment.getCachedView(R.id.fpt_template_list_phv);
                // A prescription with no doctor shows with a null name and a null image URL.
                String imageUrl = null;
                Doctor doctor = prescription.getDoctor();
                String fullName = doctor != null ? doctor.getFullName() : null;
                DateUtils dateUtils = DateUtils.INSTANCE;
                long dateCreated = prescription.getDateCreated();
                Context context = this.fragment.getContext();
                // Throws NullPointerException when the fragment has no context, which ends
                // rendering at this card.
                Objects.requireNonNull(context);
                String formatDateMillisShort = dateUtils.formatDateMillisShort(dateCreated, context);
                Doctor doctor2 = prescription.getDoctor();
                if (doctor2 != null) {
                    imageUrl = doctor2.getImageURL();
                }
                // Cards are appended, never inserted, so they follow the order within each list
                // and across successive emissions.
                placeHolderView.addView(new ExpandableCopyItemView(fullName, formatDateMillisShort, imageUrl, arrayList, false));
            }
        }
    }

    TemplateListObserver(PrescriptionTemplateFragment prescriptionTemplateFragment) {
        this.fragment = prescriptionTemplateFragment;
    }
}

/*
 * Holds one prescription and the views of its template row, and fills those views from it. A
 * binder stores the looked-up views and the position in the public fields, then calls onResolved.
 * onResolved shows the doctor's name, the creation date and the avatar, a diagnosis summary, and
 * one nested row per medication. onClick hands the prescription to the copy callback given at
 * construction.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription;
import com.zaldezo.provider.mvvm.model.pharmacy.PrescriptionMedication;
import com.zaldezo.provider.mvvm.ui.clinical_note.BmiCalculator;
import com.zaldezo.provider.mvvm.ui.prescription2.PrescriptionMedicationItemView;
import com.zaldezo.provider.mvvm.utils.DateUtils;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;
import com.mindorks.placeholderview.PlaceHolderView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TabletPrescriptionTemplateItemView {


    /**
     * The prescription shown by onResolved and passed to the copy callback.
     */
    private final Prescription data;
    private final Function1<Prescription, Unit> onCopy;

    public TabletPrescriptionTemplateItemView(Prescription data, Function1<? super Prescription, Unit> onCopy) {
        // The generic cast only narrows the declared type. onClick passes a Prescription, which a
        // function that takes any supertype of Prescription can accept.
        this.data = data;
        this.onCopy = (Function1<Prescription, Unit>) onCopy;
    }

    public final Prescription getData() {
        return data;
    }

    public final Function1<Prescription, Unit> getOnCopy() {
        return onCopy;
    }

    public final TextView getTipt_tv_expandGroupTitle() {
        return tipt_tv_expandGroupTitle;
    }

    public final void setTipt_tv_expandGroupTitle(TextView tipt_tv_expandGroupTitle) {
        this.tipt_tv_expandGroupTitle = tipt_tv_expandGroupTitle;
    }

    public final TextView getTipt_tv_expandGroupSubTitle() {
        return tipt_tv_expandGroupSubTitle;
    }

    public final void setTipt_tv_expandGroupSubTitle(TextView tipt_tv_expandGroupSubTitle) {
        this.tipt_tv_expandGroupSubTitle = tipt_tv_expandGroupSubTitle;
    }

    public final View getTipt_prescriptionHeader() {
        return tipt_prescriptionHeader;
    }

    public final void setTipt_prescriptionHeader(View tipt_prescriptionHeader) {
        this.tipt_prescriptionHeader = tipt_prescriptionHeader;
    }

    public final ImageView getTipt_imv_icon() {
        return tipt_imv_icon;
    }

    public final void setTipt_imv_icon(ImageView tipt_imv_icon) {
        this.tipt_imv_icon = tipt_imv_icon;
    }

    public final PlaceHolderView getTipt_phv_medications() {
        return tipt_phv_medications;
    }

    public final void setTipt_phv_medications(PlaceHolderView tipt_phv_medications) {
        this.tipt_phv_medications = tipt_phv_medications;
    }

    public TextView tipt_tv_expandGroupTitle;

    public TextView tipt_tv_expandGroupSubTitle;

    public View tipt_prescriptionHeader;

    public ImageView tipt_imv_icon;

    public PlaceHolderView tipt_phv_medications;

    public int position;


    public final void onClick() {
        // With a null callback the copy button does nothing.
        if (onCopy != null)
            onCopy.invoke(data);
    }

    public final void onResolved() {
        // A missing doctor passes null text and a null avatar URL instead of throwing.
        tipt_tv_expandGroupTitle.setText(data.getDoctor() != null ? data.getDoctor().getFullName() : null);
        // The date is formatted with the TextView's own context, so this field must already be
        // bound.
        tipt_tv_expandGroupSubTitle.setText(DateUtils.INSTANCE.formatDateMillisShort(data.getDateCreated(), tipt_tv_expandGroupSubTitle.getContext()));
        // the mask 6 leaves the two size arguments at their defaults
        UiExtensionsKt.loadCircleDoctorAvatar(
                tipt_imv_icon,
                data.getDoctor() != null ? data.getDoctor().getImageURL() : null,
                0, 0, 6, null
        );

        // Clearing first stops rows from an earlier resolve from piling up when the same item is
        // resolved again.
        tipt_phv_medications.removeAllViews();
        // The header background is set on each resolve, before bindDiagnosisSummary receives the
        // header.
        tipt_prescriptionHeader.setBackground(ContextCompat.getDrawable(tipt_prescriptionHeader.getContext(), R.drawable.bg_light_appt_corner_10));

        BmiCalculator.INSTANCE.bindDiagnosisSummary(tipt_prescriptionHeader, data.getDiagnosis(), data.getAfterVisitSummary());

        // the mask 14 leaves every argument after the medication at its default
        if (data != null && data.getPrescriptionMedications() != null)
            for (PrescriptionMedication medication : data.getPrescriptionMedications()) {
                tipt_phv_medications.addView(new PrescriptionMedicationItemView(medication, null, null, null, 14, null));
            }
    }
}

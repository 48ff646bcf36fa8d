/*
 * Holds one pregnancy record and an optional click callback for a list row, while the binders fill
 * in the date text view and the position. Once a binder has set deliveryDate, onResolved shows the
 * expected delivery date formatted by DateUtils. update copies a new expected date into the held
 * record and shows it again. onClick forwards a tap to the callback when one exists.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import android.content.Context;
import android.widget.TextView;

import com.zaldezo.provider.mvvm.model.patient.PatientPregnancy;
import com.zaldezo.provider.mvvm.utils.DateUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PatientPregnancyItemView {
    private final PatientPregnancy pregnancy;
    private final Function1<PatientPregnancyItemView, Unit> onClicked;
    public TextView deliveryDate;
    /**
     * Stays -1 until a binder calls bindViewPosition.
     */
    public int position = -1;

    public PatientPregnancyItemView(PatientPregnancy pregnancy, Function1<? super PatientPregnancyItemView, Unit> onClicked) {
        this.pregnancy = pregnancy;
        this.onClicked = (Function1<PatientPregnancyItemView, Unit>) onClicked;
    }

    // Bit 2 of the mask leaves onClicked unset.
    public PatientPregnancyItemView(PatientPregnancy pregnancy, Function1 onClicked, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(pregnancy, (mask & 2) != 0 ? (Function1) null : onClicked);
    }

    public final Function1<PatientPregnancyItemView, Unit> getOnClicked() {
        return this.onClicked;
    }

    public final PatientPregnancy getPregnancy() {
        return this.pregnancy;
    }

    public final TextView getDeliveryDate() {
        return this.deliveryDate;
    }

    public final void setDeliveryDate(TextView textView) {
        this.deliveryDate = textView;
    }

    public final void onClick() {
        Function1<PatientPregnancyItemView, Unit> onClicked = this.onClicked;
        if (onClicked != null) {
            onClicked.invoke(this);
        }
    }

    /**
     * This only writes a date when the expected date is above 0. With a null or 0 date, the text
     * view is cleared.
     */
    public final void onResolved() {
        // Cleared first, so a reused text view never keeps an earlier record's date when the new
        // record has none.
        this.deliveryDate.setText("");
        if (this.pregnancy.getExpectedDeliveryDate() != null) {
            Long expectedDate = this.pregnancy.getExpectedDeliveryDate();
            // A null date counts as 0, and a date of 0 or below leaves the text empty. For
            // example, a date of -5 stays blank, while any positive millisecond value is
            // formatted.
            if ((expectedDate != null ? expectedDate.longValue() : 0L) > 0L) {
                Context context = this.deliveryDate.getContext();
                Long millis = this.pregnancy.getExpectedDeliveryDate();
                this.deliveryDate.setText(DateUtils.INSTANCE.formatDateMillis(context, Long.valueOf(millis != null ? millis.longValue() : 0L)));
            }
        }
    }

    public final void update(PatientPregnancy pregnancy) {
        // Only the expected delivery date is copied, into the record this item already holds, and
        // the passed record is not kept. deliveryDate must already be bound, since onResolved
        // writes to it.
        this.pregnancy.setExpectedDeliveryDate(pregnancy.getExpectedDeliveryDate());
        onResolved();
    }
}

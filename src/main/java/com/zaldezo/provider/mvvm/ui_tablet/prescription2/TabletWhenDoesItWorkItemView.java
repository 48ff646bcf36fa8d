/*
 * Holds one MedicationAt choice and its selection callback, and draws it into the checkbox row a
 * binder supplies. Binders set tfpf_cb and position, then call onResolved to render; onItemClicked
 * hands the data to the callback.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationAt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TabletWhenDoesItWorkItemView {

    /**
     * Set by a binder; it is null before binding and after a nullable unbind, and onResolved would
     * then throw NullPointerException.
     */
    public CheckBox tfpf_cb;

    /**
     * Written by the binders; nothing in this class reads it.
     */
    public int position;


    public TabletWhenDoesItWorkItemView(@NonNull MedicationAt data, @NonNull Function1<? super MedicationAt, Unit> onItemSelected) {
        this.data = data;
        // The cast only narrows the wildcard; invoke is only ever given a MedicationAt.
        this.onItemSelected = (Function1<MedicationAt, Unit>) onItemSelected;
    }


    private final MedicationAt data;
    private final Function1<MedicationAt, Unit> onItemSelected;

    public final CheckBox getTfpf_cb() {
        return tfpf_cb;
    }

    public final void setTfpf_cb(@NonNull CheckBox tfpf_cb) {
        this.tfpf_cb = tfpf_cb;
    }

    public final void onResolved() {
        // Checked state and label come from the data, not from the tap itself.
        tfpf_cb.setChecked(data.isSelected());
        tfpf_cb.setText(data.getName());

        // A selected choice is drawn in the headline colour with demi-bold text, any other in dark
        // text with medium weight.
        if (data.isSelected()) {
            tfpf_cb.setTextColor(ContextCompat.getColor(tfpf_cb.getContext(), R.color.headline));
            tfpf_cb.setTypeface(ResourcesCompat.getFont(tfpf_cb.getContext(), R.font.avenir_next_demi_bold));
        } else {
            tfpf_cb.setTextColor(ContextCompat.getColor(tfpf_cb.getContext(), R.color.text_color_dark));
            tfpf_cb.setTypeface(ResourcesCompat.getFont(tfpf_cb.getContext(), R.font.avenir_next_medium));
        }
    }


    public final void onItemClicked() {
        // Neither changes the data nor redraws; the row updates only when it is resolved again.
        onItemSelected.invoke(data);
    }

}

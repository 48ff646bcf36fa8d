/*
 * Holds one medication instruction for a selectable list row and draws it once a binder has filled
 * in its views. Binders write titleTextView, divider and position directly. onResolved then sets
 * the divider through DividerUtils from the position and list size, shows the instruction text and
 * styles it by selection state. onItemClicked passes the instruction to the selection callback.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationInstruction;
import com.zaldezo.provider.mvvm.utils.DividerUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class InstructionItemView {
    private final MedicationInstruction data;
    /**
     * Fixed at construction and passed to DividerUtils together with position to decide whether
     * the divider is shown.
     */
    private final int listSize;
    private final Function1<MedicationInstruction, Unit> onItemSelected;
    public TextView titleTextView;
    public android.view.View divider;
    public int position;

    public InstructionItemView(MedicationInstruction data, int listSize, Function1<? super MedicationInstruction, Unit> onItemSelected) {
        this.data = data;
        this.listSize = listSize;
        // The wildcard type is cast to a plain Function1 so invoke can be called with data. A
        // function that accepts a supertype of MedicationInstruction also accepts data.
        this.onItemSelected = (Function1<MedicationInstruction, Unit>) onItemSelected;
    }

    public final TextView getTitleTextView() {
        return this.titleTextView;
    }

    public final void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    public final View getDivider() {
        return this.divider;
    }

    public final void setDivider(View divider) {
        this.divider = divider;
    }

    public final void onItemClicked() {
        this.onItemSelected.invoke(this.data);
    }

    public final void onResolved() {
        DividerUtils.INSTANCE.updateDividerVisibility(
                Integer.valueOf(this.position), Integer.valueOf(this.listSize), this.divider
        );

        this.titleTextView.setText(this.data.getInstruction());
        // A selected instruction shows at 16 sp in colorPrimary_2, and any other shows at 14 sp in
        // text_color_dark. Both branches set both color and size, so a text view that earlier
        // showed another item gets both of them replaced.
        if (this.data.isSelected()) {
            this.titleTextView.setTextColor(ContextCompat.getColor(this.titleTextView.getContext(), R.color.colorPrimary_2));
            this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
        } else {
            this.titleTextView.setTextColor(ContextCompat.getColor(this.titleTextView.getContext(), R.color.text_color_dark));
            this.titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        }
    }
}

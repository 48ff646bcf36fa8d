/*
 * Holds one MedicationAt entry, the list size and a selection callback, and renders them once a
 * binder has filled its view fields and position. onResolved shows the entry's name and styles the
 * row by whether the entry is selected. Divider visibility comes from position and listSize. A
 * click hands the entry to the callback.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationAt;
import com.zaldezo.provider.mvvm.utils.DividerUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class WhenDoesItWorkItemView {

    /**
     * Public so binders can assign the found views directly; null until bindViews runs and after a
     * nullable unbind.
     */
    public TextView titleTextView;

    public AppCompatCheckBox checkBox;

    public View divider;

    /**
     * Index of this row, set by the binder before onResolved reads it.
     */
    public int position;

    private final MedicationAt data;

    /**
     * Total rows, used with position to decide the divider.
     */
    private final int listSize;

    private final Function1<MedicationAt, Unit> onItemSelected;

    public WhenDoesItWorkItemView(MedicationAt data, int listSize, Function1<? super MedicationAt, Unit> onItemSelected) {
        Intrinsics.checkNotNullParameter(data, "data");
        Intrinsics.checkNotNullParameter(onItemSelected, "onItemSelected");
        this.data = data;
        this.listSize = listSize;
        // The callback is stored under the narrower MedicationAt argument type, since it is only
        // ever invoked with data.
        this.onItemSelected = (Function1<MedicationAt, Unit>) onItemSelected;
    }

    public final TextView getTitleTextView() {
        return titleTextView;
    }

    public final void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    public final AppCompatCheckBox getCheckBox() {
        return checkBox;
    }

    public final void setCheckBox(AppCompatCheckBox checkBox) {
        this.checkBox = checkBox;
    }

    public final View getDivider() {
        return divider;
    }

    public final void setDivider(View divider) {
        this.divider = divider;
    }

    public final void onResolved() {
        // Requires titleTextView and checkBox to be bound, or this call fails.
        titleTextView.setText(data.getName());

        // A selected entry is drawn in the primary colour at 16 sp with its box checked, and an
        // unselected one in the dark text colour at 14 sp and unchecked.
        if (data.isSelected()) {
            titleTextView.setTextColor(ContextCompat.getColor(titleTextView.getContext(), R.color.colorPrimary_2));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            checkBox.setChecked(true);
        } else {
            titleTextView.setTextColor(ContextCompat.getColor(titleTextView.getContext(), R.color.text_color_dark));
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            checkBox.setChecked(false);
        }

        // DividerUtils decides the divider's visibility from this row's position and the list
        // size.
        DividerUtils.INSTANCE.updateDividerVisibility(position, listSize, divider);
    }

    public final void onItemClicked() {
        // Always passes this row's own entry, whatever its current checkbox state.
        onItemSelected.invoke(data);
    }
}

/*
 * Holds the data for one MedicationUnit row and the views that the binders assign to it. It fills
 * the row from that data when resolved and passes the unit to a callback when tapped.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.pharmacy.MedicationUnit;
import com.zaldezo.provider.mvvm.utils.DividerUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MedicationUnitItemView {

    public TextView name;

    public View divider;

    /**
     * Starts at -1 and is overwritten by bindViewPosition; the divider decision uses this value
     * together with dataListSize.
     */
    public int position;

    private final MedicationUnit data;
    private final int dataListSize;
    private final Function1<MedicationUnit, Unit> onSelected;

    public MedicationUnitItemView(MedicationUnit data, int dataListSize, Function1<? super MedicationUnit, Unit> onSelected) {
        super();
        this.data = data;
        this.dataListSize = dataListSize;
        // The cast drops the wildcard; invoke is only ever given this item's own MedicationUnit.
        this.onSelected = (Function1<MedicationUnit, Unit>) onSelected;
        this.position = -1;
    }

    public final TextView getName() {
        return name;
    }

    public final void setName(TextView name) {
        this.name = name;
    }

    public final View getDivider() {
        return divider;
    }

    public final void setDivider(View divider) {
        this.divider = divider;
    }

    public final void onClick() {
        onSelected.invoke(data);
    }

    public final void onResolved() {
        DividerUtils.INSTANCE.updateDividerVisibility(this.position, this.dataListSize, this.divider);
        this.name.setText(data.getUnitName());
        // Selected units are drawn in colorPrimary_2 and all others in text_color_dark, so a
        // reused row always gets one of the two colors.
        if (data.isSelected()) this.name.setTextColor(ContextCompat.getColor(this.name.getContext(), R.color.colorPrimary_2));
        else this.name.setTextColor(ContextCompat.getColor(this.name.getContext(), R.color.text_color_dark));
    }
}

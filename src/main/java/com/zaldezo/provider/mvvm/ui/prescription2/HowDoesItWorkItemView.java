/*
 * Holds one MedicationHow entry for a selectable list row and draws it once a binder has given it
 * views. The binders set titleTextView, divider and position, then call onResolved, which shows
 * the name, sets divider visibility from position and listSize, and styles the text by selection
 * state. A row click calls onItemClicked, which passes the entry to onItemSelected. Reading the
 * views before they are bound throws UninitializedPropertyAccessException.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.model.prescription2.MedicationHow;
import com.zaldezo.provider.mvvm.utils.DividerUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class HowDoesItWorkItemView {

    /**
     * Index set by the binders before onResolved; together with listSize it decides divider
     * visibility.
     */
    public int position;
    private final MedicationHow data;
    /**
     * Number of rows in the list, fixed at construction and passed with position to DividerUtils.
     */
    private final int listSize;
    /**
     * Receives the entry on click; the caller decides what selecting it means.
     */
    private final Function1<MedicationHow, Unit> onItemSelected;


    public HowDoesItWorkItemView(MedicationHow data, int listSize, Function1<? super MedicationHow, Unit> onItemSelected) {
        this.data = data;
        this.listSize = listSize;
        this.onItemSelected = (Function1<MedicationHow, Unit>) onItemSelected;
    }


    /**
     * Public so the binders can assign and clear them; they are null between unbind and the next
     * bind.
     */
    public TextView titleTextView;
    public View divider;

    /**
     * Throws instead of returning null when no binder has set the view.
     */
    public final TextView getTitleTextView() {
        TextView textView = this.titleTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        }
        return textView;
    }

    public final void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    public final View getDivider() {
        View view = this.divider;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("divider");
        }
        return view;
    }

    public final void setDivider(View divider) {
        this.divider = divider;
    }

    /**
     * Passes the entry itself, not the position, so the caller need not map an index back to an
     * entry.
     */
    public final void onItemClicked() {
        onItemSelected.invoke(data);
    }


    /**
     * Precondition: divider and titleTextView are bound; otherwise this throws before anything is
     * drawn.
     */
    public final void onResolved() {
        DividerUtils dividerUtils = DividerUtils.INSTANCE;
        Integer boxedPosition = Integer.valueOf(position);
        Integer boxedListSize = Integer.valueOf(listSize);
        View view = divider;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("divider");
        }
        // DividerUtils decides from position and list size whether the divider shows.
        dividerUtils.updateDividerVisibility(boxedPosition, boxedListSize, view);
        TextView textView = this.titleTextView;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        }
        textView.setText(data.getName());
        // Selected entries get colorPrimary_2 at 16sp, others text_color_dark at 14sp. Both
        // branches set color and size, so resolving again after the selection changes fully
        // restores the other style.
        if (data.isSelected()) {
            TextView textView2 = this.titleTextView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
            }
            TextView textView3 = this.titleTextView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
            }
            Context context = textView3.getContext();
            textView2.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary_2));
            TextView textView4 = this.titleTextView;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
            }
            // The size is in sp, so it follows the user's font scale.
            textView4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
            return;
        }
        TextView textView5 = this.titleTextView;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        }
        TextView textView6 = this.titleTextView;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        }
        Context context2 = textView6.getContext();
        textView5.setTextColor(ContextCompat.getColor(context2, R.color.text_color_dark));
        TextView textView7 = this.titleTextView;
        if (textView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTextView");
        }
        textView7.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
    }


}

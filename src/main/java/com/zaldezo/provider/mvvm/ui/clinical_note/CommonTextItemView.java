/*
 * Holds one selectable text entry: an arbitrary data object, an optional callback that takes that
 * object, and a checked flag. A binder stores the row's TextView in icst_tv_searchResult and then
 * calls onResolved. onResolved shows data.toString() in main_blue when the entry is checked and in
 * text_color_dark when it is not. Taps reach onClick, which hands the data to the callback if one
 * is set. position is written by the binders but nothing in this class reads it.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note;

import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldezo.provider.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CommonTextItemView {

    private final Object data;
    private final Function1<Object, Unit> callback;
    /**
     * Boxed, so it can be null; onResolved compares it with true, which makes null count as
     * unchecked.
     */
    private final Boolean isChecked;
    public int position;

    /**
     * Public so the binders can set and clear it directly; it is null until bindViews runs.
     */
    public TextView icst_tv_searchResult;

    public CommonTextItemView(Object data, Function1<Object, Unit> callback, Boolean isChecked) {
        this.data = data;
        this.callback = callback;
        this.isChecked = isChecked;
    }

    // Uses the default value for each argument whose bit is set in mask
    public CommonTextItemView(Object data, Function1<Object, Unit> callback) {
        // With no flag given, isChecked defaults to false, which renders in the dark text color.
        this(data, callback, false);
    }

    public CommonTextItemView(Object data, Function1 callback, Boolean isChecked, int mask, DefaultConstructorMarker marker) {
        // Bit 2 swaps the callback for null and bit 4 swaps isChecked for FALSE; bit 1 is never
        // tested, so data always passes through. Example: mask 6 gives a null callback and FALSE,
        // while mask 4 keeps the callback and gives FALSE.
        this(data, (mask & 2) != 0 ? null : callback, (mask & 4) != 0 ? Boolean.FALSE : isChecked);
    }

    public final Function1<Object, Unit> getCallback() {
        return this.callback;
    }

    public final Object getData() {
        return this.data;
    }

    public final Boolean isChecked() {
        return this.isChecked;
    }

    public final TextView getIcst_tv_searchResult() {
        return this.icst_tv_searchResult;
    }

    public final void setIcst_tv_searchResult(TextView icst_tv_searchResult) {
        this.icst_tv_searchResult = icst_tv_searchResult;
    }

    public final void onClick() {
        Function1<Object, Unit> callback = this.callback;
        // A null callback makes the tap a no-op.
        if (callback == null) {
            return;
        }
        Unit result = callback.invoke(data);
    }


    public final void onResolved() {
        // data must be non-null, since toString is called on it directly.
        icst_tv_searchResult.setText(data.toString());
        // areEqual with the boxed true is false for both null and FALSE, so only an explicit TRUE
        // selects the blue color.
        if (Intrinsics.areEqual(isChecked, true))
            icst_tv_searchResult.setTextColor(ContextCompat.getColor(icst_tv_searchResult.getContext(), R.color.main_blue));
        else icst_tv_searchResult.setTextColor(ContextCompat.getColor(icst_tv_searchResult.getContext(), R.color.text_color_dark));
    }
}

/*
 * Turns a click on one list entry into the fragment's selection result. When invoked, it passes
 * the MedicationHow captured at construction, rather than its argument, to the fragment's
 * onItemSelected if one is set, and then pops the fragment.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import com.zaldezo.provider.mvvm.model.prescription2.MedicationHow;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ItemSelectionHandler extends Lambda implements Function1 {
    final MedicationHow how;
    final HowDoesItWorkFragment fragment;

    ItemSelectionHandler(MedicationHow how, HowDoesItWorkFragment fragment) {
        // Declares that this function takes one argument.
        super(1);
        this.how = how;
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object selected) {
        handleSelection((MedicationHow) selected);
        return Unit.INSTANCE;
    }

    public final void handleSelection(MedicationHow it) {
        // The incoming entry must be non-null even though only the captured entry is forwarded.
        Intrinsics.checkNotNullParameter(it, "it");
        Function1 callback = HowDoesItWorkFragment.getOnItemSelected(this.fragment);
        if (callback != null) {
            Unit result = (Unit) callback.invoke(this.how);
        }

        this.fragment.popFragment();
    }
}

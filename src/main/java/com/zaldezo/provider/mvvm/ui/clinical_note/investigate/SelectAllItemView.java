/*
 * Holds one Children entry, its checkbox and a callback, and keeps the checkbox in step with the
 * entry's select-all state. Each binder stores the checkbox into isai_check and then calls
 * onResolved, which sets the box from isSelectedAllChild() and forwards every later user toggle to
 * the callback with the entry and the new checked value.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Children;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SelectAllItemView {
    private final Children data;
    private final Function2<Children, Boolean, Unit> onCheckedChanged;
    public AppCompatCheckBox isai_check;

    public SelectAllItemView(Children data, Function2<? super Children, ? super Boolean, Unit> onCheckedChanged) {
        this.data = data;
        // The unchecked cast only narrows the declared wildcard type; the function is only invoked
        // with a Children and a Boolean.
        this.onCheckedChanged = (Function2<Children, Boolean, Unit>) onCheckedChanged;
    }

    public final Children getData() {
        return data;
    }

    public final Function2<Children, Boolean, Unit> getOnCheckedChanged() {
        return onCheckedChanged;
    }

    public final AppCompatCheckBox getIsai_check() {
        return isai_check;
    }

    public final void setIsai_check(AppCompatCheckBox isai_check) {
        this.isai_check = isai_check;
    }

    public final void onResolved() {
        // Detach the listener while syncing the checked state so the callback is not triggered
        isai_check.setOnCheckedChangeListener(null);
        isai_check.setChecked(data.isSelectedAllChild());
        isai_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onCheckedChanged.invoke(data, isChecked);
            }
        });
    }
}

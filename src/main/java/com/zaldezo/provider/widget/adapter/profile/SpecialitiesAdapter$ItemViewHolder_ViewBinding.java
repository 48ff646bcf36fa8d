/*
 * Sets and clears the text and checkbox views of a SpecialitiesAdapter.ItemViewHolder, created
 * when that holder's constructor calls ButterKnife.bind. Both lookups are required, so a row
 * missing either id, or with the checkbox id on a view that is not a CheckBox, fails while
 * binding.
 */
package com.zaldezo.provider.widget.adapter.profile;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;

public class SpecialitiesAdapter$ItemViewHolder_ViewBinding implements Unbinder {
    private SpecialitiesAdapter.ItemViewHolder target;

    public SpecialitiesAdapter$ItemViewHolder_ViewBinding(SpecialitiesAdapter.ItemViewHolder target, View source) {
        this.target = target;

        target.specialityTextView = Utils.findRequiredViewAsType(source, R.id.text_speciality, "field 'specialityTextView'", StyleTextView.class);
        target.specialityCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_speciality, "field 'specialityCheckBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        SpecialitiesAdapter.ItemViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so repeated unbind calls throw.
        this.target = null;

        target.specialityTextView = null;
        target.specialityCheckBox = null;
    }
}

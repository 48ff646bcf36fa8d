/*
 * Sets and clears the alphabet header view of a SpecialitiesAdapter.HeaderViewHolder;
 * ButterKnife.bind in that holder's constructor creates this class. The lookup is required, so a
 * header row without the id fails at bind time.
 */
package com.zaldezo.provider.widget.adapter.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaldezo.base.widget.StyleTextView;
import com.zaldezo.provider.R;

public class SpecialitiesAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    private SpecialitiesAdapter.HeaderViewHolder target;

    public SpecialitiesAdapter$HeaderViewHolder_ViewBinding(SpecialitiesAdapter.HeaderViewHolder target, View source) {
        this.target = target;

        target.alphabetTextView = Utils.findRequiredViewAsType(source, R.id.text_alphabet_header, "field 'alphabetTextView'", StyleTextView.class);
    }

    @Override
    public void unbind() {
        SpecialitiesAdapter.HeaderViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first makes a second unbind throw.
        this.target = null;

        target.alphabetTextView = null;
    }
}

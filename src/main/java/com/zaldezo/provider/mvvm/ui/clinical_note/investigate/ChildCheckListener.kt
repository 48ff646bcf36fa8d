/*
 * Copies a child test's checkbox state into its preSelected flag, then has the owning item view
 * recompute the parent's selection.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate

import android.widget.CompoundButton

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Children

internal class ChildCheckListener(private val child: Children, private val view: InvestigateTestItemView) :  CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
        when(checked) {
            true -> {
                child.preSelected = true
            }

            else -> {
                child.preSelected = false
            }
        }
        // This runs after every toggle, so the parent flag follows its children.
        view.checkAllChildSelected()
    }
}

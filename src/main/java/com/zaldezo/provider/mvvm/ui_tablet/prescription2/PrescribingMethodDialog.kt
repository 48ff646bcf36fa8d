/*
 * Shows the three prescribing-method rows and reports the tapped one to the callback given to
 * Factory.newInstance. The row wiring is in the top-level bindMethods, so any view inflated from
 * dialog_prescribing_method can reuse it. Each tap dismisses the dialog before the callback runs;
 * with no callback, a tap only dismisses it.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.prescription2.PrescribingMethod

/** Tablet choice of how to prescribe: photo, form or template. */
class PrescribingMethodDialog : DialogFragment() {

    companion object {
        @JvmField
        val factory = Factory()
    }

    /**
     * Set only through Factory.newInstance and null when the dialog is created any other way.
     */
    private var onSelected: ((PrescribingMethod) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_prescribing_method, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindMethods(view) { method ->
            dismiss()
            onSelected?.invoke(method)
        }
    }

    /**
     * Uses the class's simple name as the fragment tag.
     */
    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)

    class Factory {
        fun newInstance(onSelected: (PrescribingMethod) -> Unit) = PrescribingMethodDialog().also { it.onSelected = onSelected }
    }
}

/** Wires the three method rows of dialog_prescribing_method to the choice. */
fun bindMethods(view: View, onSelected: (PrescribingMethod) -> Unit) {
    // The three rows differ only in the PrescribingMethod they pass, so the ids here have to match
    // the layout's photo, form and template rows.
    view.findViewById<View>(R.id.dpm_photo_tv).setOnClickListener { onSelected(PrescribingMethod.PHOTO) }
    view.findViewById<View>(R.id.dpm_form_tv).setOnClickListener { onSelected(PrescribingMethod.FORM) }
    view.findViewById<View>(R.id.dpm_template_tv).setOnClickListener { onSelected(PrescribingMethod.TEMPLATE) }
}

/*
 * newInstance stores the selection callback, and onViewCreated lets bindMethods wire the choices
 * in the view. On a choice, the sheet dismisses itself and then passes the method on. show uses
 * the class's simple name as the fragment tag.
 */
package com.zaldezo.provider.mvvm.ui.prescription2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.prescription2.PrescribingMethod
import com.zaldezo.provider.mvvm.ui_tablet.prescription2.bindMethods

/** Phone bottom sheet for how to prescribe: photo, form or template. */
class PrescribingMethodSheet : BottomSheetDialogFragment() {

    private var onSelected: ((PrescribingMethod) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.dialog_prescribing_method, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindMethods(view) { method ->
            dismiss()
            // Invoked null-safely, so a sheet made without newInstance just dismisses.
            onSelected?.invoke(method)
        }
    }

    fun show(manager: FragmentManager) = show(manager, javaClass.simpleName)

    companion object {
        fun newInstance(onSelected: (PrescribingMethod) -> Unit) = PrescribingMethodSheet().also { it.onSelected = onSelected }
    }
}

package com.zaldezo.provider.mvvm.ui.clinical_note.diagnosis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zaldezo.provider.R

/**
 * Asks how a past-medical entry is added: searched in ICD (true) or typed as free text (false).
 * The answer goes to the callback as the diagnosis dialog's search mode.
 */
class AddPastMedicalBottomSheet : BottomSheetDialogFragment() {
    private var onChosen: ((Boolean?) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.bottom_sheet_add_past_medical, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.bsapm_tv_search).setOnClickListener { choose(true) }
        view.findViewById<TextView>(R.id.bsapm_tv_freeText).setOnClickListener { choose(false) }
    }

    private fun choose(searchMode: Boolean) {
        dismiss()
        onChosen?.invoke(searchMode)
    }

    companion object {
        fun newInstance(onChosen: (Boolean?) -> Unit) = AddPastMedicalBottomSheet().apply { this.onChosen = onChosen }

        fun getTag(): String = AddPastMedicalBottomSheet::class.java.simpleName
    }
}

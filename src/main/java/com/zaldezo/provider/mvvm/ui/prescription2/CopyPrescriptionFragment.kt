/*
 * One of two factory methods fills in the patient id, the legal name and the starting medications
 * before the fragment is shown. The prescription variant also keeps the prescription, whose
 * diagnosis and summary prefill the fields. The view model's medication list is the working copy:
 * adds, edits and deletes change it and then call render, which rebuilds the rows and rechecks the
 * buttons. submit sends the list with the typed diagnosis and summary. A returned id shows a
 * congratulations screen, whose done action hands the id back to the activity and finishes it.
 */
package com.zaldezo.provider.mvvm.ui.prescription2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.mindorks.placeholderview.PlaceHolderView
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription
import com.zaldezo.provider.mvvm.model.prescription2.Medication
import com.zaldezo.provider.mvvm.prescribing.ClinicalNoteViewModel
import com.zaldezo.provider.mvvm.prescribing.PrescriptionListViewModel
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.prescription.fragments.PrescriptionCongratsFragment

/**
 * Phone prescription before it is sent: its medications (added with the phone form, edited,
 * deleted), diagnosis and summary; submit or save as template. Starts from the first medication
 * saved on the form, or from a template's medications, diagnosis and summary.
 */
class CopyPrescriptionFragment : BaseViewModelFragment<ClinicalNoteViewModel>() {

    private var patientId = 0L
    private var patientLegalName = ""
    private var initial: List<Medication> = emptyList()
    /**
     * Only the prescription factory sets this.
     */
    private var prescription: Prescription? = null

    override fun getViewModelClass() = ClinicalNoteViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_copy_prescription, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setPatientId(patientId)
        viewModel.setPatientLegalName(patientLegalName)
        // Seeds the list only when it is empty, so a view model that already has, say, three
        // medications after recreation gets nothing added again.
        if (viewModel.medications.isEmpty()) viewModel.medications.addAll(initial)
        view.findViewById<View>(R.id.lt_imv_back).setOnClickListener { popFragment() }
        view.findViewById<TextView>(R.id.lt_tv_title).text = getString(R.string.fragment_patient_profile_prescripe_button)
        val diagnosis = view.findViewById<EditText>(R.id.fcp_edt_diagnosis)
        val summary = view.findViewById<EditText>(R.id.fcp_edt_summary)
        // Prefills only on first creation; after a restore, the fields keep their restored text
        // instead of being overwritten.
        if (savedInstanceState == null) prescription?.let {
            diagnosis.setText(it.diagnosis)
            summary.setText(it.afterVisitSummary)
        }
        // Typing in the diagnosis rechecks the buttons. The summary has no watcher because it does
        // not affect them.
        diagnosis.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateButtons()
        })
        view.findViewById<View>(R.id.fcp_tv_add).setOnClickListener {
            // The form's result is appended and the list is redrawn.
            pushFragmentWithDefaults(PrescriptionFormFragment.newInstance(patientId) { added ->
                viewModel.medications.add(added)
                render()
            })
        }
        view.findViewById<View>(R.id.fcp_btn_submit).setOnClickListener { submit(false) }
        view.findViewById<View>(R.id.fcp_btn_saveTemplate).setOnClickListener { submit(true) }
        render()
    }

    private fun render() {
        val list = requireView().findViewById<PlaceHolderView>(R.id.fcp_phv_medications)
        list.removeAllViews()
        viewModel.medications.forEach { medication ->
            list.addView(PrescriptionMedicationItemView(medication, { item ->
                viewModel.medications.remove(item)
                render()
            }, { item ->
                val index = viewModel.medications.indexOf(item)
                pushFragmentWithDefaults(PrescriptionFormFragment.newInstance(patientId, item as Medication) { edited ->
                    if (index >= 0) viewModel.medications[index] = edited
                    render()
                })
            }, false))
        }
        updateButtons()
    }

    /** Both actions need a medication and a diagnosis that is not blank. */
    private fun updateButtons() {
        // Returns early when there is no view.
        val view = view ?: return
        // Two medications with a diagnosis of only spaces still leave both buttons disabled.
        val enabled = viewModel.medications.isNotEmpty() &&
            view.findViewById<EditText>(R.id.fcp_edt_diagnosis).text.isNotBlank()
        view.findViewById<View>(R.id.fcp_btn_submit).isEnabled = enabled
        view.findViewById<View>(R.id.fcp_btn_saveTemplate).isEnabled = enabled
    }

    private fun submit(saveAsTemplate: Boolean) {
        // Passes true for the save-template button and false for submit; both paths read the same
        // two fields.
        viewModel.submitMedicationRequest(saveAsTemplate,
            requireView().findViewById<EditText>(R.id.fcp_edt_diagnosis).text.toString(),
            requireView().findViewById<EditText>(R.id.fcp_edt_summary).text.toString()) { id ->
            if (id != null) pushFragmentWithDefaults(PrescriptionCongratsFragment().also {
                PrescriptionCongratsFragment.setOnDoneClicked(it) {
                    activity?.run {
                        // Returns the new id under PrescriptionActivity2.dataKey with RESULT_OK.
                        // activity?.run skips this when the fragment is no longer attached.
                        setResult(Activity.RESULT_OK, Intent().putExtra(PrescriptionActivity2.dataKey, id))
                        finish()
                    }
                }
            })
        }
    }

    class Factory {
        fun newInstance(prescription: Prescription, patientId: Long, patientLegalName: String) =
            CopyPrescriptionFragment().also {
                it.patientId = patientId
                it.patientLegalName = patientLegalName
                it.prescription = prescription
                it.initial = PrescriptionListViewModel.medicationsOf(prescription.prescriptionMedications)
            }

        fun newInstance(medication: Medication, patientId: Long, patientLegalName: String) =
            CopyPrescriptionFragment().also {
                it.patientId = patientId
                it.patientLegalName = patientLegalName
                // No prescription is set here, so diagnosis and summary start empty.
                it.initial = listOf(medication)
            }
    }

    companion object {
        /**
         * Lets Java read factory as a static field, CopyPrescriptionFragment.factory, instead of
         * going through Companion.
         */
        @JvmField
        val factory = Factory()
    }
}

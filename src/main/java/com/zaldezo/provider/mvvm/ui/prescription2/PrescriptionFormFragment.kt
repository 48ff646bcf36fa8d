/*
 * A fragment that shows a form for creating or editing one medication prescription, with its state
 * kept in PrescriptionViewModel. onViewCreated sets the view model's mode, starts its loads, and
 * wires each field. Pickable fields open a child fragment whose callback writes the choice back to
 * the view model, and the edit fields forward their text as it changes. observeViewModel copies
 * each LiveData value back into its view. When medicationLive emits, the saved medication goes to
 * onSave and the form closes. onSave and mode are lateinit, so a fragment must come from one of
 * the companion factories before its view is created.
 */
package com.zaldezo.provider.mvvm.ui.prescription2

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.prescription2.Medication
import com.zaldezo.provider.mvvm.prescribing.PrescriptionViewModel
import com.zaldezo.provider.mvvm.prescribing.PrescriptionViewModel.Mode
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.prescription.fragments.MedicationSearchFragment
import com.zaldezo.provider.mvvm.utils.BundleArgs
import com.zaldezo.provider.mvvm.utils.CurrencyFormatter
import java.util.Locale

class PrescriptionFormFragment : BaseViewModelFragment<PrescriptionViewModel>() {

    /**
     * Set by both factories. It is called from the medicationLive observer with the medication the
     * view model produced on save.
     */
    lateinit var onSave: (medication: Medication) -> Unit
    /**
     * Must be assigned before onViewCreated, which passes it to the view model. Reading it unset
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mode: Mode
    /**
     * Only the edit factory assigns it, so it stays null in CREATE mode. onViewCreated reads it
     * only when the mode is EDIT.
     */
    private var medication: Medication? = null

    override fun getViewModelClass(): Class<PrescriptionViewModel> {
        return PrescriptionViewModel::class.java
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_prescription_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The mode is set before any load call, and the next check reads it back through the view
        // model rather than through the field.
        viewModel.setMode(mode)
        viewModel.selectedMedicationId = BundleArgs.INSTANCE.getPatientId(arguments)
        if (viewModel.mode == Mode.EDIT) {
            // In EDIT mode this fills the view model from the medication handed to the edit
            // factory, before units, hows and instructions are requested.
            viewModel.loadMedication(medication)
        }
        viewModel.loadUnits()
        viewModel.loadHows(viewModel.selectedMedicationId)
        viewModel.loadInstructions()

        view.findViewById<AppCompatImageView>(R.id.fpf_back_iv).setOnClickListener {
            popFragment()
        }
        view.findViewById<AppCompatTextView>(R.id.fpf_search_medication_tv)
            .setOnClickListener {
                // The picker receives the current search item so it can start from it. The chosen
                // item returns through the callback to setSearchItem, which may lead to a new
                // detailLive value.
                pushFragmentWithDefaults(
                    MedicationSearchFragment.newInstance(viewModel.selectedSearchItem) {
                        viewModel.setSearchItem(it)
                    }
                )
            }
        view.findViewById<AppCompatTextView>(R.id.fpf_quantity_tv)
            .setOnClickListener {
                pushFragmentWithDefaults(
                    SelectQuantityFragment.factory.newInstance(viewModel.detailLive.value?.quantityList) {
                        viewModel.updateQuantity(it)
                    }
                )
            }
        view.findViewById<AppCompatTextView>(R.id.fpf_quantity_unit_tv)
            .setOnClickListener {
                pushFragmentWithDefaults(
                    SelectUnitFragment.factory.newInstance(viewModel.units) {
                        viewModel.selectUnit(it)
                    }
                )
            }
        view.findViewById<AppCompatTextView>(R.id.fpf_how_it_work_tv)
            .setOnClickListener {
                pushFragmentWithDefaults(
                    HowDoesItWorkFragment.FACTORY.create(viewModel.hows) {
                        viewModel.selectHow(it)
                    }
                )
            }
        view.findViewById<AppCompatTextView>(R.id.fpf_when_it_work_tv)
            .setOnClickListener {
                pushFragmentWithDefaults(
                    WhenDoesItWorkFragment.newInstance(viewModel.frequency) {
                        viewModel.selectFrequency(it)
                    }
                )
            }
        view.findViewById<AppCompatTextView>(R.id.fpf_instruction_tv)
            .setOnClickListener {
                pushFragmentWithDefaults(
                    SelectInstructionFragment.factory.newInstance(viewModel.instructions) {
                        viewModel.selectInstruction(it)
                    }
                )
            }
        view.findViewById<AppCompatEditText>(R.id.fpf_days_edt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.onQuantityTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        view.findViewById<AppCompatEditText>(R.id.fpf_total_medication_edt).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.onStrengthTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        // The note is read only when OK is pressed. Unlike the other two edit fields, it has no
        // text watcher.
        view.findViewById<AppCompatButton>(R.id.fpf_ok_btn).setOnClickListener {
            viewModel.save(view.findViewById<AppCompatEditText>(R.id.fpf_note_edt).text)
        }
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // Only non-null details update the form. This observer is the only caller of enableFields,
        // so the inputs are switched on once a medication detail arrives.
        viewModel.detailLive.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireView().findViewById<AppCompatTextView>(R.id.fpf_selected_medication_tv)
                    .text = it.getName()
                requireView().findViewById<AppCompatTextView>(R.id.fpf_selected_medication_tv)
                    .visibility = View.VISIBLE
                showPrice(requireView().findViewById(R.id.fpf_unit_price_tv), it.getCurrencyCode(), it.getPrice())
                enableFields()
            }


        })
        // A null quantity clears the field. Any other value is shown through string interpolation,
        // so for example 30 displays as "30".
        viewModel.quantityLive.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                requireView().findViewById<AppCompatTextView>(R.id.fpf_quantity_tv).text = ""
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.fpf_quantity_tv).text =
                    "$it"
            }
        })
        viewModel.unitLive.observe(viewLifecycleOwner, Observer {
            // A null unit sets the text to null, which leaves the field empty.
            requireView().findViewById<AppCompatTextView>(R.id.fpf_quantity_unit_tv).text =
                it?.unitName
        })
        viewModel.howTextLive.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<AppCompatTextView>(R.id.fpf_how_it_work_tv).text = it
        })
        viewModel.frequencyTextLive.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<AppCompatTextView>(R.id.fpf_when_it_work_tv).text = it
        })
        viewModel.instructionLive.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<AppCompatTextView>(R.id.fpf_instruction_tv).text =
                it?.instruction
        })
        viewModel.timesTextLive.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<AppCompatEditText>(R.id.fpf_days_edt).text = SpannableStringBuilder(it)
        })
        // The event clears only the days and note fields. The pickers and the other edit field
        // keep whatever their own observers last set.
        viewModel.resetEvent.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<AppCompatEditText>(R.id.fpf_days_edt).text = null
            requireView().findViewById<AppCompatEditText>(R.id.fpf_note_edt).text = null
        })
        // A null value is ignored, so the field keeps its current text instead of being cleared.
        viewModel.quantityTextLive.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                requireView().findViewById<AppCompatEditText>(R.id.fpf_total_medication_edt)
                    .setText("$it")
            }
        })
        // With a dosage such as "Tablet", the titles become the total-medication string followed
        // by "(tablet)", and the unit-price string followed by "/tablet". The dosage is lowercased
        // in the default locale. Null or empty dosage restores the plain titles.
        viewModel.dosageTextLive.observe(viewLifecycleOwner, Observer {
            if (it.isNullOrEmpty()) {
                requireView().findViewById<AppCompatTextView>(R.id.fpf_total_medication_title_tv)
                    .text = getString(R.string.prescription_total_medication)
                requireView().findViewById<AppCompatTextView>(R.id.fpf_unit_price_title_tv)
                    .text = getString(R.string.prescription_unit_price)
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.fpf_total_medication_title_tv)
                    .text = "${getString(R.string.prescription_total_medication)}(${it.lowercase(Locale.getDefault())})"
                requireView().findViewById<AppCompatTextView>(R.id.fpf_unit_price_title_tv)
                    .text = "${getString(R.string.prescription_unit_price)}/${it.lowercase(Locale.getDefault())}"
            }
        })
        // The currency is read from detailLive at the moment the total arrives. Without a detail
        // it is null, and showPrice falls back to the plain price format.
        viewModel.totalLive.observe(viewLifecycleOwner, Observer {
            showPrice(requireView().findViewById<AppCompatEditText>(R.id.fpf_total_price_tv), viewModel.detailLive.value?.getCurrencyCode(), it)
        })
        viewModel.formTextLive.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<AppCompatEditText>(R.id.fpf_note_edt).text = SpannableStringBuilder(it)
        })
        // The view model alone decides whether OK can be pressed. This fragment applies the flag
        // and never computes it.
        viewModel.saveEnabledLive.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<AppCompatButton>(R.id.fpf_ok_btn).isEnabled = it
        })
        // onSave runs only for a non-null medication, but popFragment runs on every emission, so a
        // null value also closes the form.
        viewModel.medicationLive.observe(viewLifecycleOwner, Observer {
            it?.apply {
                onSave(this)
            }
            popFragment()
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Turns on every pickable field and all three edit fields. Nothing in this fragment turns them
     * off again.
     */
    private fun enableFields() {
        requireView().findViewById<AppCompatTextView>(R.id.fpf_quantity_tv).isEnabled =
            true
        requireView().findViewById<AppCompatTextView>(R.id.fpf_quantity_unit_tv).isEnabled =
            true
        requireView().findViewById<AppCompatTextView>(R.id.fpf_how_it_work_tv).isEnabled =
            true
        requireView().findViewById<AppCompatTextView>(R.id.fpf_when_it_work_tv).isEnabled =
            true
        requireView().findViewById<AppCompatTextView>(R.id.fpf_instruction_tv).isEnabled =
            true
        requireView().findViewById<AppCompatEditText>(R.id.fpf_days_edt).isEnabled =
            true
        requireView().findViewById<AppCompatEditText>(R.id.fpf_total_medication_edt).isEnabled =
            true
        requireView().findViewById<AppCompatEditText>(R.id.fpf_note_edt).isEnabled =
            true
    }

    // Uses the currency code when one is known, otherwise the plain price format
    private fun showPrice(view: TextView, currency: String?, value: Double?) {
        // A null value shows the not-available string, whatever the currency. With a value but no
        // attached context, nothing is written and the view keeps its old text.
        if (value != null) {
            context?.let { ctx ->
                currency?.let {
                    view.text =
                        CurrencyFormatter.formatCurrency(ctx, it, value)
                } ?: run {
                    view.text =
                        CurrencyFormatter.formatPrice(ctx, value)
                }
            }
        } else {
            view.text = getString(com.zaldezo.provider.R.string.clinical_note_not_available)
        }
    }

    companion object {
        /**
         * The create factory leaves medication null and sets mode to CREATE. The patient id
         * travels in the arguments bundle, while the callback and mode are plain fields.
         */
        fun newInstance(
            patientId: Long,
            onSaved: (medication: Medication) -> Unit
        ): PrescriptionFormFragment {
            val fragment = PrescriptionFormFragment()
            fragment.arguments = BundleArgs.INSTANCE.createPatientIdArgs(patientId)
            fragment.onSave = onSaved
            fragment.mode = Mode.CREATE
            return fragment
        }

        /**
         * The edit factory accepts a nullable patient id and stores the medication that
         * onViewCreated loads because the mode is EDIT.
         */
        fun newInstance(
            patientId: Long?,
            medication: Medication,
            onSaved: (medication: Medication) -> Unit
        ): PrescriptionFormFragment {
            val fragment = PrescriptionFormFragment()
            fragment.arguments = BundleArgs.INSTANCE.createPatientIdArgs(patientId)
            fragment.onSave = onSaved
            fragment.medication = medication
            fragment.mode = Mode.EDIT
            return fragment
        }
    }
}

/*
 * Builds a tablet prescription form where a medication entry is composed field by field, added to
 * a child MedicationListFragment, and submitted with a diagnosis and after-visit summary. Taps
 * open popups or dialogs that pass the chosen item to PrescriptionViewModel. The view model pushes
 * state back through LiveData observers that fill the views, so views are written from observers
 * rather than from click handlers. Adding a medication calls viewModel.save. The emitted
 * medication is then placed in the list fragment, whose change callbacks feed viewModel.setPending
 * and decide whether submit is enabled.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.lifecycle.Observer
import com.zaldezo.base.util.KeyboardUtils
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.pharmacy.Prescription
import com.zaldezo.provider.mvvm.model.prescription2.Medication
import com.zaldezo.provider.mvvm.model.prescription2.MedicationQuantity
import com.zaldezo.provider.mvvm.prescribing.PrescriptionListViewModel
import com.zaldezo.provider.mvvm.prescribing.PrescriptionViewModel
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.prescription.fragments.MedicationSearchFragment
import com.zaldezo.provider.mvvm.utils.BundleArgs
import com.zaldezo.provider.mvvm.utils.CurrencyFormatter
import java.util.Locale

/**
 * Reads patient id and name from its arguments. The optional prescription and medication list are
 * plain fields that only Factory's second overload sets, and onViewCreated reads them once.
 */
class PrescriptionFormFragment : BaseViewModelFragment<PrescriptionViewModel>() {

    companion object {
        val factory = Factory()
    }

    /**
     * Assigned in setupMedicationListFragment. Every later use, including the medication observer,
     * assumes that method has already run in onViewCreated.
     */
    private lateinit var mMedicationListFragment: MedicationListFragment
    /**
     * Read once at the end of onViewCreated to prefill the diagnosis and summary fields. Null
     * means an empty form.
     */
    private var prescription: Prescription? = null
    /**
     * Initial list handed to MedicationListFragment; null is passed through unchanged.
     */
    private var medications: List<Medication>? = null

    override fun getViewModelClass() = PrescriptionViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tablet_fragment_prescription_form, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Appends the required marker to whatever label text the layout supplies. For example,
        // "Diagnosis" becomes "Diagnosis" plus a space and the common_require string.
        requireView().findViewById<TextView>(R.id.tfpf_tv_diagnosis).text = requireView().findViewById<TextView>(R.id.tfpf_tv_diagnosis).text.toString() + " " + getString(R.string.common_require)
        // Diagnosis edits re-check the submit buttons, because updateSubmitButton requires
        // non-blank diagnosis text as well as pending medications.
        requireView().findViewById<EditText>(R.id.tfpf_edt_diagnosis).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                updateSubmitButton()
                // Any diagnosis edit shows the save-template button, which overrides a GONE set
                // earlier by the empty-state listener.
                requireView().findViewById<TextView>(R.id.tfpf_ok_saveTemplate).visibility = View.VISIBLE
            }
        })
        // Summary edits only reveal the template button; they do not affect submit enablement.
        requireView().findViewById<EditText>(R.id.tfpf_edt_summary).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable) {
                requireView().findViewById<TextView>(R.id.tfpf_ok_saveTemplate).visibility = View.VISIBLE
            }
        })
        // Resize mode keeps the form's inputs visible above the keyboard. onDestroy restores the
        // manifest mode.
        KeyboardUtils.setFragmentSoftInputMode(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        requireView().findViewById<ImageView>(R.id.lt_imv_back).setOnClickListener { popFragment() }

        requireView().findViewById<TextView>(R.id.lt_tv_title).text = getString(R.string.fragment_patient_profile_prescripe_button)
        requireView().findViewById<TextView>(R.id.tfpf_ok_cancel).setOnClickListener { popFragment() }

        // The patient id and legal name from Factory's arguments are stored in the view model
        // under these property names. setupMedicationListFragment later reads them back.
        viewModel.selectedMedicationId = BundleArgs.INSTANCE.getPatientId(arguments)
        viewModel.medicationName = BundleArgs.INSTANCE.getPatientLegalName(arguments)

        // Starts loading the lists that the unit, how and instruction popups read synchronously. A
        // popup opened before loading finishes shows whatever the getters return at that moment.
        viewModel.loadUnits()
        viewModel.loadHows(viewModel.selectedMedicationId)
        viewModel.loadInstructions()

        // The search screen receives the current selection and reports a new pick through
        // setSearchItem. The result comes back through the detail observer, not as a return value
        // here.
        requireView().findViewById<AppCompatTextView>(R.id.tfpf_search_medication_tv).setOnClickListener {
            pushFragmentWithDefaults(
                MedicationSearchFragment.newInstance(viewModel.selectedSearchItem) { viewModel.setSearchItem(it) }
            )
        }

        requireView().findViewById<AppCompatTextView>(R.id.tfpf_quantity_tv).setOnClickListener {
            showQuantityList(requireView().findViewById<AppCompatTextView>(R.id.tfpf_quantity_tv))
        }

        requireView().findViewById<AppCompatTextView>(R.id.tfpf_quantity_unit_tv).setOnClickListener {
            showUnitList(requireView().findViewById<AppCompatTextView>(R.id.tfpf_quantity_unit_tv))
        }

        requireView().findViewById<AppCompatTextView>(R.id.tfpf_how_it_work_tv).setOnClickListener {
            showHowList(requireView().findViewById<AppCompatTextView>(R.id.tfpf_how_it_work_tv))
        }

        // The dialog is seeded with the current frequency. The chosen value reaches the label
        // through getFrequencyTextLive.
        requireView().findViewById<AppCompatTextView>(R.id.tfpf_when_it_work_tv).setOnClickListener {
            val dialog = WhenDoesItWorkDialog.factory.newInstance(viewModel.getFrequency()) { frequency ->
                viewModel.selectFrequency(frequency)
            }
            dialog.show(childFragmentManager, "When It Work Dialog")
        }

        requireView().findViewById<AppCompatTextView>(R.id.tfpf_instruction_tv).setOnClickListener {
            showInstructionList(requireView().findViewById<AppCompatTextView>(R.id.tfpf_instruction_tv))
        }

        // Each edit of the days field is forwarded to onQuantityTextChanged. Text set by the times
        // observer also fires this watcher, so view-model-driven updates are fed back in as well.
        requireView().findViewById<AppCompatEditText>(R.id.tfpf_days_edt).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(editable: Editable) {
                viewModel.onQuantityTextChanged(editable)
            }
        })

        // Each edit of the total-medication field goes to onStrengthTextChanged, including text
        // written by the quantity-text observer.
        requireView().findViewById<AppCompatEditText>(R.id.tfpf_total_medication_edt).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(editable: Editable) {
                viewModel.onStrengthTextChanged(editable)
            }
        })

        // The note text is passed as the Editable itself. A successful save shows up through
        // getMedicationLive.
        requireView().findViewById<TextView>(R.id.tfpf_tv_addMedication).setOnClickListener {
            viewModel.save(requireView().findViewById<AppCompatEditText>(R.id.tfpf_note_edt).text)
        }

        // Must run before the prefill below and before any observer that touches
        // mMedicationListFragment.
        setupMedicationListFragment()


        // These setText calls run after the watchers are registered, so a prefilled diagnosis
        // fires updateSubmitButton and shows the template button just as typing would.
        prescription?.let { data ->
            data.diagnosis?.let {
                requireView().findViewById<EditText>(R.id.tfpf_edt_diagnosis).setText(it)
            }
            data.afterVisitSummary?.let {
                requireView().findViewById<EditText>(R.id.tfpf_edt_summary).setText(it)
            }
        }
    }

    /**
     * Undoes the soft input mode set in onViewCreated before the base teardown runs.
     */
    override fun onDestroy() {
        KeyboardUtils.restoreManifestSoftInputMode(this)
        super.onDestroy()
    }

    /**
     * All observers are bound to viewLifecycleOwner and call requireView(), so this must run only
     * while the fragment's view exists.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        // A null detail means no medication is chosen. The dependent inputs are then disabled and
        // the price cleared, while the search field and add button stay as they are.
        viewModel.getDetailLive().observe(viewLifecycleOwner, Observer { data ->
            if (data == null) {
                requireView().findViewById<AppCompatTextView>(R.id.tfpf_selected_medication_tv).visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tfpf_unit_price_tv).text = ""
                setFieldsEnabled(false)
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tfpf_selected_medication_tv).let {
                    it.text = data.name
                    it.visibility = View.VISIBLE
                }
                requireView().findViewById<AppCompatTextView>(R.id.tfpf_unit_price_tv).let {
                    setPriceText(it, data.currencyCode, data.price)
                }
                setFieldsEnabled(true)
            }
        })

        // A null quantity clears the label instead of leaving the previous value showing.
        viewModel.getQuantityLive().observe(viewLifecycleOwner, Observer { data ->
            data?.let {
                requireView().findViewById<AppCompatTextView>(R.id.tfpf_quantity_tv).text = it.toString()
            } ?: run {
                requireView().findViewById<AppCompatTextView>(R.id.tfpf_quantity_tv).text = ""
            }
        })

        viewModel.getUnitLive().observe(viewLifecycleOwner, Observer { data ->
            requireView().findViewById<AppCompatTextView>(R.id.tfpf_quantity_unit_tv).text = data?.unitName
        })

        viewModel.getHowTextLive().observe(viewLifecycleOwner, Observer { data ->
            requireView().findViewById<AppCompatTextView>(R.id.tfpf_how_it_work_tv).text = data
        })

        viewModel.getFrequencyTextLive().observe(viewLifecycleOwner, Observer { data ->
            requireView().findViewById<AppCompatTextView>(R.id.tfpf_when_it_work_tv).text = data
        })

        viewModel.getInstructionLive().observe(viewLifecycleOwner, Observer { data ->
            requireView().findViewById<AppCompatTextView>(R.id.tfpf_instruction_tv).text = data?.instruction
        })

        // Setting this text triggers the days-field watcher and therefore onQuantityTextChanged.
        viewModel.getTimesTextLive().observe(viewLifecycleOwner, Observer { data ->
            requireView().findViewById<AppCompatEditText>(R.id.tfpf_days_edt).setText(SpannableStringBuilder(data))
        })

        // Clears only the days and note fields. The other fields are expected to clear through
        // their own LiveData after viewModel.reset.
        viewModel.getResetEvent().observe(viewLifecycleOwner, Observer { _ ->
            requireView().findViewById<AppCompatEditText>(R.id.tfpf_days_edt).setText(null)
            requireView().findViewById<AppCompatEditText>(R.id.tfpf_note_edt).setText(null)
        })

        viewModel.getQuantityTextLive().observe(viewLifecycleOwner, Observer { data ->
            data?.let {
                requireView().findViewById<AppCompatEditText>(R.id.tfpf_total_medication_edt).setText(it)
            } ?: run {
                requireView().findViewById<AppCompatEditText>(R.id.tfpf_total_medication_edt).setText("")
            }
        })

        // With a dosage of "Tablet", the titles become the total-medication string plus "
        // (tablet)" and the unit-price string plus "/tablet". An empty or null dosage restores the
        // bare titles.
        viewModel.getDosageTextLive().observe(viewLifecycleOwner, Observer { data ->
            if (data.isNullOrEmpty()) {
                requireView().findViewById<AppCompatTextView>(R.id.tfpf_total_medication_title_tv).text = getString(R.string.prescription_total_medication)
                requireView().findViewById<AppCompatTextView>(R.id.tfpf_unit_price_title_tv).text = getString(R.string.prescription_unit_price)
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.tfpf_total_medication_title_tv).text = getString(R.string.prescription_total_medication) + " (${data.lowercase(Locale.getDefault())})"
                requireView().findViewById<AppCompatTextView>(R.id.tfpf_unit_price_title_tv).text = "${getString(R.string.prescription_unit_price)}/${data.lowercase(Locale.getDefault())}"
            }
        })

        // The currency comes from the current detail value. If no detail is loaded, the code is
        // null and setPriceText falls back to formatPrice.
        viewModel.getTotalLive().observe(viewLifecycleOwner, Observer { data ->
            val textView = requireView().findViewById<TextView>(R.id.tfpf_total_price_tv)
            setPriceText(textView, viewModel.getDetailLive().value?.currencyCode, data)
        })

        viewModel.getFormTextLive().observe(viewLifecycleOwner, Observer { data ->
            requireView().findViewById<AppCompatEditText>(R.id.tfpf_note_edt).setText(SpannableStringBuilder(data))
        })

        viewModel.getSaveEnabledLive().observe(viewLifecycleOwner, Observer { data ->
            requireView().findViewById<TextView>(R.id.tfpf_tv_addMedication).isEnabled = data
        })

        // A non-null medication is a completed save from the add button.
        viewModel.getMedicationLive().observe(viewLifecycleOwner, Observer { data ->
            data?.let {
                // A non-negative edit index means an existing row is being edited, set by the edit
                // listener. That row is then updated at its position instead of appended.
                if (viewModel.getEditIndex() >= 0) {
                    mMedicationListFragment.addMedicationAt(viewModel.getEditIndex(), it)
                } else {
                    mMedicationListFragment.addMedication(it)
                }

                // Resetting clears the form and edit state, so the button label returns to "add"
                // after an edit finished as "save".
                viewModel.reset()
                requireView().findViewById<TextView>(R.id.tfpf_tv_addMedication).text = getString(R.string.frag_add_medication_title)
            }
        })
    }

    /**
     * Covers every input that depends on a chosen medication. The search field is left out so a
     * medication can still be picked.
     */
    private fun setFieldsEnabled(enabled: Boolean) {
        requireView().findViewById<AppCompatTextView>(R.id.tfpf_quantity_tv).isEnabled = enabled
        requireView().findViewById<AppCompatTextView>(R.id.tfpf_quantity_unit_tv).isEnabled = enabled
        requireView().findViewById<AppCompatTextView>(R.id.tfpf_how_it_work_tv).isEnabled = enabled
        requireView().findViewById<AppCompatTextView>(R.id.tfpf_when_it_work_tv).isEnabled = enabled
        requireView().findViewById<AppCompatTextView>(R.id.tfpf_instruction_tv).isEnabled = enabled
        requireView().findViewById<AppCompatEditText>(R.id.tfpf_days_edt).isEnabled = enabled
        requireView().findViewById<AppCompatEditText>(R.id.tfpf_total_medication_edt).isEnabled = enabled
        requireView().findViewById<AppCompatEditText>(R.id.tfpf_note_edt).isEnabled = enabled
    }

    /**
     * A null price shows the not-available string. With a price, a currency code selects
     * formatCurrency, otherwise formatPrice is used. When the fragment is detached, the text is
     * left unchanged.
     */
    private fun setPriceText(view: TextView, code: String?, price: Double?) {
        if (price != null) {
            context?.let { context ->
                if (code != null) {
                    view.text = CurrencyFormatter.formatCurrency(context, code, price)
                } else {
                    view.text = CurrencyFormatter.formatPrice(context, price)
                }
            }
        } else {
            view.text = getString(R.string.clinical_note_not_available)
        }
    }

    /**
     * Lists the quantities of the currently loaded detail. Without a detail the list is empty and
     * the popup shows no rows.
     */
    private fun showQuantityList(anchor: View) {
        val popupWindow = ListPopupWindow(requireContext())
        popupWindow.anchorView = anchor
        val quantities: List<MedicationQuantity> = viewModel.getDetailLive().value?.quantityList ?: ArrayList()
        val adapter = PrescriptionPopupAdapter(requireContext(), quantities)
        popupWindow.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The clicked position indexes the same list given to the adapter, so rows and
                // values stay aligned.
                viewModel.updateQuantity(quantities[position])
                popupWindow.dismiss()
            }
        })
        popupWindow.setAdapter(adapter)
        popupWindow.show()
    }

    /**
     * Same popup pattern as showQuantityList, using the view model's unit list.
     */
    private fun showUnitList(anchor: View) {
        val popupWindow = ListPopupWindow(requireContext())
        // A fixed content width is set here only; the other popups use ListPopupWindow's default
        // sizing.
        popupWindow.setContentWidth(resources.getDimensionPixelSize(R.dimen.space_160))
        popupWindow.anchorView = anchor
        val units = viewModel.getUnits()
        val adapter = PrescriptionPopupAdapter(requireContext(), units)
        popupWindow.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.selectUnit(units[position])
                popupWindow.dismiss()
            }
        })
        popupWindow.setAdapter(adapter)
        popupWindow.show()
    }

    /**
     * Offers the how options loaded by loadHows. A pick goes to selectHow and appears through
     * getHowTextLive.
     */
    private fun showHowList(anchor: View) {
        val popupWindow = ListPopupWindow(requireContext())
        popupWindow.anchorView = anchor
        val hows = viewModel.getHows()
        val adapter = PrescriptionPopupAdapter(requireContext(), hows)
        popupWindow.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.selectHow(hows[position])
                popupWindow.dismiss()
            }
        })
        popupWindow.setAdapter(adapter)
        popupWindow.show()
    }

    /**
     * A chosen instruction returns through getInstructionLive, which shows its instruction text.
     */
    private fun showInstructionList(anchor: View) {
        val popupWindow = ListPopupWindow(requireContext())
        popupWindow.anchorView = anchor
        val instructions = viewModel.getInstructions()
        val adapter = PrescriptionPopupAdapter(requireContext(), instructions)
        popupWindow.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.selectInstruction(instructions[position])
                popupWindow.dismiss()
            }
        })
        popupWindow.setAdapter(adapter)
        popupWindow.show()
    }


    /**
     * Creates the child list and wires all of its callbacks to this form. The submit and template
     * buttons are attached here because they act on the list.
     */
    private fun setupMedicationListFragment() {
        mMedicationListFragment = MedicationListFragment.FACTORY.create(
            medications,
            when (val patientId = viewModel.selectedMedicationId) {
                null -> 0L
                else -> patientId
            },
            when (val patientName = viewModel.medicationName) {
                null -> ""
                else -> patientName
            }
        )

        // commit schedules the replacement rather than running it immediately. The listeners below
        // are set on the instance directly, so they do not wait for it to attach.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.tfpf_medicationList, mMedicationListFragment)
            .commit()


        // Submit and save-template both send the current diagnosis and summary text. The only
        // difference is the first flag, false here and true for the template button.
        requireView().findViewById<TextView>(R.id.tfpf_ok_btnSubmit).setOnClickListener {
            mMedicationListFragment.confirmSelection(
                false,
                requireView().findViewById<EditText>(R.id.tfpf_edt_diagnosis).text.toString(),
                requireView().findViewById<EditText>(R.id.tfpf_edt_summary).text.toString()

            )
        }
        requireView().findViewById<TextView>(R.id.tfpf_ok_saveTemplate).setOnClickListener {
            mMedicationListFragment.confirmSelection(
                true,
                requireView().findViewById<EditText>(R.id.tfpf_edt_diagnosis).text.toString(),
                requireView().findViewById<EditText>(R.id.tfpf_edt_summary).text.toString()
            )
        }

        // Each list change records the pending state in the view model and re-evaluates the submit
        // buttons.
        mMedicationListFragment.setItemsChangedListener {
            viewModel.setPending(it)
            updateSubmitButton()
        }

        // The template button is shown while the list is empty and hidden once it has items. Later
        // diagnosis or summary edits make it visible again.
        mMedicationListFragment.setEmptyStateListener { isEmpty -> run {
            requireView().findViewById<TextView>(R.id.tfpf_ok_saveTemplate).visibility =
                if (isEmpty) View.VISIBLE else View.GONE
        }}

        // Editing a row stores its index and loads it into the form, and relabels the add button
        // as "save" until the medication observer resets it.
        mMedicationListFragment.setEditListener { index, medication ->
            viewModel.setEditIndex(index)
            viewModel.loadMedication(medication)
            requireView().findViewById<TextView>(R.id.tfpf_tv_addMedication).text =
                getString(R.string.frag_save_medication_title)
        }
    }

    /**
     * Both buttons require pending medications and a diagnosis containing a non-whitespace
     * character. For example, a diagnosis of "   " keeps them disabled. The template button is
     * also dimmed to 0.7 alpha while disabled.
     */
    private fun updateSubmitButton() {
        if (viewModel.isPending() && requireView().findViewById<EditText>(R.id.tfpf_edt_diagnosis).text?.isNotBlank() == true)
        {
            requireView().findViewById<TextView>(R.id.tfpf_ok_btnSubmit).isEnabled = true
            requireView().findViewById<TextView>(R.id.tfpf_ok_saveTemplate).isEnabled = true
            requireView().findViewById<TextView>(R.id.tfpf_ok_saveTemplate).alpha = 1.0f
        } else {
            requireView().findViewById<TextView>(R.id.tfpf_ok_btnSubmit).isEnabled = false
            requireView().findViewById<TextView>(R.id.tfpf_ok_saveTemplate).isEnabled = false
            requireView().findViewById<TextView>(R.id.tfpf_ok_saveTemplate).alpha = 0.7f
        }
    }

    /**
     * Has an effect only before onViewCreated runs, because the prefill reads this field once
     * there.
     */
    fun setPrescription(prescription: Prescription
    ) {
        this.prescription = prescription
    }

    /**
     * Both overloads put the patient id and legal name into the arguments that onViewCreated reads
     * back through BundleArgs.
     */
    class Factory {
        fun newInstance(
            patientId: Long, patientLegalName: String
        ): PrescriptionFormFragment {
            val fragment = PrescriptionFormFragment()
            fragment.arguments = BundleArgs.INSTANCE.createPatientNameArgs(patientId, patientLegalName)
            return fragment
        }
        /**
         * Also seeds the list with the prescription's medications and keeps the prescription so
         * its diagnosis and summary prefill the form.
         */
        fun newInstance(prescription: Prescription,
            patientId: Long, patientLegalName: String
        ): PrescriptionFormFragment {
            val fragment = PrescriptionFormFragment()
            fragment.arguments = BundleArgs.INSTANCE.createPatientNameArgs(patientId, patientLegalName)
            // Converts the prescription's medications into the list form
            // MedicationListFragment.FACTORY.create accepts.
            fragment.medications = PrescriptionListViewModel.medicationsOf(
                prescription.prescriptionMedications
            )
            fragment.setPrescription(prescription)
            return fragment
        }
    }
}

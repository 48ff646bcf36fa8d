/*
 * Builds a screen for choosing a test preset, reviewing and editing its medical tests, and saving
 * them with a note as an investigation. Choosing a preset goes through applyPreset and
 * loadTestSet, which asks the view model for the preset's tests and draws one expandable row per
 * specification in the placeholder view. Editing a row opens SelectMedicalTestFragment, and its
 * result replaces that specification in the view model's response and redraws the row at the same
 * index. After each load or edit the view model gathers the selected test ids, and
 * updateSaveButtonState enables saving only when tests are selected and a preset label is shown.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.investigate

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.ListPopupWindow
import androidx.core.content.res.ResourcesCompat
import com.zaldezo.base.util.KeyboardUtils
import com.zaldezo.base.widget.dialog.DialogUtils
import com.zaldezo.provider.R
import com.zaldezo.provider.entity.model.ConfigurationSettings
import com.zaldezo.provider.mvvm.allergy.InvestigationViewModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.GetOrCreateClinicalNoteRespone
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Investigation
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Children
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.PresetResponse
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Specification
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.DialogFactory
import com.zaldezo.provider.mvvm.ui.clinical_note.investigate.InvestigateTestItemView
import com.zaldezo.provider.mvvm.ui.clinical_note.investigate.SelectMedicalTestFragment
import com.zaldezo.provider.mvvm.ui.clinical_note.investigate.YesNoItemView
import com.zaldezo.provider.mvvm.ui_tablet.clinical_note.add_clinicalnote.TabletInvestigateExpandableItemView
import com.zaldezo.provider.util.CommonUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.mindorks.placeholderview.PlaceHolderView

class AddInvestigateFragment : BaseViewModelFragment<InvestigationViewModel>() {

    /**
     * Only its clinicalNoteID is read, at save time; when it is null, 0 is sent instead.
     */
    var clinicalNote: GetOrCreateClinicalNoteRespone? = null
    /**
     * Called once after a successful save, when the user confirms the success dialog, and only if
     * the view model holds an investigation.
     */
    var onInvestigationSaved: ((Investigation) -> Unit?)? = null

    /**
     * Each getter looks its view up again on every access, and requireView throws if this runs
     * before onCreateView or after the view is destroyed.
     */
    private val lt_tv_title get() = requireView().findViewById<TextView>(R.id.lt_tv_title)
    private val lt_imv_back get() = requireView().findViewById<ImageView>(R.id.lt_imv_back)
    private val faad_tv_search get() = requireView().findViewById<TextView>(R.id.faad_tv_search)
    private val fai_cv_save get() = requireView().findViewById<View>(R.id.fai_cv_save)
    private val fai_edt_note get() = requireView().findViewById<EditText>(R.id.fai_edt_note)
    private val fai_lnl_select get() = requireView().findViewById<View>(R.id.fai_lnl_select)
    private val fai_phv_investigate get() = requireView().findViewById<PlaceHolderView>(R.id.fai_phv_investigate)
    private val fai_scrollContainerRoot get() = requireView().findViewById<View>(R.id.fai_scrollContainerRoot)
    private val fai_topbar get() = requireView().findViewById<View>(R.id.fai_topbar)
    private val fai_tv_cancel get() = requireView().findViewById<TextView>(R.id.fai_tv_cancel)
    private val fai_tv_investigateFeeCost get() = requireView().findViewById<TextView>(R.id.fai_tv_investigateFeeCost)
    private val fai_tv_save get() = requireView().findViewById<TextView>(R.id.fai_tv_save)

    override fun getViewModelClass(): Class<InvestigationViewModel> = InvestigationViewModel::class.java

    /**
     * visitId, presetId and patientId are passed unchanged to saveInvestigation; create sets them,
     * and patientId stays 0 if it is not set.
     */
    var visitId: Long? = null
    var presetId : String? = null
    var patientId: Long = 0L

    /**
     * The value 30 switches on the compact layout in applyCompactLayout; any other value, or null,
     * keeps the full layout.
     */
    var displayMode : Int? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.tablet_fragment_add_investigate, container, false)

    /**
     * Wires the back, cancel, preset and save controls, applies the compact layout if needed, then
     * loads the empty preset.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lt_tv_title.text = getString(R.string.clinical_note_investigation)

        fai_tv_investigateFeeCost.text = CommonUtils.toHtmlSpanned(
            ConfigurationSettings.getInstance()?.medicalTestExtraCostNotice,
            false,
            ResourcesCompat.getFont(context!!, R.font.avenir_next_bold)
        )

        lt_imv_back.setOnClickListener { popFragment() }

        fai_tv_cancel.setOnClickListener { popFragment() }

        fai_lnl_select.setOnClickListener { showPresetMenu(it) }


        fai_edt_note.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // The state is rechecked only while the button is enabled, so editing the note
                // never enables a disabled button.
                if (fai_tv_save.isEnabled) updateSaveButtonState()
            }
        })

        fai_tv_save.setOnClickListener {
            // The button stays disabled until the save callback reports back, and only a failure
            // re-enables it.
            fai_tv_save.isEnabled = false

            // The text shown in the search field is sent as the preset label, beside the view
            // model's preset key.
            val clinicalNoteId = clinicalNote?.clinicalNoteID ?: 0L
            val preset = faad_tv_search.text.toString()
            val note = fai_edt_note.text.toString()

            // Sent as patientID, clinicalNoteID, serviceID and apptType, then the request body.
            viewModel.saveInvestigation(
                patientId, clinicalNoteId, visitId, presetId,
                preset, viewModel.presetName, note, viewModel.selectedTestIds
            ) { isSuccess ->
                if (isSuccess == true) {
                    DialogFactory.buildCommonAlert(context!!,
                        getString(R.string.clinical_send_investigate_success),
                        getString(R.string.clinical_send_investigate_success_desc),
                        positiveButton = getString(R.string.alert_ok_button),
                        listener = object : DialogUtils.ButtonCallback {
                            // Hands the saved investigation to the caller before closing, so the
                            // caller gets it while this screen is still on the stack.
                            override fun onButtonClick(dialog: DialogInterface?, which: Int) = run {
                                viewModel.investigation?.let { onInvestigationSaved?.invoke(it) }
                                KeyboardUtils.hideKeyboardFromFocus(activity)
                                popFragment()
                            }
                        }).show()
                } else {
                    // Re-enables the button after a failed save so the user can try again.
                    view.findViewById<TextView>(R.id.fai_tv_save)?.isEnabled = true
                }
            }
        }

        applyCompactLayout()

        // presetName is set only after the call, so the early return in loadTestSet does not skip
        // this first load, unless presetName already held this key.
        loadTestSet("TEST_SET_NONE")
        viewModel.presetName = "TEST_SET_NONE"
    }

    private fun applyCompactLayout() {
        // Hides the save card and top bar, makes the root and scroll container wrap their content,
        // and sets the optional-preset hint text.
        if (displayMode == 30) {
            fai_cv_save.visibility = View.GONE
            fai_topbar.visibility = View.GONE
            rootView?.layoutParams = rootView?.layoutParams?.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            fai_scrollContainerRoot?.layoutParams = fai_scrollContainerRoot?.layoutParams?.apply { height = ViewGroup.LayoutParams.WRAP_CONTENT }
            faad_tv_search.text = getString(R.string.clinical_note_select_preset_optional)
        }
    }

    /**
     * If the key equals the current presetName, the tests already shown are kept and only the save
     * state is rechecked; otherwise the list is cleared and rebuilt from the fetched response.
     */
    private fun loadTestSet(testSetName: String) {
        if (testSetName == viewModel.presetName) {
            updateSaveButtonState()
            return
        }
        fai_phv_investigate.removeAllViews()
        viewModel.fetchMedicalTests(testSetName) {
            viewModel.testListResponse?.let { response ->
                response.specification?.forEachIndexed { index, specification ->
                    renderSpecification(specification, index, true)
                }
                // Collection runs after every specification is drawn, so the save state reflects
                // the whole new list.
                viewModel.collectSelectedTests {
                    updateSaveButtonState()
                }
            }
        }
    }

    /**
     * Both arguments are ignored; any yes or no toggle triggers a full re-collection of the
     * selected tests.
     */
    private fun onCheckedChanged(specification: Specification, isChecked: Boolean) {
        viewModel.collectSelectedTests {
            updateSaveButtonState()
        }
    }

    private fun updateSaveButtonState() {
        val saveBtn = fai_tv_save
        val isTestEmpty = viewModel.selectedTestIds.isEmpty()
        // Both a non-empty selection and a non-blank preset label are needed; in compact mode the
        // hint text counts as a label.
        saveBtn.isEnabled = !isTestEmpty && faad_tv_search.text?.isNotBlank() == true
    }

    /**
     * Draws one specification at index, or replaces the row there when isAdd is false. For a
     * grouped specification, the row lists only pre-selected entries, and totalTestCount counts
     * tests, not rows.
     */
    private fun renderSpecification(specification: Specification?, index: Int, isAdd: Boolean) {
        specification ?: return
        if (specification.children?.isNotEmpty() == true) {
            var totalTestCount = 0
            val revisedChildren = arrayListOf<Children>()

            for (child in specification.children.orEmpty()) {
                child ?: continue
                if (child.preSelected == true) {
                    revisedChildren.add(child)
                    // A pre-selected leaf with an empty child list adds 1, and a pre-selected
                    // group adds all of its sub tests (a null list adds 0). Example: group A with
                    // 3 sub tests selected, leaf B selected, and group C with 2 of its 4 sub tests
                    // selected gives 3 + 1 + 2 = 6.
                    totalTestCount += if (child.children?.isEmpty() == true) {
                        1
                    } else {
                        child.children?.size ?: 0
                    }
                } else {
                    // Keep only the pre-selected sub tests of a group that is not selected as a whole
                    val newChild = child.copy()
                    // The copy gets a fresh list, so only the chosen sub tests are added and the
                    // source entry's list is not appended to.
                    newChild.children = arrayListOf()
                    child.children?.forEach {
                        if (it?.preSelected == true) {
                            newChild.children?.add(it)
                        }
                    }
                    if (newChild.children?.isNotEmpty() == true) {
                        revisedChildren.add(newChild)
                        totalTestCount += newChild.children?.size ?: 0
                    }
                }
            }

            // When redrawing, the old row at the same index is removed first so the new one takes
            // its place.
            if (!isAdd) {
                fai_phv_investigate.removeView(index)
            }

            val testList: ArrayList<InvestigateTestItemView> = arrayListOf()
            revisedChildren.forEach {
                testList.add(InvestigateTestItemView(it, false))
            }

            // Both labels open the same editor; the label reads Edit when something is selected
            // and Add when nothing is.
            val editButton = if (revisedChildren.isNotEmpty()) {
                Pair<(Specification) -> Unit, String>(::onActionClick, getString(R.string.edit))
            } else {
                Pair<(Specification) -> Unit, String>(::onActionClick, getString(R.string.common_add))
            }
            fai_phv_investigate.addView(
                index,
                TabletInvestigateExpandableItemView(specification, testList, totalTestCount, true, editButton)
            )

        } else {
            // A specification without children is drawn only on the first add, so a redraw with
            // isAdd false changes nothing.
            if (isAdd) {
                var yesNoView = YesNoItemView(specification, ::onCheckedChanged, true)
                fai_phv_investigate.addView(
                    TabletInvestigateExpandableItemView(specification, arrayListOf(yesNoView), null, true, null)
                )
            }

        }
    }

    private fun onActionClick(specification: Specification) {
        // The index is found by equality at click time; if it is null or -1, the editor's result
        // is dropped.
        val index = viewModel.testListResponse?.specification?.indexOf(specification)
        val callback =  { updatedSpecification: Specification? ->
            if (updatedSpecification != null && index != null && index >= 0) {
                // The stored response is updated before the redraw and re-collection, so both read
                // the edited specification.
                viewModel.testListResponse?.specification?.set(index, updatedSpecification)
                renderSpecification(updatedSpecification, index, false)
                viewModel.collectSelectedTests {
                    updateSaveButtonState()
                }
            }
        }
        val fragment = SelectMedicalTestFragment.newInstance(
            specification = specification,
            onSave = callback,
        )
        pushFragmentWithDefaults(fragment)
    }


    /**
     * The label is set before loading so the save check inside loadTestSet sees it. presetName is
     * updated only afterwards, because loadTestSet compares the new key with the previous one.
     */
    private fun applyPreset(presetKey: String, presetLabel: String) {
        faad_tv_search.text = presetLabel
        viewModel.testSetName = presetLabel
        loadTestSet(presetKey)
        viewModel.presetName = presetKey
    }



    private fun showPresetMenu(anchor: View) {
        val popup = ListPopupWindow(requireContext())
        popup.setAnchorView(anchor)
        // The list passed to this callback gets a placeholder added at position 0, so the real
        // presets start at position 1.
        viewModel.pushFragmentWithDefaults { presetList ->
            presetList?.let {
                // The first entry opens the dialog for adding a new preset
                it.add(0, PresetResponse(null, null, null))

                popup.setAdapter(PresetPopupAdapter(requireContext(), it))

                popup.setOnItemClickListener { parent, view, position, id ->
                    if (position == 0) {
                        // The dialog's callback applies the newly created preset the same way as a
                        // preset picked from the list.
                        AddPresetDialog.Companion(null).newInstance(null, null) { presetId, presetName ->
                            applyPreset(presetId, presetName)
                        }.show(childFragmentManager, "Add Preset")
                    } else {
                        val preset = it[position]
                        // The preset's name is used as its key and its description as the label
                        // shown; a null value becomes an empty string.
                        applyPreset(preset.name ?: "", preset.description ?: "")
                    }
                    popup.dismiss()
                }
                popup.show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Sets all inputs as plain properties on a new instance; displayMode defaults to null,
         * which means the full layout.
         */
        fun create(
            clinicalNote: GetOrCreateClinicalNoteRespone?,
            visitId: Long?,
            presetId: String?,
            patientId: Long,
            displayMode: Int? = null,
            onInvestigationSaved: ((Investigation) -> Unit?)?
        ): AddInvestigateFragment {
            return AddInvestigateFragment().apply {
                this.clinicalNote = clinicalNote
                this.patientId = patientId
                this.onInvestigationSaved = onInvestigationSaved
                this.visitId = visitId
                this.presetId = presetId
                this.displayMode = displayMode
            }
        }
    }
}

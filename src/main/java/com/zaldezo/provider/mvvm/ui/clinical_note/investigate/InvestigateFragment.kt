/*
 * Screen for choosing an investigation, meaning a set of medical tests plus a note, and saving it
 * for a visit. The factory fills the fields and onViewCreated wires the listeners. It then loads
 * the initial test set through the view model, and loadTestSet renders each returned specification
 * as one row in the PlaceHolderView. Every change to a selection goes through
 * viewModel.collectSelectedTests and then updateSaveButton. Save calls saveInvestigation; on
 * success it shows an alert and then passes the result to onSaved. When sourceType is 30, the save
 * bar and top bar are hidden, and createAppointmentRequest offers the same selections without
 * saving.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat

import com.zaldezo.base.util.KeyboardUtils
import com.zaldezo.base.widget.dialog.DialogUtils
import com.zaldezo.provider.R
import com.zaldezo.provider.entity.model.ConfigurationSettings
import com.zaldezo.provider.mvvm.model.appointment.investigate.InvestigateAppointmentRequest
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.GetOrCreateClinicalNoteRespone
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Investigation
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Children
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.Specification
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.DialogFactory
import com.zaldezo.provider.mvvm.ui.clinical_note.ActionsItemView
import com.zaldezo.provider.mvvm.ui.clinical_note.ExpandableItemView
import com.zaldezo.provider.mvvm.allergy.InvestigationViewModel
import com.zaldezo.provider.util.CommonUtils
import com.mindorks.placeholderview.PlaceHolderView

class InvestigateFragment : BaseViewModelFragment<InvestigationViewModel>() {
    override fun getViewModelClass(): Class<InvestigationViewModel> = InvestigationViewModel::class.java

    /**
     * selectedId and presetName come from the caller and are passed unchanged to
     * saveInvestigation. They are separate from viewModel.presetName, which holds the test set
     * currently loaded.
     */
    var selectedId: Long? = null
    var presetName: String? = null
    var visitId: Long = 0L
    var sourceType: Int? = null
    var clinicalNote: GetOrCreateClinicalNoteRespone? = null
    var onSaved: ((Investigation)->Unit)? = null

    companion object Factory {
        /**
         * Assigns the arguments straight to the fields of a new instance, so they must be set
         * before onViewCreated reads them.
         */
        fun create(
            respone: GetOrCreateClinicalNoteRespone?,
            selectedId: Long?,
            presetName: String?,
            visitId: Long,
            sourceType: Int? = null,
            onSaved: ((Investigation) -> Unit)?
        ): InvestigateFragment {
            val fragment = InvestigateFragment()
            fragment.clinicalNote = respone
            fragment.visitId = visitId
            fragment.selectedId = selectedId
            fragment.presetName = presetName
            fragment.onSaved = onSaved
            fragment.sourceType = sourceType
            return fragment
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_add_investigate, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.lt_tv_title).text = getString(R.string.clinical_note_investigation)
        requireView().findViewById<TextView>(R.id.fai_tv_investigateFeeCost).text =
            CommonUtils.toHtmlSpanned(
                ConfigurationSettings.getInstance()?.medicalTestExtraCostNotice,
                false,
                ResourcesCompat.getFont(requireContext(), R.font.avenir_next_bold))

        requireView().findViewById<ImageView>(R.id.lt_imv_back).setOnClickListener {
            popFragment()
        }

        requireView().findViewById<LinearLayout>(R.id.fai_lnl_select).setOnClickListener {
            // PresetFragment receives the current set id and the label text. Its callback returns
            // the chosen id and display name.
            pushFragmentWithDefaults(PresetFragment.newInstance(viewModel.presetName,
                requireView().findViewById<TextView>(R.id.faad_tv_search).text.toString()) { id, name ->
                requireView().findViewById<TextView>(R.id.faad_tv_search).text = name
                viewModel.testSetName = name
                // loadTestSet must run before viewModel.presetName is updated, because it compares
                // the new id against the old one. Storing the id first would make every reload
                // return early.
                loadTestSet(id)
                viewModel.presetName = id
            })
        }

        requireView().findViewById<EditText>(R.id.fai_edt_note).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Only re-checks while Save is enabled. A Save disabled during a pending request
                // therefore stays disabled while the user types.
                if (requireView().findViewById<TextView>(R.id.fai_tv_save).isEnabled) updateSaveButton()
            }
        })

        // -------- Tap Save --------
        requireView().findViewById<TextView>(R.id.fai_tv_save).setOnClickListener {
            // Disabled until the save callback runs, so repeated taps cannot send duplicate
            // requests. It is re-enabled only on failure.
            requireView().findViewById<TextView>(R.id.fai_tv_save).isEnabled = false
            // A missing clinical note is sent as note id 0L.
            viewModel.saveInvestigation(visitId,
                clinicalNote?.clinicalNoteID?:0L,
                selectedId,
                presetName,
                requireView().findViewById<TextView>(R.id.faad_tv_search).text.toString(),
                viewModel.presetName,
                requireView().findViewById<EditText>(R.id.fai_edt_note).text.toString(),
                viewModel.selectedTestIds) {
                // A null result counts as failure, the same as false.
                if(it == true) {
                    // Reads this.view safely, so nothing is shown if the view is already gone.
                    // post queues the dialog on that view's message queue.
                    this.view?.findViewById<TextView>(R.id.fai_tv_save)?.post {
                        DialogFactory.buildCommonAlert(requireContext(),
                            getString(R.string.clinical_send_investigate_success),
                            getString(R.string.clinical_send_investigate_success_desc),
                            getString(R.string.alert_ok_button),
                            object : DialogUtils.ButtonCallback {
                                override fun onButtonClick(dialog: DialogInterface?, which: Int) {
                                    // onSaved fires only when the view model holds an
                                    // investigation. The fragment is popped in either case.
                                    viewModel.investigation?.let {
                                        onSaved?.invoke(it)
                                    }
                                    KeyboardUtils.hideKeyboardFromFocus(activity)
                                    popFragment()
                                }
                            }
                        ).show()
                    }
                } else{
                    this.view?.findViewById<TextView>(R.id.fai_tv_save)?.isEnabled = true
                }
            }
        }
        // Applies the compact layout first, so the optional-preset label is in place before the
        // first updateSaveButton runs.
        applyCompactLayout()
        loadTestSet("TEST_SET_NONE")
    }

    /**
     * Built from view model state and the note field. requireView throws if the view does not
     * exist.
     */
    fun createAppointmentRequest(): InvestigateAppointmentRequest {
        return InvestigateAppointmentRequest(viewModel.testSetName,viewModel.presetName,
            requireView().findViewById<EditText>(R.id.fai_edt_note).text.toString(),viewModel.selectedTestIds)
    }

    private fun applyCompactLayout() {
        // Every change below applies only when sourceType is exactly 30.
        if (sourceType == 30) {
            requireView().findViewById<CardView>(R.id.fai_cv_save).visibility = View.GONE
            requireView().findViewById<View>(R.id.fai_topbar).visibility = View.GONE

            // Switches both the root and the scroll container to WRAP_CONTENT, so the form sizes
            // itself to its rows instead of filling its parent.
            rootView?.apply {
                layoutParams = layoutParams?.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

            val scroll = requireView().findViewById<ScrollView?>(R.id.fai_scrollContainerRoot)
            scroll?.apply {
                layoutParams = layoutParams?.apply {
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

            // This prompt makes the label non-blank, so updateSaveButton then depends only on
            // whether any test is selected.
            requireView().findViewById<TextView>(R.id.faad_tv_search).text =
                getString(R.string.clinical_note_select_preset_optional)
        }
    }

    /**
     * If the id matches the loaded set, only the button is refreshed. Otherwise the list is
     * cleared, the tests are fetched, and each specification is rendered at its own index. The
     * selection is then recomputed. Nothing is rendered when testListResponse is null after the
     * fetch.
     */
    private fun loadTestSet(id: String) {
        if(viewModel.presetName == id) {
            updateSaveButton()
            return
        }

        requireView().findViewById<PlaceHolderView>(R.id.fai_phv_investigate).removeAllViews()
        viewModel.fetchMedicalTests(id) {
            viewModel.testListResponse?.let {
                it.specification?.forEachIndexed { index, specification ->
                    renderSpecification(specification, index, true)
                }
                viewModel.collectSelectedTests {
                    updateSaveButton()
                }
            }
        }
    }

    /**
     * The arguments are not read. The whole selection is recollected from the view model,
     * whichever row changed.
     */
    private fun onCheckedChanged(specification: Specification, isChecked:Boolean) {
        viewModel.collectSelectedTests {
            updateSaveButton()
        }
    }
    private fun onActionClick(item: Any?, action: ClinicalNoteAction) {
        when(action) {
            ClinicalNoteAction.ACTION_ADD,
            ClinicalNoteAction.ACTION_EDIT -> {

                // The index is taken before navigating, so the edited specification can replace
                // the same slot when it returns. An index of -1 or null means the item is not in
                // the list, and the result is dropped.
                val index = viewModel.testListResponse?.specification?.indexOf(item)
                pushFragmentWithDefaults(SelectMedicalTestFragment.newInstance(item as Specification) {
                    if(index!=null && index >= 0) {
                        viewModel.testListResponse?.specification?.set(index,it)
                        renderSpecification(it,index,false)
                        viewModel.collectSelectedTests {
                            updateSaveButton()
                        }
                    }
                })
            }
            else -> {}
        }
    }

    /**
     * Save is enabled only with at least one selected test id and a non-blank label. For example,
     * two tests selected with an empty label leaves Save disabled.
     */
    private fun updateSaveButton() {
        requireView().findViewById<TextView>(R.id.fai_tv_save).isEnabled =
            if(viewModel.selectedTestIds.isEmpty() == true || requireView().findViewById<TextView>(R.id.faad_tv_search)?.text.isNullOrBlank() == true)
            { false }
            else{true}
    }

    /**
     * Specifications with children become an expandable summary of their preselected items. Those
     * without children become a single yes/no row, which is added only on first render.
     */
    private fun renderSpecification(specification: Specification?, index: Int, isNew: Boolean) {
        if (specification == null) return
        if (specification.children != null && specification.children?.isEmpty() == false) {
            // ===================== FILTERED =====================
            val mergedInvestigateItems = mutableListOf<Children>()
            var total = 0
            specification.children?.forEach { parent ->
                if (parent == null) return@forEach
                // A preselected parent is kept whole. It counts as its number of children, or as 1
                // when its child list is empty. A null child list counts as 0.
                if (parent.preSelected == true) {
                    mergedInvestigateItems.add(parent)
                    total += if (parent.children?.isEmpty() == true) 1 else (parent.children?.size ?: 0)
                } else {
                    // Find matched children
                    val filteredChildren = parent.copy().apply {
                        this.children = mutableListOf()
                        parent.children?.forEach { child ->
                            if (child?.preSelected == true) {
                                this.children?.add(child)
                            }
                        }
                    }
                    // Worked example: parent A is preselected with 3 children, adding 3. Parent B
                    // is not preselected but 2 of its 5 children are, adding 2. The total is 5. A
                    // parent with no preselected children is dropped.
                    if (!filteredChildren.children.isNullOrEmpty()) {
                        mergedInvestigateItems.add(filteredChildren)
                        total += filteredChildren.children?.size ?: 0
                    }
                }
            }
            val investigateItems = mergedInvestigateItems.map {
                InvestigateTestItemView(it, false)
            }
            // Offers Edit when anything is selected, and a labelled Add when nothing is.
            val actions = if (investigateItems.isNotEmpty()) {
                ActionsItemView(
                    specification, mapOf(
                        ClinicalNoteAction.ACTION_EDIT to Pair(this::onActionClick, "")
                    )
                )
            } else {
                ActionsItemView(
                    specification, mapOf(
                        ClinicalNoteAction.ACTION_ADD to Pair(this::onActionClick, getString(R.string.common_add))
                    )
                )
            }
            // On re-render, the old row at index is removed before the new one is inserted at that
            // position, so the order of rows is kept.
            if (!isNew)
                requireView().findViewById<PlaceHolderView>(R.id.fai_phv_investigate).removeView(index)
            requireView().findViewById<PlaceHolderView>(R.id.fai_phv_investigate).addView(
                index,
                ExpandableItemView(
                    specification.name,
                    investigateItems.toMutableList<Any>().also { it.add(actions) },
                    specification.iconUrl,
                    total, false, -1, true, null
                )
            )
        } else if(isNew){
            requireView().findViewById<PlaceHolderView>(R.id.fai_phv_investigate).addView(
                ExpandableItemView(
                    specification.name,
                    mutableListOf(
                        YesNoItemView(
                            specification,
                            this::onCheckedChanged,
                            true
                        )
                    ),
                    specification.iconUrl,
                    null, false, -1, true, null
                )
            )
        }
    }

}

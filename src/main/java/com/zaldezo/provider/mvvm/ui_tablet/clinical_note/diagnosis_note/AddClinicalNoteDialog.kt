/*
 * Shows a full-screen form for adding or editing a diagnosis or past-medical entry, with an
 * optional ICD code chosen from a paged search. newInstance must set the type, action, search mode
 * and callback before the view is created, because onViewCreated reads the lateinit fields
 * straight away. The form's state lives in its views plus selectedIcd and selectedDate. saveNote
 * turns that state into Diagnosis and Note objects, or updates the edited DiagnosisItemModel in
 * place, then calls the callback and dismisses. Search typing is debounced through handler and
 * searchRunnable into viewModel.searchIcd, and scrollListener loads further result pages.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.diagnosis_note

import android.app.DatePickerDialog
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.zaldezo.base.app.data.GlobalDataStore
import com.zaldezo.base.widget.scroll.EndlessScrollListener
import com.zaldezo.provider.R
import com.zaldezo.provider.application.UserPreferences
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Diagnosis
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisItemModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisState
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Note
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.icd.ICD
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.icd.SearchICDRespone
import com.zaldezo.provider.mvvm.ui.BaseFullScreenDialogFragment
import com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView
import com.zaldezo.provider.mvvm.utils.DateUtils
import com.zaldezo.provider.mvvm.utils.KeyboardHelper
import com.zaldezo.provider.mvvm.allergy.IcdSearchViewModel
import com.mindorks.placeholderview.InfinitePlaceHolderView

import java.util.Calendar

class AddClinicalNoteDialog : BaseFullScreenDialogFragment<IcdSearchViewModel>() {

    /**
     * Holds the kind of entry (diagnosis or past medical) and, through data, the model being
     * edited; after an add, saveNote puts the new Diagnosis here.
     */
    lateinit var mType: ClinicalNoteType
    lateinit var mActionType: ClinicalNoteAction
    /**
     * Set by onItemClick or rebuilt by prefillForEdit. In search mode, save stays disabled while
     * this is null, and its code becomes Diagnosis.code.
     */
    private var selectedIcd: ICD? = null

    var callback: ((ClinicalNoteAction, ClinicalNoteType) -> Unit)? = null
    /**
     * Nullable. A null value counts as neither mode: updateSectionVisibility hides the search row,
     * the past-medical hint is not set, and updateSaveButton always disables save.
     */
    var searchMode: Boolean? = false
    /**
     * Starts at the current time. It becomes the note's createdAt, so for diagnoses, whose date
     * row is hidden, the note is stamped with the dialog's opening time unless an edit restores
     * it.
     */
    val selectedDate: Calendar = Calendar.getInstance()

    override fun getViewModelClass(): Class<IcdSearchViewModel> = IcdSearchViewModel::class.java

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.tablet_dialog_add_diagnosis_pmh, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hide back button
        view.findViewById<ImageView>(R.id.lt_imv_back).visibility = View.GONE

        // Save and cancel buttons
        view.findViewById<TextView>(R.id.tdadp_tv_save).setOnClickListener { saveNote() }
        view.findViewById<TextView>(R.id.tdadp_tv_cancel).setOnClickListener { dismiss() }

        // Set title for Add/Edit
        if (mType is ClinicalNoteType.TYPE_DIAGNOSIS) {
            if (mActionType == ClinicalNoteAction.ACTION_ADD) {
                view.findViewById<TextView>(R.id.lt_tv_title).text =
                    getString(R.string.clinical_note_diagnosis_add)
            } else {
                view.findViewById<TextView>(R.id.lt_tv_title).text =
                    getString(R.string.clinical_note_edit_diagnosis)
            }

            view.findViewById<LinearLayout>(R.id.fadp_lnl_date).visibility = View.GONE
        } else if (mType is ClinicalNoteType.TYPE_PAST_MEDICAL) {
            if (mActionType == ClinicalNoteAction.ACTION_ADD) {
                view.findViewById<TextView>(R.id.lt_tv_title).text =
                    getString(R.string.clinical_note_add_past_medical_title)
            } else {
                view.findViewById<TextView>(R.id.lt_tv_title).text =
                    getString(R.string.clinical_note_edit_past_medical_title)
            }
            view.findViewById<CheckBox>(R.id.fadp_cb_chronic).visibility = View.GONE
            if (searchMode == false) view.findViewById<EditText>(R.id.fadp_edt_title).hint =
                getString(R.string.clinical_note_input)
        }

        // Date picker
        view.findViewById<TextView>(R.id.fadp_tv_date).text =
            DateUtils.INSTANCE.formatLocalized(selectedDate.time, "dd/MM/yyyy", "MMMM dd, yyyy", context!!)

        view.findViewById<TextView>(R.id.fadp_tv_date).setOnClickListener {
            // DatePickerDialog months are zero-based, like Calendar.MONTH, so they pass straight
            // into set(). set(year, month, day) keeps the existing time of day.
            val dateDialog = DatePickerDialog(
                requireContext(), { _, year, month, dayOfMonth ->
                    selectedDate.set(year, month, dayOfMonth)
                    view.findViewById<TextView>(R.id.fadp_tv_date).text =
                        DateUtils.INSTANCE.formatLocalized(selectedDate.time, "dd/MM/yyyy", "MMMM dd, yyyy", context!!)
                }, selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH], selectedDate[Calendar.DATE]
            )
            // Dates after the current moment cannot be picked.
            dateDialog.datePicker.maxDate = Calendar.getInstance().timeInMillis
            dateDialog.show()
        }

        // Show/hide search section
        updateSectionVisibility()

        // Search button
        view.findViewById<TextView>(R.id.fadp_tv_search).setOnClickListener {
            showSearchView()
        }

        // Cancel search
        view.findViewById<TextView>(R.id.sl_tv_cancel).setOnClickListener {
            view.findViewById<View>(R.id.fadp_search_view).visibility = View.GONE
            KeyboardHelper.hideKeyboard(view.findViewById<EditText>(R.id.sl_edt_search))
        }

        // Debounced search
        attachSearchWatcher()

        // Scroll listener
        view.findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult)
            .addOnScrollListener(scrollListener)

        // Both the description and title watchers re-check the save button. Only the title
        // actually affects it.
        view.findViewById<EditText>(R.id.fadp_edt_description).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSaveButton()
            }
        })

        view.findViewById<EditText>(R.id.fadp_edt_title).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateSaveButton()
            }
        })

        // Must run before updateSaveButton, because it can change searchMode and selectedIcd,
        // which the save check depends on.
        prefillForEdit()

        updateSaveButton()

        // Posted to the view's message queue so it runs after onViewCreated has finished. Edits
        // never auto-open search or the keyboard.
        view.findViewById<EditText>(R.id.sl_edt_search).post {
            if (searchMode == true && mActionType != ClinicalNoteAction.ACTION_EDIT) {
                // New entry in search mode: open the ICD search
                showSearchView()
            } else {
                // New entry without search: focus the title field
                if (mActionType != ClinicalNoteAction.ACTION_EDIT) {
                    KeyboardHelper.showKeyboard(view.findViewById<EditText>(R.id.fadp_edt_title))
                }
            }
        }
    }

    override fun onDestroyView() {
        // Drops a pending debounced search; otherwise searchRunnable could call requireView()
        // after the view is gone, and requireView() throws in that case.
        handler.removeCallbacks(searchRunnable)
        super.onDestroyView()
    }

    private fun showSearchView() {
        requireView().findViewById<View>(R.id.fadp_search_view).visibility = View.VISIBLE
        KeyboardHelper.showKeyboard(requireView().findViewById<EditText>(R.id.sl_edt_search))
    }

    /**
     * Builds or updates the entry from the form, reports it through callback, and always
     * dismisses, even for actions other than add and edit.
     */
    private fun saveNote() {
        when (mActionType) {
            // The checkbox decides the action and state. Example: a diagnosis left unchecked gives
            // OPEN/OPENED; a past-medical entry left unchecked gives RESOLVE/RESOLVED; a checked
            // box gives MARK_CHRONIC/CHRONIC for either type.
            ClinicalNoteAction.ACTION_ADD -> {
                val action: DiagnosisAction
                val state: DiagnosisState
                if (mType is ClinicalNoteType.TYPE_DIAGNOSIS) {
                    action =
                        if (requireView().findViewById<CheckBox>(R.id.fadp_cb_chronic).isChecked) DiagnosisAction.MARK_CHRONIC else DiagnosisAction.OPEN
                    state =
                        if (requireView().findViewById<CheckBox>(R.id.fadp_cb_chronic).isChecked) DiagnosisState.CHRONIC else DiagnosisState.OPENED
                } else {
                    action =
                        if (requireView().findViewById<CheckBox>(R.id.fadp_cb_chronic).isChecked) DiagnosisAction.MARK_CHRONIC else DiagnosisAction.RESOLVE
                    state =
                        if (requireView().findViewById<CheckBox>(R.id.fadp_cb_chronic).isChecked) DiagnosisState.CHRONIC else DiagnosisState.RESOLVED

                }
                val note = Note()
                note.action = action
                note.statusAfterAction = state
                // A newly added note always offers edit and delete as its next actions.
                note.validActions = mutableListOf(
                    DiagnosisAction.EDIT, DiagnosisAction.DELETE
                )
                val newNote = populateNote(note)
                val newDiagnosis = Diagnosis()
                newDiagnosis.notes = mutableListOf(newNote)
                newDiagnosis.status = state
                val diagnosis = populateDiagnosis(newDiagnosis)
                // The caller receives the result through the same mType object it passed in.
                mType.data = diagnosis
                callback?.invoke(mActionType, mType)
            }

            // Mutates the existing DiagnosisItemModel in place and does not change
            // Diagnosis.status. The note's action and state are recomputed only for diagnoses, so
            // past-medical notes keep theirs. If data is not a DiagnosisItemModel, the callback is
            // skipped.
            ClinicalNoteAction.ACTION_EDIT -> {
                if (mType.data is DiagnosisItemModel) {
                    val newDiag = mType.data as DiagnosisItemModel?
                    if (newDiag != null) {
                        populateDiagnosis(newDiag.diagnosis)
                        if (newDiag.note != null)
                            populateNote(newDiag.note!!)
                        if (mType is ClinicalNoteType.TYPE_DIAGNOSIS) {
                            if (newDiag.note != null) {
                                newDiag.note!!.action =
                                    if (requireView().findViewById<CheckBox>(R.id.fadp_cb_chronic).isChecked) DiagnosisAction.MARK_CHRONIC else DiagnosisAction.OPEN
                            }
                            if (newDiag.note != null) {
                                newDiag.note!!.statusAfterAction =
                                    if (requireView().findViewById<CheckBox>(R.id.fadp_cb_chronic).isChecked) DiagnosisState.CHRONIC else DiagnosisState.OPENED
                            }
                        }
                    }
                    callback?.invoke(mActionType, mType)
                }
            }

            else -> {
            }
        }
        dismiss()
    }

    /**
     * Stamps the note with selectedDate, the user id from UserPreferences and the profile's full
     * name. createdBy ends up null when the global store returns null.
     */
    private fun populateNote(newNote: Note): Note {
        newNote.createdAt = selectedDate.timeInMillis
        newNote.setCreatedByEcpID(UserPreferences.INSTANCE.userId)
        newNote.createdBy =
            (GlobalDataStore.INSTANCE.getGlobalData(7) as ProviderProfileResponse?)?.fullName

        newNote.note = requireView().findViewById<EditText>(R.id.fadp_edt_description).text.toString()
        return newNote
    }

    /**
     * With no ICD chosen (free-text entry), code becomes null. lastUpdatedAt is the wall-clock
     * time, not selectedDate.
     */
    private fun populateDiagnosis(newDiagnosis: Diagnosis): Diagnosis {
        newDiagnosis.code = selectedIcd?.code
        newDiagnosis.text = requireView().findViewById<EditText>(R.id.fadp_edt_title).text.toString()
        newDiagnosis.chronic = requireView().findViewById<CheckBox>(R.id.fadp_cb_chronic).isChecked
        newDiagnosis.lastUpdatedAt = System.currentTimeMillis()
        newDiagnosis.lastUpdatedBy = UserPreferences.INSTANCE.userId
        return newDiagnosis
    }

    /**
     * Restores the date, then picks the mode from the stored code, overriding the searchMode given
     * to newInstance. Example: code "J45" with text "Asthma" switches to search mode and rebuilds
     * selectedIcd from those two values, so save is enabled without a new search. A null or empty
     * code switches to free-text mode.
     */
    private fun prefillForEdit() {
        if (mActionType == ClinicalNoteAction.ACTION_EDIT && mType.data is DiagnosisItemModel) {
            val diag = mType.data as DiagnosisItemModel?
            if (diag != null) {
                // Keeps the current date when the note or its createdAt is missing.
                selectedDate.timeInMillis = diag.note?.createdAt ?: selectedDate.timeInMillis
                requireView().findViewById<TextView>(R.id.fadp_tv_date).text =
                    DateUtils.INSTANCE.formatLocalized(selectedDate.time, "dd/MM/yyyy", "MMMM dd, yyyy", context!!)
                if (diag.diagnosis.code.isNullOrEmpty()) {
                    searchMode = false
                    updateSectionVisibility()
                    fillForm(null, diag.diagnosis.text, diag.note?.note, diag.diagnosis.chronic)
                } else {
                    searchMode = true
                    updateSectionVisibility()
                    selectedIcd = ICD(diag.diagnosis.code, "", null, diag.diagnosis.text)
                    fillForm(
                        diag.diagnosis.code, diag.diagnosis.text, diag.note?.note, diag.diagnosis.chronic
                    )
                }
            }
        }
    }

    /**
     * The search row and the code label are shown or hidden together.
     */
    private fun updateSectionVisibility() {
        if (searchMode == true) {
            requireView().findViewById<LinearLayout>(R.id.fadp_lnl_search).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.fadp_tv_code).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.fadp_lnl_search).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.fadp_tv_code).visibility = View.GONE
        }
    }

    /**
     * The no-argument Handler posts to the Looper of the thread that constructs the fragment.
     */
    val handler = Handler()
    /**
     * Reads the query when it runs rather than when it was scheduled, so it always searches the
     * latest text.
     */
    val searchRunnable = Runnable {
        val query = requireView().findViewById<EditText>(R.id.sl_edt_search).text.toString()
        searchIcd(query, isFirstLoad = true)
    }

    private fun attachSearchWatcher() {
        requireView().findViewById<EditText>(R.id.sl_edt_search).addTextChangedListener(object :
            TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Each keystroke cancels the pending search and schedules a new one. Example: typing
            // "asth" quickly sends one search for "asth", 200 ms after the last key.
            override fun afterTextChanged(s: Editable?) {
                handler.removeCallbacks(searchRunnable)
                handler.postDelayed(searchRunnable, 200)
            }
        })
    }

    /**
     * A first load clears the old results and adds the divider only if none is attached yet, so
     * repeated searches do not stack dividers. Null items in the response are skipped.
     */
    private fun searchIcd(query: String, isFirstLoad: Boolean) {
        viewModel.searchIcd(
            isFirstLoad, query
        ) { response: SearchICDRespone? ->
            if (isFirstLoad) {
                requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult).removeAllViews()
                if (requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult).itemDecorationCount == 0)
                    requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult)
                        .addItemDecoration(HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.divider_gray).build())
            }

            val list = response?.data
            if (!list.isNullOrEmpty()) {
                for (item in list) {
                    if (item != null) {
                        requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult).addView(
                            CommonTextItemView(item, ::onItemClick)
                        )
                    }
                }
                scrollListener.setLoading(false)
            }
        }
    }

    /**
     * Results are handed back as Any and cast to ICD here. fillForm's setText on the title fires
     * the title watcher, so the save button is checked again after the new title is in place.
     */
    private fun onItemClick(icd: Any) {
        requireView().findViewById<View>(R.id.fadp_search_view).visibility = View.GONE
        KeyboardHelper.hideKeyboard(requireView().findViewById<EditText>(R.id.sl_edt_search))
        (icd as ICD).also {
            selectedIcd = it
            updateSaveButton()
            fillForm(it.code, it.text)
        }
    }

    /**
     * The code fills both the search trigger and the code label. The description and chronic state
     * are overwritten only when given, so picking an ICD keeps what the user has already typed or
     * checked.
     */
    private fun fillForm(
        code: String?, title: String?, description: String? = null, isChronic: Boolean? = null
    ) {
        requireView().findViewById<TextView>(R.id.fadp_tv_search).text = code
        requireView().findViewById<TextView>(R.id.fadp_tv_code).text = code
        requireView().findViewById<EditText>(R.id.fadp_edt_title).setText(title)

        if (description != null) requireView().findViewById<EditText>(R.id.fadp_edt_description).setText(
            description
        )
        if (isChronic != null) requireView().findViewById<CheckBox>(R.id.fadp_cb_chronic).isChecked =
            isChronic
    }

    /**
     * The page number is not used here: every extra page repeats the current query with
     * isFirstLoad = false.
     */
    val scrollListener = object : EndlessScrollListener() {
        override fun loadPage(page: Int) {
            val query = requireView().findViewById<EditText>(R.id.sl_edt_search).text.toString()
            searchIcd(query, isFirstLoad = false)
        }
    }

    /**
     * Save is enabled only when the title is not blank and the mode allows it. In free-text mode a
     * title is enough; in search mode an ICD must also be selected; a null searchMode never
     * enables save.
     */
    fun updateSaveButton() {
        if ((searchMode == true && selectedIcd != null) || searchMode == false) {
            val title = requireView().findViewById<EditText>(R.id.fadp_edt_title).text
            if (!title.isNullOrBlank()) {
                requireView().findViewById<TextView>(R.id.tdadp_tv_save).setEnabled(
                    true
                )
                return
            }
        }
        requireView().findViewById<TextView>(R.id.tdadp_tv_save).setEnabled(false)
    }

    companion object Factory{

        /**
         * Sets all four fields that onViewCreated relies on. Creating the dialog any other way
         * leaves mType and mActionType uninitialized.
         */
        fun newInstance(searchMode : Boolean?, type: ClinicalNoteType, actionType: ClinicalNoteAction, callback: ((ClinicalNoteAction, ClinicalNoteType) -> Unit)?) =
            AddClinicalNoteDialog().apply {
                this.searchMode = searchMode
                this.mType = type
                this.callback = callback
                this.mActionType = actionType
            }
    }

}

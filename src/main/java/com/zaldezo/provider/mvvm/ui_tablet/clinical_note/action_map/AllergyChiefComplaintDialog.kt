/*
 * Shows a full-screen dialog for adding or editing an allergy or chief complaint. The user picks
 * an ICD code from a paged search and types a title and a note, and the result is written into the
 * given ClinicalNoteType and reported through the listener. Typing in the search box runs a
 * delayed fresh search, and scrolling the result list loads further pages. Picking a row stores
 * the ICD in the view model and copies it into the form, and saveEnabled from the view model turns
 * the save button on or off.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.action_map

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import com.zaldezo.base.widget.scroll.EndlessScrollListener
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.allergy.IcdSearchViewModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction.ACTION_ADD
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction.ACTION_EDIT
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType.TYPE_ALLERGY
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType.TYPE_CHIEF_COMPLAINT
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.AllergyChiefComplaint
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.icd.ICD
import com.zaldezo.provider.mvvm.ui.BaseFullScreenDialogFragment
import com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView
import com.zaldezo.provider.mvvm.utils.KeyboardHelper
import com.mindorks.placeholderview.InfinitePlaceHolderView

class AllergyChiefComplaintDialog : BaseFullScreenDialogFragment<IcdSearchViewModel>() {

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the dialog; it only ever schedules or cancels searchRunnable.
     */
    val handler = Handler()
    /**
     * Reads the search box when it runs, not when it is posted, so it searches the text as it
     * stands after typing stops; true asks for a fresh result list.
     */
    val searchRunnable = Runnable { search(searchText(), true) }

    val scrollListener = object : EndlessScrollListener() {
        // The page number is ignored; passing false asks the view model to append to the current
        // query rather than restart it.
        override fun loadPage(page: Int) {
            search(searchText(), false)
        }
    }

    /**
     * Must be set before onViewCreated runs; newInstance sets this and mActionType, and reading
     * either unset throws UninitializedPropertyAccessException.
     */
    lateinit var mType: ClinicalNoteType
    lateinit var mActionType: ClinicalNoteAction

    /**
     * Called at most once per save, with the action and the same mType object whose data was just
     * set or changed.
     */
    var listener: ((ClinicalNoteAction, ClinicalNoteType) -> Unit)? = null

    companion object Factory {

        /**
         * The only place that fills mType, mActionType and listener, so the dialog should be built
         * through this rather than the constructor.
         */
        fun newInstance(
            type: ClinicalNoteType,
            actionType: ClinicalNoteAction,
            listener: ((ClinicalNoteAction, ClinicalNoteType) -> Unit)?
        ):
                AllergyChiefComplaintDialog {
            val dialog = AllergyChiefComplaintDialog()
            dialog.mType = type
            dialog.listener = listener
            dialog.mActionType = actionType
            return dialog
        }
    }

    override fun getViewModelClass(): Class<IcdSearchViewModel> {
        return IcdSearchViewModel::class.java
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.tablet_dialog_add_allergy_chief, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<ImageView>(R.id.lt_imv_back).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.tdwf_tv_save).setOnClickListener { onSaveClicked() }
        requireView().findViewById<TextView>(R.id.tdwf_tv_cancel).setOnClickListener { dismiss() }

        // Type is matched with is and action with ==; for example TYPE_ALLERGY with ACTION_EDIT
        // shows the edit-allergies title, and any other action keeps the layout's own title.
        if (mType is TYPE_ALLERGY) {
            if (mActionType == ACTION_ADD) {
                requireView().findViewById<TextView>(R.id.lt_tv_title).text =
                    getString(R.string.clinical_note_add_allergies)
            } else if (mActionType == ACTION_EDIT) {
                requireView().findViewById<TextView>(R.id.lt_tv_title).text =
                    getString(R.string.clinical_note_edit_allergies)
            }
        } else if (mType is TYPE_CHIEF_COMPLAINT) {
            if (mActionType == ACTION_ADD) {
                requireView().findViewById<TextView>(R.id.lt_tv_title).text =
                    getString(R.string.clinical_note_add_chiefComplaint)
            } else if (mActionType == ACTION_EDIT) {
                requireView().findViewById<TextView>(R.id.lt_tv_title).text =
                    getString(R.string.clinical_note_edit_chiefComplaint)
            }
        }

        requireView().findViewById<TextView>(R.id.faad_tv_search).setOnClickListener {
            showSearchView()
        }

        // Hides the search panel and keyboard but leaves the form and any current ICD selection as
        // they are.
        requireView().findViewById<TextView>(R.id.sl_tv_cancel).setOnClickListener {
            requireView().findViewById<View>(R.id.faad_search_view).visibility = View.GONE
            KeyboardHelper.hideKeyboard(requireView().findViewById<EditText>(R.id.sl_edt_search))
        }

        requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult).addOnScrollListener(scrollListener)

        // The description field's text goes to setIcdNote on every change, and a null Editable is
        // passed on as null.
        requireView().findViewById<EditText>(R.id.faad_edt_desciption).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setIcdNote(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // The title field's text goes to setIcdDescription.
        requireView().findViewById<EditText>(R.id.faad_edt_title).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setIcdDescription(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // The watchers above are added first, so the setText calls in prefillForEdit fire them and
        // push the prefilled title and note into the view model.
        setupSearchInput()
        prefillForEdit()
        // Deferred with post so the panel is shown and the keyboard requested after the view is
        // attached; in edit mode the panel stays hidden so the prefilled form shows.
        requireView().findViewById<View>(R.id.faad_search_view).post {
            if (mActionType != ACTION_EDIT) {
                showSearchView()
            }
        }
    }

    override fun onDestroyView() {
        // Drops a pending search, since searchRunnable calls requireView, which throws once the
        // view is gone.
        handler.removeCallbacks(searchRunnable)
        super.onDestroyView()
    }

    private fun showSearchView() {
        requireView().findViewById<View>(R.id.faad_search_view).visibility = View.VISIBLE
        KeyboardHelper.showKeyboard(requireView().findViewById<EditText>(R.id.sl_edt_search))
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The save button's enabled state follows saveEnabled for as long as this observer lives.
        viewModel.saveEnabled.observe(this) { isValid ->
            requireView().findViewById<TextView>(R.id.tdwf_tv_save).isEnabled = isValid
        }
    }

    fun onSaveClicked() {
        // With no ICD selected, save does nothing and the dialog stays open.
        val icd = viewModel.selectedIcd ?: return
        when (mActionType) {
            ACTION_ADD -> {
                // Add mode builds a new entry, marks it editable and replaces mType.data with it.
                val newData = AllergyChiefComplaint(icd.code, titleText(), descriptionText())
                newData.isEditable = true
                mType.data = newData
                listener?.invoke(mActionType, mType)
            }
            ACTION_EDIT -> {
                val current = mType.data
                // Edit mode changes the existing object in place; if the data is not an
                // AllergyChiefComplaint the listener is skipped, but the dialog is still
                // dismissed.
                if (current is AllergyChiefComplaint) {
                    current.code = icd.code
                    current.text = titleText()
                    current.note = descriptionText()
                    listener?.invoke(mActionType, mType)
                }
            }
            else -> Unit
        }
        dismiss()
    }

    private fun prefillForEdit() {
        if (mActionType != ACTION_EDIT) return
        val data = mType.data
        if (data is AllergyChiefComplaint) {
            // Sets selectedIcd directly from the saved code and text, so the user can save an edit
            // without searching again.
            viewModel.selectedIcd = ICD(data.code, "", null, data.text)
            fillFields(data.code, data.text, data.note)
        }
    }

    private fun setupSearchInput() {
        requireView().findViewById<EditText>(R.id.sl_edt_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Debounce: restart the search only after typing pauses
                handler.removeCallbacks(searchRunnable)
                // With a 200 ms wait, three letters typed 100 ms apart post and cancel twice and
                // run one search for the whole text 200 ms after the last letter.
                handler.postDelayed(searchRunnable, 200)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun search(text: String, reset: Boolean) {
        // A reset clears the list and adds the HorizontalDividerItemDecoration built with
        // R.color.divider_gray if it is not there yet, then appends this page.
        viewModel.searchIcd(reset, text) {
            if (reset) {
                requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult).removeAllViews()
                if (requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult).itemDecorationCount == 0) {
                    requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult).addItemDecoration(
                        HorizontalDividerItemDecoration.Builder(context)
                            .colorResId(R.color.divider_gray)
                            .build()
                    )
                }
            }
            // A null or empty page appends nothing and leaves the scroll listener's loading flag
            // as it was.
            val data = it?.data
            if (!data.isNullOrEmpty()) {
                // Null entries are skipped; each other result becomes a row whose click goes to
                // onItemClick.
                data.forEach { item ->
                    if (item != null) {
                        requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult)
                            .addView(CommonTextItemView(item, ::onItemClick))
                    }
                }
                // Clears the loading flag only after rows were added, letting the next scroll
                // request another page.
                scrollListener.setLoading(false)
            }
        }
    }

    private fun onItemClick(item: Any) {
        requireView().findViewById<View>(R.id.faad_search_view).visibility = View.GONE
        KeyboardHelper.hideKeyboard(requireView().findViewById<EditText>(R.id.sl_edt_search))
        // Rows are built only from search results, so the clicked item is taken to be an ICD.
        val icd = item as ICD
        viewModel.selectIcd(icd)
        // A note of null keeps whatever the user already typed in the description.
        fillFields(icd.code, icd.text, null)
    }

    private fun fillFields(code: String, title: String, note: String? = null) {
        // The search button's label is replaced by the code, so the chosen code shows where the
        // search opens.
        requireView().findViewById<TextView>(R.id.faad_tv_search).setText(code)
        requireView().findViewById<TextView>(R.id.faad_tv_code).setText(code)
        requireView().findViewById<EditText>(R.id.faad_edt_title).setText(title)
        if (note != null) {
            requireView().findViewById<EditText>(R.id.faad_edt_desciption).setText(note)
        }
    }

    /**
     * These readers return the field's current text, and an empty field gives an empty string,
     * never null.
     */
    private fun searchText(): String {
        return requireView().findViewById<EditText>(R.id.sl_edt_search).text.toString()
    }

    private fun titleText(): String {
        return requireView().findViewById<EditText>(R.id.faad_edt_title).text.toString()
    }

    private fun descriptionText(): String {
        return requireView().findViewById<EditText>(R.id.faad_edt_desciption).text.toString()
    }
}

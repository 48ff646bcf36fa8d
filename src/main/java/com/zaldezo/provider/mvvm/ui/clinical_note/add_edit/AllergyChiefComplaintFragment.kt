/*
 * Runs a screen for adding or editing one allergy or chief-complaint entry, based on a code picked
 * from ICD search results. newInstance sets the type, action and callback before the view exists.
 * onViewCreated then sets the title, wires the listeners, pre-fills the fields when editing and
 * opens the search panel otherwise. Typing in the search box is debounced through handler and
 * searchRunnable into searchICD, and scrolling loads further pages. Tapping a result stores the
 * chosen ICD in the view model. Save writes the fields into mType.data, reports it through the
 * callback and closes the screen.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.add_edit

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
import androidx.lifecycle.Observer
import com.zaldezo.base.widget.scroll.EndlessScrollListener
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.allergy.IcdSearchViewModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.ClinicalNoteType
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.AllergyChiefComplaint
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.icd.ICD
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView
import com.zaldezo.provider.mvvm.utils.KeyboardHelper as KeyboardUtils
import com.mindorks.placeholderview.InfinitePlaceHolderView

 class AllergyChiefComplaintFragment : BaseViewModelFragment<IcdSearchViewModel>() {

    /**
     * Called only from saveComplaint, with the current action and mType after its data has been
     * written, and only once an ICD has been selected.
     */
    private var callback: ((action: ClinicalNoteAction, type: ClinicalNoteType) -> Unit)? = null

    fun setOnActionSelected(cb: ((action: ClinicalNoteAction, type: ClinicalNoteType) -> Unit)?) {
        callback = cb
    }

    /**
     * Must be assigned before onViewCreated, or any read throws. newInstance assigns it. Its data
     * field carries the entry both into the screen and back out to the callback.
     */
    lateinit var mType: ClinicalNoteType
    lateinit var mActionType: ClinicalNoteAction

    companion object Factory {
        /**
         * The values are kept only in fields, not in an arguments bundle, so they exist only on
         * instances built through this factory.
         */
        fun newInstance(
            type: ClinicalNoteType,
            actionType: ClinicalNoteAction,
            callback: ((action: ClinicalNoteAction, type: ClinicalNoteType) -> Unit)?
        ): AllergyChiefComplaintFragment {
            val fragment = AllergyChiefComplaintFragment()
            fragment.mType = type
            fragment.setOnActionSelected(callback)
            fragment.mActionType = actionType
            return fragment
        }
    }

    override fun getViewModelClass(): Class<IcdSearchViewModel> {
        return IcdSearchViewModel::class.java
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_allergy_chief, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the type is neither allergy nor chief complaint, or the action is neither add nor
        // edit, the title keeps whatever the layout sets.
        when {
            (mType is ClinicalNoteType.TYPE_ALLERGY) -> {
                if (mActionType == ClinicalNoteAction.ACTION_ADD) {
                    view.findViewById<TextView>(R.id.lt_tv_title).text =
                        getString(R.string.clinical_note_add_allergies)
                } else if (mActionType == ClinicalNoteAction.ACTION_EDIT) {
                    view.findViewById<TextView>(R.id.lt_tv_title).text =
                        getString(R.string.clinical_note_edit_allergies)
                }
            }
            (mType is ClinicalNoteType.TYPE_CHIEF_COMPLAINT) -> {
                if (mActionType == ClinicalNoteAction.ACTION_ADD) {
                    view.findViewById<TextView>(R.id.lt_tv_title).text =
                        getString(R.string.clinical_note_add_chiefComplaint)
                } else if (mActionType == ClinicalNoteAction.ACTION_EDIT) {
                    view.findViewById<TextView>(R.id.lt_tv_title).text =
                        getString(R.string.clinical_note_edit_chiefComplaint)
                }
            }
        }
        view.findViewById<ImageView>(R.id.lt_imv_back).setOnClickListener {
            popFragment()
        }

        view.findViewById<TextView>(R.id.faad_tv_search).setOnClickListener {
            showSearchView()
        }

        // Cancel only hides the panel and the keyboard. The listed results and any selected ICD
        // stay as they are.
        view.findViewById<TextView>(R.id.sl_tv_cancel).setOnClickListener {
            view.findViewById<View>(R.id.faad_search_view).visibility = View.GONE
            KeyboardUtils.hideKeyboard(view.findViewById<EditText>(R.id.sl_edt_search))
        }

        // This listener drives paging. It calls loadPage, which fetches the next batch for the
        // current query.
        view.findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult).addOnScrollListener(scrollListener)

        view.findViewById<TextView>(R.id.faad_tv_save).setOnClickListener {
            saveComplaint()
        }

        // Each edit passes the whole field text, or null, to the view model. The view model's
        // saveEnabled later toggles the save button.
        view.findViewById<EditText>(R.id.faad_edt_desciption).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setIcdNote(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        view.findViewById<EditText>(R.id.faad_edt_title).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.setIcdDescription(s?.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        setupSearchListener()

        // This runs after both text watchers are attached, so the setText calls in showSelectedIcd
        // also push the pre-filled title and note into the view model.
        prefillFromComplaint()

        // Posting delays this until the current setup pass ends. Any action other than edit opens
        // the search panel and keyboard automatically.
        view.findViewById<View>(R.id.faad_search_view).post {
            if (mActionType != ClinicalNoteAction.ACTION_EDIT) {
                showSearchView()
            }
        }
    }

    private fun showSearchView() {
        requireView().findViewById<View>(R.id.faad_search_view).visibility = View.VISIBLE
        KeyboardUtils.showKeyboard(requireView().findViewById<EditText>(R.id.sl_edt_search))
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // The save button's enabled state simply follows each saveEnabled value.
        viewModel.saveEnabled.observe(this, Observer { isValid ->
            requireView().findViewById<TextView>(R.id.faad_tv_save).isEnabled = isValid
        })
    }

    private fun prefillFromComplaint() {
        if (mActionType == ClinicalNoteAction.ACTION_EDIT) {
            // If data holds anything else, nothing is pre-filled and selectedIcd is left
            // unchanged. The ICD built here reuses the entry's code and text and passes an empty
            // string and null for its other arguments.
            if (mType.data is AllergyChiefComplaint) {
                (mType.data as AllergyChiefComplaint).apply {
                    val icd = ICD(this.code, "", null, this.text)
                    viewModel.selectedIcd = icd
                    showSelectedIcd(this.code, this.text, note)
                }
            }
        }
    }

    private fun saveComplaint() {
        // With no selected ICD the whole block is skipped, so the screen stays open. The icd@
        // label lets the inner apply reach the ICD's code through this@icd.
        viewModel.selectedIcd?.apply icd@{
            when (mActionType) {
                ClinicalNoteAction.ACTION_ADD -> {
                    // Adding replaces mType.data with a new entry built from the ICD code and the
                    // two fields' current text. The entry is marked editable.
                    mType.data = AllergyChiefComplaint(
                        this.code, requireView().findViewById<EditText>(R.id.faad_edt_title).text.toString(),
                        requireView().findViewById<EditText>(R.id.faad_edt_desciption).text.toString(),

                        ).apply {
                        isEditable = true
                    }
                        callback?.invoke(mActionType, mType)
                }
                ClinicalNoteAction.ACTION_EDIT -> {
                    // Editing changes the existing entry in place rather than replacing it. If
                    // data is some other type, no callback fires, but the screen still closes
                    // below.
                    if (mType.data is AllergyChiefComplaint) {
                        (mType.data as AllergyChiefComplaint).apply {
                            this.code = this@icd.code
                            this.text = requireView().findViewById<EditText>(R.id.faad_edt_title).text.toString()
                            this.note = requireView().findViewById<EditText>(R.id.faad_edt_desciption).text.toString()
                        }
                        callback?.invoke(mActionType, mType)
                    }

                }
                else -> {
                }
            }
            // This is reached for every action, including the empty else branch, whenever an ICD
            // is selected.
            popFragment()
        }
    }

    private fun setupSearchListener() {
        requireView().findViewById<EditText>(R.id.sl_edt_search).addTextChangedListener(object :
            TextWatcher {
            // Debounce typing so the search only runs once input pauses
            override fun afterTextChanged(s: Editable?) {
                // For example, typing "a", "as" and "ast" less than 200 ms apart cancels the first
                // two runs. Only one search happens, 200 ms after the last key.
                handler.removeCallbacks(searchRunnable)
                handler.postDelayed(searchRunnable, 200)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * With fromBegin true, the results list is cleared and rebuilt for a new query. With false,
     * results are appended as the next page.
     */
    private fun searchICD(keyword: String, fromBegin: Boolean) {
        viewModel.searchIcd(fromBegin, keyword) { result ->
            if (fromBegin) {
                requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult).removeAllViews()
                // Repeated searches reuse the same list, so the divider is added only when none
                // exists yet. Otherwise dividers would stack.
                if (requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult).itemDecorationCount == 0) {
                    requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult).addItemDecoration(com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context)
                        .colorResId(R.color.divider_gray)
                        .build())
                }
            }
            // Null items in the result are skipped. Each item becomes a CommonTextItemView whose
            // tap goes to onItemClick.
            if (!result?.data.isNullOrEmpty()) {
                result?.data?.forEach {
                    if (it != null) {
                        requireView().findViewById<InfinitePlaceHolderView>(R.id.sl_phv_listResult).addView(
                            CommonTextItemView(it, ::onItemClick)
                        )
                    }
                }
                // The listener's loading flag is cleared only after a non-empty page has been
                // added.
                scrollListener.setLoading(false)
            }
        }
    }

    val scrollListener = object : EndlessScrollListener() {
        // The page number is not passed on. Which page comes next is left to searchIcd's handling
        // of fromBegin = false, using the query currently in the box.
        override fun loadPage(page: Int) {
            val keyword = requireView().findViewById<EditText>(R.id.sl_edt_search).text.toString()
            searchICD(keyword, false)
        }
    }

    private fun onItemClick(item: Any) {
        // Picking a result closes the search panel and keyboard, just as cancel does.
        requireView().findViewById<View>(R.id.faad_search_view).visibility = View.GONE
        KeyboardUtils.hideKeyboard(requireView().findViewById<EditText>(R.id.sl_edt_search))
        // This cast lets item be used as an ICD below. Any other item type throws here.
        item as ICD
        viewModel.selectIcd(item)
        // Passing null for the description keeps whatever the user already typed there.
        showSelectedIcd(item.code, item.text, null)
    }

    /**
     * The code is shown both on the search label and in the code field, so the tap target shows
     * the current selection.
     */
    private fun showSelectedIcd(code: String, title: String, desciption: String?) {
        requireView().findViewById<TextView>(R.id.faad_tv_search).text = code
        requireView().findViewById<TextView>(R.id.faad_tv_code).text = code
        requireView().findViewById<EditText>(R.id.faad_edt_title).setText(title)
        if (desciption != null) {
            requireView().findViewById<EditText>(R.id.faad_edt_desciption).setText(desciption)
        }
    }

    /**
     * Handler() is tied to the looper of the thread that builds the fragment. It is used only for
     * the search debounce.
     */
    val handler = Handler()

    /**
     * The query is read when the runnable fires, not when it is scheduled, so it always uses the
     * latest text.
     */
    val searchRunnable = Runnable {
        searchICD(requireView().findViewById<EditText>(R.id.sl_edt_search).text.toString(), true)
    }

    override fun onDestroyView() {
        // A pending search is dropped before the view goes away, because the runnable calls
        // requireView, which throws once the view is destroyed.
        handler.removeCallbacks(searchRunnable)
        super.onDestroyView()
    }
}

/*
 * Lets the user settle on a preset by picking one from a list that the view model supplies or by
 * typing free text, then passes a title and text to a callback and closes itself. newInstance puts
 * the starting name, text and callback into plain properties. onViewCreated wires the radio group
 * to switch between the editor with its save button and the list, and fills the list when the view
 * model calls back. It then checks one radio button, which runs that listener and sets the first
 * layout. Typed presets are saved under the fixed title "TEST_SET_NONE", and the same title sends
 * a reopened preset to text mode.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.allergy.InvestigationViewModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.investigate.PresetResponse
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.clinical_note.CommonTextItemView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.mindorks.placeholderview.PlaceHolderView

class PresetFragment : BaseViewModelFragment<InvestigationViewModel>() {
    /**
     * Matched against each list item's name to mark the current choice, and checked against
     * "TEST_SET_NONE" to pick the starting mode.
     */
    var presetName: String? = null
    var presetText: String? = null
    /**
     * Called at most once per save or list pick, just before the fragment pops itself.
     */
    var onSaveCallback: ((title : String, text: String) -> Unit)? = null

    companion object {
        fun newInstance(
            presetName: String?,
            presetText: String?,
            onSave: ((title : String, text: String) -> Unit)?) =
            PresetFragment().apply {
                // Set as properties on the new instance, not placed in the fragment arguments.
                this.presetName = presetName
                this.presetText = presetText
                this.onSaveCallback = onSave
            }
    }

    /**
     * Each getter runs findViewById again on every read, so it works only while the view exists
     * and requireView throws outside that time.
     */
    private val lt_tv_title get() = requireView().findViewById<TextView>(R.id.lt_tv_title)
    private val lt_imv_back get() = requireView().findViewById<ImageView>(R.id.lt_imv_back)
    private val fp_radioGroup get() = requireView().findViewById<RadioGroup>(R.id.fp_radioGroup)
    private val fp_radio_inputText get() = requireView().findViewById<RadioButton>(R.id.fp_radio_inputText)
    private val fp_radio_select get() = requireView().findViewById<RadioButton>(R.id.fp_radio_select)
    private val fp_edt_textPreset get() = requireView().findViewById<EditText>(R.id.fp_edt_textPreset)
    private val fp_cv_save get() = requireView().findViewById<View>(R.id.fp_cv_save)
    private val fp_tv_save get() = requireView().findViewById<TextView>(R.id.fp_tv_save)
    private val fp_phv_listPreset get() = requireView().findViewById<PlaceHolderView>(R.id.fp_phv_listPreset)

    override fun getViewModelClass(): Class<InvestigationViewModel> {
        return InvestigationViewModel::class.java
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_preset, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lt_tv_title.setText(getString(R.string.clinical_note_preset))
        lt_imv_back.setOnClickListener { popFragment() }
        // Text mode shows the editor and save button and hides the list, select mode does the
        // reverse, and the active button gets the headline colour.
        fp_radioGroup.setOnCheckedChangeListener { radioGroup, i ->
            when (i) {
                R.id.fp_radio_inputText -> {
                    fp_edt_textPreset.visibility = View.VISIBLE
                    fp_cv_save.visibility = View.VISIBLE
                    fp_phv_listPreset.visibility = View.GONE
                    fp_radio_inputText.setTextColor(ContextCompat.getColor(context!!, R.color.headline))
                    fp_radio_select.setTextColor(ContextCompat.getColor(context!!, R.color.text_color_dark))
                }
                R.id.fp_radio_select -> {
                    fp_edt_textPreset.visibility = View.GONE
                    fp_cv_save.visibility = View.GONE
                    fp_phv_listPreset.visibility = View.VISIBLE
                    fp_radio_inputText.setTextColor(ContextCompat.getColor(context!!, R.color.text_color_dark))
                    fp_radio_select.setTextColor(ContextCompat.getColor(context!!, R.color.headline))
                }
                else -> {
                }
            }
        }

        viewModel.pushFragmentWithDefaults { list ->
            fp_phv_listPreset.removeAllViews()
            fp_phv_listPreset.addItemDecoration(com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration.Builder(context).colorResId(R.color.divider_gray).build())
            list?.forEach {
                // The flag marks the item whose name equals presetName as selected.
                fp_phv_listPreset.addView(CommonTextItemView(it, ::onItemClick, it.name == presetName))
            }
        }

        fp_tv_save.setOnClickListener {
            // The fixed title pairs with the check below, so that reopening with this title and
            // the saved text shows the editor again.
            onSaveCallback?.invoke("TEST_SET_NONE", fp_edt_textPreset.text.toString())
            popFragment()
        }

        fp_edt_textPreset.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Blank includes whitespace only, so "  " leaves save off and dimmed to 0.7 alpha.
                if (s.isNullOrBlank()) {
                    fp_tv_save.isEnabled = false
                    fp_tv_save.alpha = 0.7f
                } else {
                    fp_tv_save.isEnabled = true
                    fp_tv_save.alpha = 1f
                }
            }

        })

        // A previously typed free-text preset reopens in text-input mode
        if (presetName == "TEST_SET_NONE" && !presetText.isNullOrEmpty()){
            // Checking the button fires the group listener. setText then fires afterTextChanged,
            // which turns save on for non-blank text.
            fp_radio_inputText.isChecked = true
            fp_edt_textPreset.setText(presetText)
        } else {
            fp_radio_select.isChecked = true
        }
    }

    private fun onItemClick(item: Any) {
        onSaveCallback?.let {
            // Null name or description reach the callback as empty strings. The fragment pops even
            // when no callback is set.
            val response = item as PresetResponse
            it(response.name ?: "", response.description ?: "")
        }
        popFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Builds a Note from the typed description and the current user. For an existing note it changes
 * that note in place and returns it. Otherwise it returns a new note with edit and delete actions
 * and its status moved by the action. The title follows the note or the action, and Save is
 * enabled only while the description holds non-blank text. Factory.newInstance has to set the
 * diagnosis before the view is created, because onViewCreated reads it.
 */
package com.zaldezo.provider.mvvm.ui_tablet.clinical_note.diagnosis_note

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.zaldezo.base.app.data.GlobalDataStore
import com.zaldezo.provider.R
import com.zaldezo.provider.application.UserPreferences
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse
import com.zaldezo.provider.mvvm.allergy.IcdSearchViewModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Diagnosis
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.DiagnosisAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.addClinicalNote.Note
import com.zaldezo.provider.mvvm.ui.BaseFullScreenDialogFragment
import java.util.Calendar

/**
 * The dialog form of DiagnosisNoteFragment: a note on one diagnosis, written when it is updated,
 * resolved or reopened, or an existing note edited. Save hands the new Note to the callback.
 */
class DiagnosisNoteDialog : BaseFullScreenDialogFragment<IcdSearchViewModel>() {
    /**
     * When no note is given, a null action or any action other than UPDATE, RESOLVE or REOPEN
     * leaves the title as inflated.
     */
    private var action: DiagnosisAction? = null
    private lateinit var diagnosis: Diagnosis
    /**
     * Non-null means edit mode: Save writes into this same object instead of creating a new one.
     */
    private var note: Note? = null
    private var onSaved: ((Note) -> Unit)? = null

    override fun getViewModelClass(): Class<IcdSearchViewModel> = IcdSearchViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_add_diagnosis_note, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val title = view.findViewById<TextView>(R.id.lt_tv_title)
        // A note takes precedence, so editing always shows the edit title whatever the action is.
        when {
            note != null -> title.setText(R.string.clinical_note_edit_diagnosis_note)
            action == DiagnosisAction.UPDATE -> title.setText(R.string.clinical_add_more_note)
            action == DiagnosisAction.RESOLVE -> title.setText(R.string.clinical_note_resolve_diagnosis)
            action == DiagnosisAction.REOPEN -> title.setText(R.string.clinical_note_reopen_diagnosis)
        }
        view.findViewById<View>(R.id.lt_imv_back).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.fadn_tv_code).text = diagnosis.displayName
        // A null chronic flag leaves the checkbox as inflated.
        diagnosis.chronic?.let { view.findViewById<CheckBox>(R.id.fadn_cb_chronic).isChecked = it }
        val description = view.findViewById<EditText>(R.id.fadn_edt_description)
        val save = view.findViewById<TextView>(R.id.fadn_tv_save)
        description.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Text made only of whitespace disables Save, and an alpha of 0.7 marks it as
                // disabled.
                save.isEnabled = !s.isNullOrBlank()
                save.alpha = if (save.isEnabled) 1f else 0.7f
            }
        })
        // Set after the watcher is attached, so an existing note's text enables Save at once; a
        // new note starts with an empty field and Save as inflated.
        note?.let { description.setText(it.note) }
        save.setOnClickListener {
            // An existing note is edited in place: the editor's callback only redraws its section.
            val saved = note ?: Note()
            // Action, time, author id, name and text are written on both paths, so an edited note
            // takes the dialog's action and the current user as its author.
            saved.action = action
            // The creation time is the moment of saving, in epoch milliseconds.
            saved.createdAt = Calendar.getInstance().timeInMillis
            saved.setCreatedByEcpID(UserPreferences.INSTANCE.userId)
            // The stored global entry is cast to a nullable profile, so a missing entry leaves
            // createdBy null.
            saved.createdBy = (GlobalDataStore.INSTANCE.getGlobalData(7) as ProviderProfileResponse?)?.fullName
            saved.note = description.text.toString()
            // Edits return here without resetting validActions or applying the action to the
            // status.
            if (note != null) {
                onSaved?.invoke(saved)
                dismiss()
                return@setOnClickListener
            }
            // Only new notes get edit and delete as their allowed actions.
            saved.validActions = mutableListOf(DiagnosisAction.EDIT, DiagnosisAction.DELETE)
            // Runs before the callback, so the callback receives the note with its status already
            // updated.
            saved.applyActionToStatus(action)
            onSaved?.invoke(saved)
            dismiss()
        }
    }

    companion object {
        @JvmField
        val factory = Factory()
    }

    class Factory {
        /**
         * actionItem defaults to null, which opens the dialog for a new note.
         */
        fun newInstance(action: DiagnosisAction?, diagnosis: Diagnosis, actionItem: Note? = null, callback: ((Note) -> Unit)?) =
            DiagnosisNoteDialog().also {
                it.action = action
                it.diagnosis = diagnosis
                it.note = actionItem
                it.onSaved = callback
            }
    }
}

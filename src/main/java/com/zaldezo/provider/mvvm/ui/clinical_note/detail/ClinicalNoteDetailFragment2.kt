/*
 * Shows one note read-only. Before the fragment is shown, the caller either hands over a loaded
 * note with setDetail or gives only an id with setNoteId. onViewCreated then either renders at
 * once or asks the view model to load by id, storing the result before rendering. show fills the
 * header, merges the text sections into one block and rebuilds the vitals and media lists. When
 * the note carries a prescription id above zero, show also loads that prescription through a
 * second view model and adds its items.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.mindorks.placeholderview.PlaceHolderView
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.allergy.ClinicalNoteViewModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.clinicalDetail.ClinicalNoteDetailResponseV2
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaAction
import com.zaldezo.provider.mvvm.prescribing.PrescriptionDetailViewModel
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.clinical_note.BmiCalculator
import com.zaldezo.provider.mvvm.ui.clinical_note.add_media.MediaItemView
import com.zaldezo.provider.mvvm.ui.clinical_note.vital.VitalInfoItemView
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt

/**
 * A published (or other non-draft) new-format note, read only: its sections, vitals, media
 * (open only), prescription and status. Given only an id, the note is loaded first.
 */
open class ClinicalNoteDetailFragment2 : BaseViewModelFragment<ClinicalNoteViewModel>() {
    /**
     * Stays 0 if setNoteId was never called, and 0 is then what loadClinicalNote receives when no
     * detail was set either.
     */
    private var noteId: Long = 0
    /**
     * Once this is set, onViewCreated skips loading. The load callback also stores its result
     * here, so a view recreated on the same instance renders from memory.
     */
    private var detail: ClinicalNoteDetailResponseV2? = null

    fun setNoteId(id: Long) { noteId = id }

    fun setDetail(detail: ClinicalNoteDetailResponseV2) { this.detail = detail }

    override fun getViewModelClass(): Class<ClinicalNoteViewModel> = ClinicalNoteViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_clinical_note_detail_v2, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.lt_imv_back).setOnClickListener { popFragment() }
        val loaded = detail
        // A null result from the load leaves the screen unfilled. Only a non-null note is stored
        // and shown.
        if (loaded != null) show(loaded) else viewModel.loadClinicalNote(noteId) { it?.let { note -> detail = note; show(note) } }
    }

    private fun show(note: ClinicalNoteDetailResponseV2) {
        // Does nothing when the fragment has no view at the time this runs.
        val root = view ?: return
        UiExtensionsKt.loadCircleDoctorAvatar(root.findViewById<ImageView>(R.id.fcnd2_iv_avatar), note.ecp?.avatar?.fileURL, 0, 0, 6, null)
        root.findViewById<TextView>(R.id.fcnd2_tv_doctor).text = note.ecp?.fullName
        BmiCalculator.INSTANCE.bindStatusText(root.findViewById(R.id.fcnd2_tv_status), note.status ?: "", true)
        val data = note.data
        // Each pair is a heading resource and its text. List sections put one item per line, and a
        // null item text becomes an empty string, so allergies "A" and null give "A\n".
        val sections = listOf(
            R.string.clinical_note_allergy to data?.allergies?.joinToString("\n") { it.text ?: "" },
            R.string.clinical_note_chief_complaint to data?.chiefComplaints?.joinToString("\n") { it.text ?: "" },
            R.string.clinical_note_history_illness to data?.historyIllness,
            R.string.clinical_note_physical_exam to data?.physicalExam,
            R.string.clinical_note_diagnosis to data?.diagnosisList?.joinToString("\n") { it.displayName ?: "" },
            R.string.clinical_note_investigation to data?.investigations?.joinToString("\n") { it.title ?: "" },
            R.string.clinical_note_additional_note to data?.additionalNote
        )
        // Drops sections whose text is null, empty or only whitespace. Each remaining section
        // becomes its heading, a newline and its text, with a blank line between sections. A note
        // with only a diagnosis therefore shows just that heading and its lines.
        root.findViewById<TextView>(R.id.fcnd2_tv_sections).text = sections.filter { !it.second.isNullOrBlank() }
            .joinToString("\n\n") { getString(it.first) + "\n" + it.second }
        val vitals = root.findViewById<PlaceHolderView>(R.id.fcnd2_phv_vitals)
        // Clearing first keeps a repeated call to show from doubling the rows.
        vitals.removeAllViews()
        data?.vitals?.forEach { vitals.addView(VitalInfoItemView(it)) }
        val medias = root.findViewById<PlaceHolderView>(R.id.fcnd2_phv_media)
        medias.removeAllViews()
        // Taps on a media row arrive at onMediaClick with the item and the action.
        data?.clinicalMedias?.forEach { medias.addView(MediaItemView(it, ::onMediaClick, false, null)) }
        // A null, zero or negative prescription id loads nothing. ViewModelProvider(this) scopes
        // the prescription view model to this fragment.
        data?.prescriptionID?.takeIf { it > 0 }?.let { id ->
            ViewModelProvider(this).get(PrescriptionDetailViewModel::class.java).loadPrescription(id) {
                // The view is read again when the load returns, instead of reusing root, and the
                // items are skipped if there is no view by then.
                view?.let { v ->
                    BmiCalculator.INSTANCE.addPrescriptionItems(v.findViewById(R.id.fcnd2_phv_prescription),
                        v.findViewById(R.id.fcnd2_phv_prescription), it, ::onMediaClick)
                }
            }
        }
    }

    private fun onMediaClick(item: Any?, action: MediaAction) {
        // An action other than OPEN, or a null item, does nothing.
        if (action == MediaAction.OPEN && item != null) BmiCalculator.INSTANCE.openMedia(item, requireContext())
    }
}

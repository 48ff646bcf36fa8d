/*
 * Shows the picture items in memory as removable rows and turns them into a prescription when Send
 * is tapped. setUp, normally through newInstance, has to run before the view is created, because
 * onViewCreated draws mediaList at once and send reads patientId and patientLegalName. The photo
 * view model uploads the list. A second view model, owned by this fragment, then takes the same
 * list and saves the note whose id is passed to onCreated.
 */
package com.zaldezo.provider.mvvm.ui.prescription2.medicationimage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.mindorks.placeholderview.PlaceHolderView
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.allergy.PhotoUploadViewModel
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaAction
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel
import com.zaldezo.provider.mvvm.prescribing.ClinicalNoteViewModel
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.clinical_note.add_media.MediaItemView

/**
 * Photo prescription: the pictures taken or picked for the patient. Send uploads them, then
 * creates the prescription from the uploaded pictures and hands its id to the callback.
 */
open class MedicationImageListFragment : BaseViewModelFragment<PhotoUploadViewModel>() {

    private var patientId = 0L
    private var patientLegalName = ""
    /**
     * Starts empty, so a fragment never given setUp shows no rows and leaves Send disabled.
     */
    private var mediaList: MutableList<MediaModel> = mutableListOf()
    /**
     * Receives the id from the save callback, which can be null; it stays null if setUp never
     * runs.
     */
    private var onCreated: ((Long?) -> Unit)? = null
    /**
     * Owned by this fragment rather than its activity and created on first use; onViewCreated
     * passes it to bindViewModel before any send can reach it.
     */
    private val noteViewModel by lazy { ViewModelProvider(this).get(ClinicalNoteViewModel::class.java) }

    override fun getViewModelClass() = PhotoUploadViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_medication_image_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewModel(noteViewModel)
        view.findViewById<View>(R.id.lt_imv_back).setOnClickListener { popFragment() }
        view.findViewById<TextView>(R.id.lt_tv_title).text = getString(R.string.pharmacy_prescription)
        view.findViewById<View>(R.id.fmil_btn_send).setOnClickListener { send() }
        render()
    }

    private fun render() {
        val list = requireView().findViewById<PlaceHolderView>(R.id.fmil_phv_images)
        // Every row is rebuilt from scratch, so render can run again after a deletion without
        // leaving duplicate rows.
        list.removeAllViews()
        mediaList.forEach { media ->
            list.addView(MediaItemView(media, { item: Any?, action: MediaAction? ->
                if (action == MediaAction.DELETE) {
                    // Removes the item from the same list that send uploads, then redraws, which
                    // also disables Send once the last picture is gone.
                    mediaList.remove(item)
                    render()
                }
            }, true, false))
        }
        // Send can only be tapped while at least one picture is left.
        requireView().findViewById<View>(R.id.fmil_btn_send).isEnabled = mediaList.isNotEmpty()
    }

    private fun send() {
        // A false or null upload result ends here: the screen stays open and onCreated is not
        // called.
        viewModel.uploadPhotoFiles(mediaList) { uploaded ->
            if (uploaded == true) {
                // The note model gets the list that was just uploaded, so the prescription is
                // built from exactly those items.
                noteViewModel.setMediaList(mediaList)
                noteViewModel.saveClinicalNote(patientId, patientLegalName) { prescriptionId ->
                    popFragment()
                    // popFragment is called first, so the callback runs only after this screen has
                    // been asked to close.
                    onCreated?.invoke(prescriptionId)
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(patientId: Long, patientLegalName: String, mediaList: MutableList<MediaModel>, onCreated: (Long?) -> Unit) =
            MedicationImageListFragment().also { it.setUp(patientId, patientLegalName, mediaList, onCreated) }
    }

    fun setUp(patientId: Long, patientLegalName: String, mediaList: MutableList<MediaModel>, onCreated: (Long?) -> Unit) {
        this.patientId = patientId
        this.patientLegalName = patientLegalName
        // Keeps the caller's list object itself, so deletions made here also change the caller's
        // list.
        this.mediaList = mediaList
        this.onCreated = onCreated
    }
}

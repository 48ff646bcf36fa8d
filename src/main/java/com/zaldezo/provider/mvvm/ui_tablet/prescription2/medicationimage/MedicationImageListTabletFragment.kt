package com.zaldezo.provider.mvvm.ui_tablet.prescription2.medicationimage

import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel
import com.zaldezo.provider.mvvm.ui.prescription2.medicationimage.MedicationImageListFragment

/** Photo prescription on a landscape tablet: the phone screen's flow in the tablet's navigator. */
class MedicationImageListTabletFragment : MedicationImageListFragment() {
    companion object {
        @JvmStatic
        fun newInstance(patientId: Long, patientLegalName: String, mediaList: MutableList<MediaModel>, onCreated: (Long?) -> Unit) =
            MedicationImageListTabletFragment().also { it.setUp(patientId, patientLegalName, mediaList, onCreated) }
    }
}

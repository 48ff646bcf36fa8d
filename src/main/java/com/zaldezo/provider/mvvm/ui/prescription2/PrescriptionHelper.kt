/*
 * Builds display text for prescribed medications and sends a provider's chosen prescribing method
 * to the matching screen. formatFrequency turns a daily dose count into a localized phrase, and
 * describeMedication joins route, quantity, unit, that phrase, the instruction, the timing
 * description and the duration into one line. openMethodPicker shows a picker, and the chosen
 * method flows into showPrescribingMethod, which either starts the prescription activity or pushes
 * a media picker and then an image list screen. The optional callback is passed down unchanged and
 * is invoked only from the image list screens.
 */
package com.zaldezo.provider.mvvm.ui.prescription2

import android.annotation.SuppressLint
import com.zaldezo.provider.R
import com.zaldezo.provider.fragment.home.videocall.VideoCallPopup
import com.zaldezo.provider.mvvm.base.BaseFragment
import com.zaldezo.provider.mvvm.base.HomeActivity2
import com.zaldezo.provider.mvvm.model.clinicalNoteV2.media.MediaModel
import com.zaldezo.provider.mvvm.model.prescription2.Medication
import com.zaldezo.provider.mvvm.model.prescription2.MedicationFrequency2
import com.zaldezo.provider.mvvm.model.prescription2.PrescribingMethod
import com.zaldezo.provider.mvvm.ui.DialogFactory
import com.zaldezo.provider.mvvm.ui.Navigator
import com.zaldezo.provider.mvvm.ui.clinical_note.add_media.AddMediaFragment
import com.zaldezo.provider.mvvm.ui.prescription2.medicationimage.MedicationImageListFragment
import com.zaldezo.provider.mvvm.ui_tablet.prescription2.PrescribingMethodDialog
import com.zaldezo.provider.mvvm.ui_tablet.prescription2.medicationimage.MedicationImageListTabletFragment
import com.zaldezo.provider.mvvm.utils.DeviceUtils
import com.zaldezo.provider.mvvm.utils.ResourceHelper
import java.util.Locale

object PrescriptionHelper {

    @SuppressLint("DefaultLocale")
    fun formatFrequency(frequency: MedicationFrequency2?): String {
        // The run block always returns, so the elvis branch is reached only when frequency is
        // null, giving an empty string.
        frequency?.run {
            // A missing dose count becomes 0. Any count of 1 or less, 0 included, takes the
            // singular resource: doses 3 gives the plural phrase with "3", while null gives the
            // singular phrase with "0".
            val medDose = doses ?: 0
            return if (medDose > 1) ResourceHelper.getFormattedString(
                R.string.frequency_times_per_day,
                medDose.toString()
            )
            else ResourceHelper.getFormattedString(
                R.string.frequency_time_per_day,
                medDose.toString()
            )

        } ?: return ""
    }

    fun describeMedication(medication: Medication): String {

        var desc: String = ""
        // An empty or null `at` list selects the repeating description, and any other list selects
        // the specific-times one. A null result, or a null whenDoesItWork, leaves desc as "".
        medication.whenDoesItWork?.run {
            desc =
                (if (at == null || at.isEmpty()) getEveryDescription() else getAtDescription())
                    ?: ""
        }
        val duration = medication.duration

        var durationStr: String = ""
        if (duration != null) {
            val numberOfDays = duration
            // Only durations above 1 use the plural days resource, so 1, 0 or negative values use
            // the singular one. The label and count are joined by two spaces, and the count phrase
            // is lowercased with the device locale.
            durationStr = if (numberOfDays > 1) {
                ResourceHelper.getFormattedString(R.string.prescription_for_duaration) +
                        "  " + ResourceHelper.getFormattedString(
                    R.string.frequency_number_days,
                    numberOfDays.toString()
                ).lowercase(Locale.getDefault())
            } else {
                ResourceHelper.getFormattedString(R.string.prescription_for_duaration) +
                        "  " + ResourceHelper.getFormattedString(
                    R.string.frequency_number_day,
                    numberOfDays.toString()
                ).lowercase(Locale.getDefault())
            }
        }
        var instruct = ""
        // The instruction is used only when it is present and non-empty, and it is lowercased
        // before it is inserted.
        if (medication.instruction?.instruction !=null && medication.instruction?.instruction!!.isNotEmpty()) {
            instruct = medication.instruction?.instruction!!.lowercase(Locale.getDefault())
        }
        // The frequency follows the first comma, and the instruction is followed directly by the
        // timing description with no separator. The duration comes after " , ", so an empty
        // duration leaves the line ending in ", ".
        return "${medication.howDoesItWork?.name} ${medication.quantity} ${medication.unit?.unitName}, ${
            formatFrequency(medication.whenDoesItWork)
        } $instruct$desc , $durationStr"

    }

    fun openMethodPicker(baseFragmentActivity: HomeActivity2, patientId: Long, legalName: String, onMethodSelected: ((Long?) -> Unit?)? =null) {
        val currentFragment = baseFragmentActivity.navigator.currentFragment
        // The picker opens only when a current fragment exists and isNotTopFragment is false or
        // null. Otherwise the call does nothing.
        if ((currentFragment?.isNotTopFragment != true) && currentFragment != null) {
            // Landscape tablets get a dialog and other devices a bottom sheet. Both are shown on
            // the current fragment's child fragment manager, and both route the selection through
            // showPrescribingMethod.
            if (DeviceUtils.isLandscapeTablet(baseFragmentActivity)) PrescribingMethodDialog.factory.newInstance { methodSelected: PrescribingMethod ->
                showPrescribingMethod(currentFragment,methodSelected, patientId, legalName, onMethodSelected)
            }.show(currentFragment.childFragmentManager)
            else PrescribingMethodSheet.newInstance { methodSelected: PrescribingMethod ->
                showPrescribingMethod(currentFragment,methodSelected, patientId, legalName, onMethodSelected)
            }.show(currentFragment.childFragmentManager)
        }
    }

    private fun showPrescribingMethod(
        fragment: BaseFragment,
        method: PrescribingMethod,
        patientId: Long,
        legalName: String,
        onSelected: ((Long?) -> Unit?)?
    ) {
        // FORM and TEMPLATE differ only in the method passed. Both start the activity with
        // PrescriptionActivity2.requestCode, so the result is delivered back to the fragment.
        when (method) {
            PrescribingMethod.FORM -> Navigator.instance.startPrescriptionActivity(
                fragment,
                PrescribingMethod.FORM,
                patientId,
                legalName,
                PrescriptionActivity2.requestCode
            )
            PrescribingMethod.TEMPLATE -> Navigator.instance.startPrescriptionActivity(
                fragment,
                PrescribingMethod.TEMPLATE,
                patientId,
                legalName,
                PrescriptionActivity2.requestCode
            )
            PrescribingMethod.PHOTO -> {
                val popup = VideoCallPopup.getInstance()
                // A visible video call popup blocks the photo path with an alert. A null popup
                // means no call is in progress.
                if (popup != null && popup.popupShown) {
                    DialogFactory.buildCommonAlert(
                        fragment.requireContext(),
                        fragment.getString(R.string.common_please_note),
                        fragment.getString(R.string.error_take_photo_bussy),
                        fragment.getString(R.string.alert_ok_button)
                    ).show()
                } else {
                    fragment.pushFragmentWithDefaults(
                        // Built as AddMediaFragment's Companion.newInstance does; Kotlin reads
                        // `Companion` on this Java class as the nested class, not the field.
                        AddMediaFragment().also { it.setOnMediaSelected { mediaList: List<MediaModel> ->
                            val activity = fragment.requireActivity()
                            // The device layout is checked when media is selected, not when the
                            // picker opened, so rotating in between changes which list screen is
                            // pushed. The selected media list is copied into a new mutable list.
                            if(DeviceUtils.isLandscapeTablet(activity)){
                                // The tablet list screen reports its prescription id through
                                // onSelected. If onSelected is null, the id is dropped.
                                fragment.pushFragmentWithDefaults(
                                    MedicationImageListTabletFragment.newInstance(patientId, legalName,
                                        mediaList.toMutableList())  { prescriptionId: Long? ->
                                        onSelected?.invoke(prescriptionId)
                                    })
                            } else {
                                // The phone list screen forwards the id the same way as the tablet
                                // branch.
                                fragment.pushFragmentWithDefaults(
                                    MedicationImageListFragment.newInstance(patientId, legalName,
                                        mediaList.toMutableList())  { prescriptionId: Long? ->
                                        onSelected?.invoke(prescriptionId)
                                    })
                            }
                        }; AddMediaFragment.setImagesOnly(it, true) } as BaseFragment
                    )
                }
            }
        }
    }

}

/*
 * Holds a prescription medication record for JSON mapping, with the form read from the
 * "medicationForm" key and dose timing kept in a nested Frequency. Frequency stores its "at"
 * choices as one string of positions, and getSelectedAt turns that string back into option objects
 * by splitting it on the shared list separator and marking matching options.
 */
package com.zaldezo.provider.mvvm.model.pharmacy

import com.google.gson.annotations.SerializedName
import com.zaldezo.provider.mvvm.common.ListSeparators
import com.zaldezo.provider.mvvm.model.prescription2.MedicationAt
import com.zaldezo.provider.mvvm.ui.prescription2.WhenDoesItWorkFragment

data class PrescriptionMedication(
    var medicationName: String? = null,
    var dosage: Float = 0F,
    var note: String? = null,
    var eUserPrescriptionID: Int = 0,
    var eUserPrescriptionMedicationID: Int = 0,
    var epMedicationID: Long = 0L,
    var strengthUnitID: Int = 0, //Medications Unit
    var interval: Int = 0,
    var actingUserID: Int = 0,
    var instruction: String? = null,
    var instructionID: Long = 0L,
    @SerializedName("medicationForm") var form: MedicationForm? = null,
    var frequency: Frequency? = null,
    var direction: String? = null,
) {

    data class Frequency(
        var unit: String? = null,
        var doses: Int = 0, //Cycles
        var route: Int = 0,
        var at: String? = null, //At when does it work,
        var every: Int? = null, //Time
        var howItWorkID: Long = 0, //Expected effects (How it works)
        var how: String? = null,
        var unitID: Long = 0, //Doses Unit
        var totalMedication: Float = 0F,
    ) {
        // "at" holds 1-based option positions; marks them selected and returns the selected options
        fun getSelectedAt(): List<MedicationAt> {
            // A null "at" throws here, while an empty string gives an empty list.
            if (at!!.isEmpty()) return arrayListOf()
            val atOptions = WhenDoesItWorkFragment.atOptions()
            at!!.split(ListSeparators.separator).forEach {
                // Positions are 1-based, so entry 2 selects atOptions[1]; entries that are not
                // integers after trimming are skipped.
                it.trim().toIntOrNull()?.let { position -> atOptions[position.minus(1)].isSelected = true }
            }
            return atOptions.filter { it.isSelected }.toMutableList()
        }
    }
}

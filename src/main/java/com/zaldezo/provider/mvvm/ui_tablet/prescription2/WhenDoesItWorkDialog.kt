/*
 * Lists the options that WhenDoesItWorkFragment.optionsOf builds from the starting frequency, with
 * the every field filled from that frequency. Tapping an option toggles its selection, clears the
 * field and refreshes the list. Done passes the options and the field's text to
 * WhenDoesItWorkFragment.frequencyOf and hands the result to the callback.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.mindorks.placeholderview.PlaceHolderView
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.prescription2.MedicationFrequency2
import com.zaldezo.provider.mvvm.ui.prescription2.WhenDoesItWorkFragment

/** Tablet dialog for when a medication is taken; same choices as the phone WhenDoesItWorkFragment. */
class WhenDoesItWorkDialog : DialogFragment() {

    companion object {
        @JvmField
        val factory = Factory()
    }

    /**
     * Null opens the dialog with the field empty and the options optionsOf gives for null.
     */
    private var frequency: MedicationFrequency2? = null
    private var onSelected: ((MedicationFrequency2) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.tablet_dialog_when_does_it_work, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val options = WhenDoesItWorkFragment.optionsOf(frequency)
        val every = view.findViewById<EditText>(R.id.twdiw_every_edt)
        frequency?.every?.let { every.setText(it.toString()) }
        val list = view.findViewById<PlaceHolderView>(R.id.twdiw_select_phv)
        options.forEach { option ->
            list.addView(TabletWhenDoesItWorkItemView(option) {
                // This handler flips only the tapped option and leaves the others as they are.
                it.isSelected = !it.isSelected
                // Picking an option wipes any interval that was typed.
                every.text = null
                // Redraws the rows so the toggled state shows.
                list.refresh()
            })
        }
        view.findViewById<View>(R.id.twdiw_done_btn).setOnClickListener {
            // Done always builds and reports a result, and the callback runs before the dialog is
            // dismissed.
            onSelected?.invoke(WhenDoesItWorkFragment.frequencyOf(options, every.text.toString()))
            dismiss()
        }
    }

    class Factory {
        fun newInstance(frequency: MedicationFrequency2?, onSelected: (MedicationFrequency2) -> Unit) =
            WhenDoesItWorkDialog().also {
                it.frequency = frequency
                it.onSelected = onSelected
            }
    }
}

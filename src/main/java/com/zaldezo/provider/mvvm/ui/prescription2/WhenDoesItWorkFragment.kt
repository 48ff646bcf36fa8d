/*
 * newInstance takes the current frequency and a callback. onViewCreated builds the four
 * time-of-day options, marks the ones the frequency had selected, fills the hours field from its
 * every value and adds one row per option. Tapping a row toggles it and clears the hours field.
 * Done turns the options and the hours text into a new frequency, passes it on and closes; close
 * leaves without calling back.
 */
package com.zaldezo.provider.mvvm.ui.prescription2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.mindorks.placeholderview.PlaceHolderView
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.prescription2.MedicationAt
import com.zaldezo.provider.mvvm.model.prescription2.MedicationFrequency2
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.utils.ResourceHelper
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel

/**
 * Phone picker for when a medication is taken: times of day (morning, noon, evening, night) or a
 * repeat every so many hours.
 */
class WhenDoesItWorkFragment : BaseViewModelFragment<BaseViewModel>() {

    /**
     * Read only to seed the options and the hours field; the picker never changes it.
     */
    private var frequency: MedicationFrequency2? = null
    private var onSelected: ((MedicationFrequency2) -> Unit)? = null

    override fun getViewModelClass() = BaseViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_when_does_it_work, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val options = optionsOf(frequency)
        val every = view.findViewById<EditText>(R.id.fwdiw_every_edt)
        // An absent every leaves the field empty.
        frequency?.every?.let { every.setText(it.toString()) }
        val list = view.findViewById<PlaceHolderView>(R.id.fwdiw_select_phv)
        options.forEach { option ->
            list.addView(WhenDoesItWorkItemView(option, options.size) {
                // Flips the row's own option object, so options holds the selection that the done
                // button reads.
                it.isSelected = !it.isSelected
                // Clearing the hours means a tapped time of day is not overridden by an interval
                // typed earlier.
                every.text = null
                // Redraws the rows so the new selection shows.
                list.refresh()
            })
        }
        view.findViewById<View>(R.id.fwdiw_close_iv).setOnClickListener { popFragment() }
        view.findViewById<View>(R.id.fwdiw_done_btn).setOnClickListener {
            // Typed hours take priority over selected times, as decided in frequencyOf.
            onSelected?.invoke(frequencyOf(options, every.text.toString()))
            popFragment()
        }
    }

    companion object {
        /** The four times of day, none selected; an option's value is its `at` code (1-4). */
        @JvmStatic
        fun atOptions(): MutableList<MedicationAt> = mutableListOf(
            MedicationAt(ResourceHelper.getString(R.string.prescription_at_morning), MedicationAt.getMorning(), false),
            MedicationAt(ResourceHelper.getString(R.string.prescription_at_noon), MedicationAt.getNoon(), false),
            MedicationAt(ResourceHelper.getString(R.string.prescription_at_evening), MedicationAt.getEvening(), false),
            MedicationAt(ResourceHelper.getString(R.string.prescription_at_night), MedicationAt.getNight(), false)
        )

        /** The options, with those the frequency holds as selected marked again. */
        fun optionsOf(frequency: MedicationFrequency2?): MutableList<MedicationAt> = atOptions().onEach { option ->
            option.isSelected = frequency?.at?.any { it.value == option.value && it.isSelected } == true
        }

        /** Hours typed (above 0) give a repeat every so many hours; otherwise the times of day count. */
        fun frequencyOf(options: List<MedicationAt>, everyText: String): MedicationFrequency2 {
            // " 6 " gives 6. Text such as "abc" or "" gives null, which falls back to the times of
            // day, and so does "0".
            val every = everyText.trim().toIntOrNull()
            // The times branch passes all four options, selected or not; their isSelected flags
            // say which apply.
            return if (every != null && every > 0) MedicationFrequency2(every = every) else MedicationFrequency2(at = options)
        }

        fun newInstance(frequency: MedicationFrequency2?, onSelected: (MedicationFrequency2) -> Unit) =
            WhenDoesItWorkFragment().also {
                it.frequency = frequency
                it.onSelected = onSelected
            }
    }
}

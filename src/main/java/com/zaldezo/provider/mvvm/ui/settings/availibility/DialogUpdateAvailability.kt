/*
 * Shows a full-screen dialog where the user picks the start and end of one availability time
 * section from two spinners, then passes the result to a callback. The start spinner shows the
 * supplied slot list. Each valid start pick rebuilds the end spinner with 30-minute steps from the
 * start. Those steps run up to the next active section or the end of the day, never shorter than
 * the minimum. On Done, both picks are checked against the placeholder first entry. In the indexed
 * repeat mode the given section is then edited in place; otherwise a new section is built.
 */
package com.zaldezo.provider.mvvm.ui.settings.availibility

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import com.zaldezo.base.widget.StyleTextView
import com.zaldezo.base.widget.dialog.DialogUtils
import com.zaldezo.provider.R
import com.zaldezo.provider.activity2.BaseOldActivity
import com.zaldezo.provider.entity.model.OfficeInfo
import com.zaldezo.provider.mvvm.ui.MarketingDialogFragment
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode2
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode2.IndexedViewRepeatMode
import com.zaldezo.provider.mvvm.ui.settings.availibility.view.TimeSection
import com.zaldezo.provider.widget.NDSpinner
import com.zaldezo.provider.widget.adapter.availability.AvailabilityTimeAdapter
import kotlin.math.max

class DialogUpdateAvailability : MarketingDialogFragment(), DialogInterface.OnDismissListener,
        View.OnClickListener {
    /**
     * Kept after the first inflation so later calls to onCreateView return the same view instead
     * of inflating again.
     */
    private var rootView: View? = null

    private lateinit var startTimeList: ArrayList<TimeSlot>

    /**
     * Holds the end list last searched by applyEndSelection; the end adapter keeps its own list
     * built from the same start pick.
     */
    private lateinit var endTimeList: ArrayList<TimeSlot>

    private lateinit var practiceList: ArrayList<OfficeInfo>

    private lateinit var activeSectionList: List<TimeSection>

    private var endTimeAdapter: AvailabilityTimeAdapter? = null

    private lateinit var type: RepeatMode2

    private var resultCallback: ((TimeSection?) -> Unit)? = null

    /**
     * Set only in indexed repeat mode, from the mode's view; it is the section that gets edited
     * and returned.
     */
    private var selectedSection: TimeSection? = null

    /**
     * The end spinner needs no reaction to a pick, because its selected item is only read when
     * Done is pressed.
     */
    private class EmptyItemSelectedListener : AdapterView.OnItemSelectedListener {

        override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
        }

        override fun onNothingSelected(parent: AdapterView<*>) {
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // The view is inflated only once, so a second call reuses the first view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.dialog_create_section, container, false)
        }
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                window.requestFeature(Window.FEATURE_NO_TITLE)
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window.setBackgroundDrawableResource(android.R.color.transparent)
            }
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    /**
     * The window is sized here rather than in onCreateView, so the full-screen layout is applied
     * to the dialog's window after it exists.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun setupViews() {

        val tvCancel = view?.findViewById<StyleTextView>(R.id.tvCancel)
         tvCancel?.setOnClickListener(this)

        val tvDone = view?.findViewById<StyleTextView>(R.id.tvDone)
         tvDone?.setOnClickListener(this)
        setupSpinners()
    }

    /**
     * In edit mode, sets the edit title and selects the first start slot whose time matches the
     * section's start, skipping placeholder slots; otherwise only the add title is set. The
     * selection fires the start listener, which then fills the end spinner.
     */
    private fun restoreStartSelection() {

        var spinnerSelection = 0

        if (type is IndexedViewRepeatMode) {
            view?.findViewById<StyleTextView>(R.id.tvTitle)?.text =
                    getString(R.string.availability_edit_home_visit_work_time)

            for (slot in startTimeList) {
                if (selectedSection?.startTime == slot.startTime && !slot.selected) {
                    spinnerSelection = startTimeList.indexOf(slot)
                    break
                }
            }

            val spStartTime = view?.findViewById<NDSpinner>(R.id.spStartTime)
            spStartTime?.setSelection(spinnerSelection)
        } else {
            view?.findViewById<StyleTextView>(R.id.tvTitle)?.text =
                    getString(R.string.availability_add_home_visit_work_hours)
        }
    }

    /**
     * Does nothing outside edit mode. Its index matches the end adapter because both lists are
     * built from the same current start pick.
     */
    private fun applyEndSelection() {

        var spinnerSelection = 0

        if (type is IndexedViewRepeatMode) {

            endTimeList = buildEndTimeList()

            for (slot in endTimeList) {
                if (selectedSection?.endTime == slot.startTime && !slot.selected) {
                    spinnerSelection = endTimeList.indexOf(slot)
                    Log.d(TAG, spinnerSelection.toString())
                    break
                }
            }

            val spEnd = view?.findViewById<NDSpinner>(R.id.spEnd)
            // Passing true requests an animated change to the matching end time; with no match,
            // index 0, the placeholder, stays selected.
            spEnd?.setSelection(spinnerSelection, true)
        }
    }

    /**
     * Order matters: the start adapter and listener must be in place before restoreStartSelection,
     * so that the restored pick rebuilds the end list.
     */
    private fun setupSpinners() {
        val startAdapter = AvailabilityTimeAdapter(activity, startTimeList, true)
        requireView().findViewById<NDSpinner>(R.id.spStartTime)!!.adapter = startAdapter
        requireView().findViewById<NDSpinner>(R.id.spStartTime)!!.onItemSelectedListener =
                object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                            parent: AdapterView<*>?,
                            view: View?,
                            position: Int,
                            id: Long
                    ) {
                        val timeSlot = parent?.getItemAtPosition(position)

                        // blocked start times cannot be chosen
                        if ((timeSlot as TimeSlot).blocked) {
                            (activity as BaseOldActivity).showAlert(
                                    getString(R.string.availability_cannot_choose_time),
                                    object : DialogUtils.ButtonCallback {
                                        // Resets the start spinner to its first entry and reopens
                                        // it so the user can choose again.
                                        override fun onButtonClick(dialog: DialogInterface, which: Int) {
                                            requireView().findViewById<NDSpinner>(
                                                    R.id.spStartTime)!!.setSelection(0)
                                            requireView().findViewById<NDSpinner>(
                                                    R.id.spStartTime)!!.performClick()
                                        }
                                    })
                        } else {
                            // Each valid start pick replaces the end adapter, so end choices
                            // always begin after the current start.
                            rebuildEndAdapter()
                            applyEndSelection()
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>) {}
                }

        // Fills the end spinner once at setup; with no valid start picked yet, it holds only the
        // placeholder.
        rebuildEndAdapter()

        val spEnd = view?.findViewById<NDSpinner>(R.id.spEnd)
        spEnd?.onItemSelectedListener = EmptyItemSelectedListener()
        restoreStartSelection()
    }

    /**
     * A new adapter is created on each call rather than updating the old one's data.
     */
    private fun rebuildEndAdapter() {
        endTimeAdapter = AvailabilityTimeAdapter(activity,
                buildEndTimeList(), false)

        val spEnd = view?.findViewById<NDSpinner>(R.id.spEnd)
        spEnd?.adapter = endTimeAdapter

        endTimeAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns the start of the first active section, in list order, that begins after the given
     * time; with none, returns 86400, the end of the day in seconds.
     */
    private fun findNextSectionStart(startTime: Long) = when (activeSectionList) {
        null -> 86400L
        else -> activeSectionList.filter {
            it.startTime > startTime
        }.map {
            it.startTime
        }.firstOrNull() ?: 86400L
    }

    /**
     * Builds end choices from the current start pick: a placeholder first, then ends from start +
     * 90 min to the next section start in 1800 s steps. Example: start 28800 with next section at
     * 36000 gives duration 7200, steps 3..4, ends 34200 and 36000. With a start of 79200 and no
     * later section, the ends are 84600 and 86400, and 86400 is shown as 86340.
     */
    private fun buildEndTimeList(): ArrayList<TimeSlot> {
        val timeSlots = arrayListOf<TimeSlot>()

        view?.findViewById<NDSpinner>(R.id.spStartTime)?.selectedItem?.let {
            // A missing pick, a non-slot item or the placeholder start leaves only the placeholder
            // in the list.
            if (it !is TimeSlot || it.selected) {
                return@let
            }

            val startTime = it.startTime
            // The duration is raised to MIN_DURATION, so at least one end choice exists even when
            // the next section is closer.
            val duration = max(findNextSectionStart(startTime) - startTime, MIN_DURATION)
            val maxEndTime = duration / 1800L

            val minEndTime = MIN_DURATION / 1800L

            for (i in minEndTime..maxEndTime) {
                val timeSlot = TimeSlot()
                timeSlot.startTime = startTime + i * 1800L
                // midnight is shown as one minute before the end of the day
                if (timeSlot.startTime == 86400L) {
                    timeSlot.startTime = 86340L
                }
                timeSlots.add(timeSlot)
            }
        }

        // The placeholder is marked by the selected flag, which validateTimeSelection rejects and
        // the search loops skip.
        val selectTimeSlot = TimeSlot()
        selectTimeSlot.selected = true
        timeSlots.add(0, selectTimeSlot)

        return timeSlots
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tvCancel -> dismiss()
            R.id.tvDone -> {
                submitSelection()
            }
        }
    }

    private fun submitSelection() {
        // When validation fails it has already shown an alert, so nothing else happens and the
        // dialog stays open.
        if (!validateTimeSelection()) {

        } else {

            // Edit mode with at least one office updates the passed section in place; the label
            // and office id come from the last office in the list.
            if (type is IndexedViewRepeatMode && practiceList.isNotEmpty()) {
                view?.findViewById<NDSpinner>(R.id.spStartTime)?.selectedItem?.let { selectedItem ->
                    if (selectedItem is TimeSlot) {
                        selectedSection?.startTime = selectedItem.startTime

                        if (requireView().findViewById<NDSpinner>(R.id.spEnd)!!.selectedItem is TimeSlot) {
                            selectedSection?.endTime =
                                    (requireView().findViewById<NDSpinner>(R.id.spEnd)!!.selectedItem as TimeSlot).startTime
                        } else {
                            selectedSection?.endTime = selectedItem.startTime
                        }
                        selectedSection?.defaultLabel = practiceList.last().getOrgName()
                        selectedSection?.officeId = practiceList.last().getEcpOfficeID()
                        // The callback gets the same section object it was given, now changed.
                        resultCallback?.invoke(selectedSection)
                    }
                }
            } else {
                // Covers add mode and also edit mode with an empty office list; in both cases a
                // new section is returned instead of the edited one.
                resultCallback?.invoke(buildSelectedSection())
            }
            // Reached after every successful validation, even when the edit branch found no slot
            // and skipped the callback.
            dismiss()
        }
    }

    /**
     * The return inside let leaves the whole function, because let is inline. The start spinner is
     * checked first, so only one alert shows at a time.
     */
    private fun validateTimeSelection(): Boolean {
        view?.findViewById<NDSpinner>(R.id.spStartTime)?.selectedItem?.let {
            if (it is TimeSlot && it.selected) {
                (activity as BaseOldActivity).showAlert(
                        getString(R.string.availability_choose_start_time),
                        object : DialogUtils.ButtonCallback {
                            override fun onButtonClick(dialog: DialogInterface, which: Int) {
                                // Reopens the start spinner so the user can pick a real time.
                                view?.findViewById<NDSpinner>(R.id.spStartTime)?.performClick()
                            }
                        })
                return false
            }
        }

        view?.findViewById<NDSpinner>(R.id.spEnd)?.selectedItem?.let {

            if (it is TimeSlot && it.selected) {
                (activity as BaseOldActivity).showAlert(
                        getString(R.string.availability_choose_end_time), object : DialogUtils.ButtonCallback {
                    override fun onButtonClick(dialog: DialogInterface, which: Int) {
                        view?.findViewById<NDSpinner>(R.id.spEnd)?.performClick()
                    }
                })
                return false
            }
        }

        return true
    }

    /**
     * Returns null when there is no start spinner or no selected item. When the end item is not a
     * slot, the end is set equal to the start.
     */
    private fun buildSelectedSection(): TimeSection? {
        view?.findViewById<NDSpinner>(R.id.spStartTime)?.selectedItem?.let {
            if (it is TimeSlot) {

                val endTime = it.startTime
                val section = TimeSection()
                section.startTime = it.startTime


                if (requireView().findViewById<NDSpinner>(R.id.spEnd)!!.selectedItem is TimeSlot) {
                    section.endTime =
                            (requireView().findViewById<NDSpinner>(R.id.spEnd)!!.selectedItem as TimeSlot).startTime
                } else {
                    section.endTime = section.startTime
                }

                return section
            }
        }

        return null
    }

    companion object {

        private val TAG: String = DialogUpdateAvailability::class.java.simpleName

        // shortest section in seconds
        private val MIN_DURATION = 5400L

        /**
         * The dialog must be created here: the lateinit lists and the mode are read in
         * setupSpinners and would throw if unset.
         */
        fun newInstance(
                startTimeList: ArrayList<TimeSlot>,
                activeSectionList: List<TimeSection>,
                listOffice: ArrayList<OfficeInfo>,
                type: RepeatMode2,
                callback: ((TimeSection?) -> Unit)?
        ) =
                DialogUpdateAvailability().apply {
                    this.startTimeList = startTimeList
                    this.activeSectionList = activeSectionList
                    this.practiceList = listOffice

                    this.type = type
                    resultCallback = callback
                    if (type is IndexedViewRepeatMode) {
                        selectedSection = type.view
                    }
                }
    }
}

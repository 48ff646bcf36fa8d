/*
 * Moves one day at a time through the editing date held in the shared view model, fetches
 * calendars for that date and draws that day's work hours. Every fetch result arrives through
 * calendarList. There showDay picks the entry whose workDate matches the formatted editing date,
 * loads its hours into the view model and rebuilds the rows. Taps on rows and on the add button
 * become RepeatMode2 actions forced to ONLY_THIS_DAY: actions that carry a row view open the edit
 * screen, and the rest go to the view model.
 */
package com.zaldezo.provider.mvvm.ui.settings.availability_v2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.mindorks.placeholderview.PlaceHolderView
import com.zaldezo.base.util.DateUtils
import com.zaldezo.provider.R
import com.zaldezo.provider.entity.response.availability.ECPWorkHourCalendar
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse
import com.zaldezo.provider.mvvm.availability.WorkingHoursViewModel
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode2
import java.util.Calendar

/**
 * The availability screen of AvailabilityActivity: the work sessions of one day of the week being
 * edited, a row each, with edit and delete, and an add button. The view model is scoped to the
 * activity, so AvailabilityEditFragment works on the same day and hours.
 */
class AvailabilityFragment : BaseViewModelFragment<WorkingHoursViewModel>() {

    companion object {
        fun newInstance(providerProfile: ProviderProfileResponse): AvailabilityFragment {
            val fragment = AvailabilityFragment()
            fragment._providerProfile = providerProfile
            return fragment
        }
    }

    /**
     * Set only by newInstance; a fragment created any other way throws in onViewCreated when the
     * profile is first read.
     */
    private lateinit var _providerProfile: ProviderProfileResponse

    override fun createViewModel(): WorkingHoursViewModel {
        return ViewModelProvider(requireActivity())[getViewModelClass()]
    }

    override fun getViewModelClass(): Class<WorkingHoursViewModel> = WorkingHoursViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_availability_sessions, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setProfile(_providerProfile)

        view.findViewById<ImageView>(R.id.lt_imv_back)!!.setOnClickListener { requireActivity().finish() }
        view.findViewById<TextView>(R.id.lt_tv_title)!!.setText(R.string.fragment_profile_section_availability)
        view.findViewById<ImageView>(R.id.fas_imv_previous)!!.setOnClickListener { moveDay(-1) }
        view.findViewById<ImageView>(R.id.fas_imv_next)!!.setOnClickListener { moveDay(1) }
        view.findViewById<ImageView>(R.id.fas_imv_add)!!.setOnClickListener {
            // A fresh action with no row view, and this same instance is what the edit screen
            // receives.
            val action = RepeatMode2.ViewRepeatMode(null, RepeatMode.ONLY_THIS_DAY.name)
            viewModel.handleSectionAction(action) {
                // Runs only if handleSectionAction calls the block, and reads editingDate at that
                // moment.
                pushFragmentWithDefaults(AvailabilityEditFragment.newInstance(_providerProfile, viewModel.editingDate, action))
            }
        }
        // The result is drawn by the calendarList observer, not here.
        viewModel.fetchCalendars(viewModel.editingDate)
    }

    override fun observeViewModel() {
        super.observeViewModel()
        // A save in AvailabilityEditFragment refetches the week, which lands here.
        viewModel.calendarList.observe(viewLifecycleOwner) { showDay(it) }
    }

    private fun moveDay(days: Int) {
        // Calendar.add carries over month and year boundaries, so -1 from 1 March gives the last
        // day of February.
        val calendar = Calendar.getInstance()
        calendar.time = viewModel.editingDate
        calendar.add(Calendar.DAY_OF_MONTH, days)
        // The new date is stored before the fetch so that showDay, which runs on the result,
        // matches against it.
        viewModel.editingDate = calendar.time
        viewModel.fetchCalendars(viewModel.editingDate)
    }

    private fun showDay(calendars: List<ECPWorkHourCalendar>?) {
        // A result that arrives after the view is gone is ignored.
        val view = view ?: return
        // The day is found by comparing workDate strings with the editing date formatted in the
        // API date format, so both sides have to use that format.
        val workDate = DateUtils.FORMAT_DATE_API.format(viewModel.editingDate)
        val day = calendars?.firstOrNull { it.workDate == workDate }
        // A null list, or no matching day, loads an empty set of hours and leaves no rows.
        viewModel.loadWorkHours(day?.workHours ?: emptyList())

        view.findViewById<TextView>(R.id.fas_tv_date)!!.text =
            com.zaldezo.provider.mvvm.utils.DateUtils.INSTANCE.formatDate(viewModel.editingDate, "EEEE dd MMMM yyyy")
        val sessions = view.findViewById<PlaceHolderView>(R.id.fas_phv_sessions)!!
        sessions.removeAllViews()
        // Rows come from the hours loadWorkHours has just set, and each row gets its index as its
        // position.
        viewModel.workHours.forEachIndexed { index, section ->
            val row = WorkSessionItemView(section, section.type, viewModel.editingDate) { action -> onSessionAction(action); Unit }
            row.position = index
            sessions.addView(row)
        }
    }

    private fun onSessionAction(action: RepeatMode2) {
        // Every row action is forced to ONLY_THIS_DAY before it is routed, overwriting the mode it
        // arrived with.
        action.repeatMode = RepeatMode.ONLY_THIS_DAY.name
        // Indexed actions that carry a view go to the edit screen; any other kind goes through
        // handleSectionAction and then handleAction.
        when (action) {
            is RepeatMode2.IndexedViewRepeatMode ->
                pushFragmentWithDefaults(AvailabilityEditFragment.newInstance(_providerProfile, viewModel.editingDate, action))
            else -> viewModel.handleSectionAction(action) { viewModel.handleAction(action) }
        }
    }
}

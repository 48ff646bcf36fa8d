/*
 * Shows a month calendar of a provider's availability, lets the user pick a day and lists that
 * day's work sessions, from which sessions can be added, edited or deleted. Setters, or create,
 * fill in the starting day and profile before the view exists; onViewCreated then hands the
 * profile to AvailabilityViewModel, bounds the calendar and asks the view model to load work
 * hours. Two LiveData observers answer: one redraws the session list and repeat toggle, the other
 * redraws dots on days that have work. Add, edit and delete all pass through validateSelectedDate,
 * then showRepeatTypeSheet to choose a repeat scope, and end in viewModel.handleAction, adding and
 * editing by way of DialogUpdateAvailability.
 */
package com.zaldezo.provider.mvvm.ui.settings.availibility

import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zaldezo.base.util.DateUtils
import com.zaldezo.base.widget.StyleTextView
import com.zaldezo.base.widget.ToggleButtonJio
import com.zaldezo.provider.R
import com.zaldezo.provider.entity.model.ConfigurationSettings
import com.zaldezo.provider.entity.model.OfficeInfo
import com.zaldezo.provider.entity.model.WorkHour
import com.zaldezo.provider.entity.response.availability.ECPWorkHourCalendar
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse
import com.zaldezo.provider.mvvm.availability.AvailabilityViewModel
import com.zaldezo.provider.mvvm.model.ErrorResponse
import com.zaldezo.provider.mvvm.error.ResultCodes
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.calendar.JioMaterialCalendarView
import com.zaldezo.provider.mvvm.ui.calendar.TodayDecorator
import com.zaldezo.provider.mvvm.ui.calendar.WeekendDecorator
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode2
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt.getDateWithoutTime
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt.isContainIndex
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class CalendarAvailabilityFragment : BaseViewModelFragment<AvailabilityViewModel>() {

    /**
     * Day to select first; when null, onViewCreated falls back to viewModel.firstDate. It is read
     * only in onViewCreated, so it must be set before the view is created.
     */
    private var selectedDate: Calendar? = null

    fun setSelectedDate(selectedDate: Calendar?) {
        this.selectedDate = selectedDate
    }

    private var sessionIndex: Int = 0



fun setSessionIndex(index: Int){
    sessionIndex = index
}

    private var profile: ProviderProfileResponse? = null

    fun setProfile(profile: ProviderProfileResponse?) {
        this.profile = profile
    }

    private var ecpOfficeId: Long = 0

    fun setEcpOfficeId(id: Long) {
        this.ecpOfficeId = id
    }

    private var offices: ArrayList<OfficeInfo>? = null
    private var configSettings: ConfigurationSettings? = null

    private var onCloseAction: (() -> Unit)? = null

    fun setOnCloseAction(action: (() -> Unit)?) {
        onCloseAction = action
    }

    /**
     * Decorator currently drawn for days with work, kept so the next workHoursByDate update can
     * remove it before adding its replacement.
     */
    private var highlightState: DisabledDatesDecorator? = null

    fun setHighlightState(decorator: DisabledDatesDecorator?) {
        highlightState = decorator
    }
    fun getHighlightState() = highlightState
    /**
     * One listener is shared by every session row; rows are told apart by their Int tag, set in
     * renderWorkHours.
     */
    private val sessionClickListener = SessionClickListener()

    override fun getViewModelClass(): Class<AvailabilityViewModel> = AvailabilityViewModel::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            inflater.inflate(R.layout.fragment_calendar_availabilities, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Going back uses this class's popFragment, which also runs onCloseAction.
        val backButton = requireView().findViewById<ImageView>(R.id.fpp_btnBack)!!
        backButton.setOnClickListener { popFragment() }

        // Must come before filterOffices, which reads its offices from viewModel.providerProfile.
        viewModel.providerProfile = profile

        filterOffices()

        requireView().findViewById<RelativeLayout>(R.id.rlCurrentDateLayout)!!.visibility = View.GONE
        // Adding a session: once the date passes validation, the repeat-type sheet appears only
        // when the repeat toggle is on, then the update dialog opens with a ViewRepeatMode that
        // has no session (null view).
        requireView().findViewById<ImageView>(R.id.ivAddWorkSession)!!.setOnClickListener {

            viewModel.validateSelectedDate(context!!) {
                val toggleButtonJio = requireView().findViewById<ToggleButtonJio>(R.id.tbjRepeat)!!
                showRepeatTypeSheet(toggleButtonJio.state) {
                    performAction("", RepeatMode2.ViewRepeatMode(null, viewModel.editState.name))
                }

            }

        }
        val firstDate = viewModel.firstDate
        val lastDate = viewModel.lastDate
        // The calendar range, decorators and date listener are installed here, before any day is
        // selected on the calendar.
        setDateRange(firstDate, lastDate)
        viewModel.selectedDate = (selectedDate
                ?: viewModel.firstDate)

        val selectedCalendar = viewModel.selectedDate
        requireView().findViewById<JioMaterialCalendarView>(R.id.calendarView)!!.setSelectedDate(selectedCalendar.time)


            // The selected day is formatted by the view model before loading; the results come
            // back through the observers registered in observeViewModel.
            val date = viewModel.formatDate(selectedCalendar)
            viewModel.loadWorkHoursRange(date)



    }

    override fun popFragment() {
        super.popFragment()
        // Runs after super.popFragment, and only if a close action was set.
        onCloseAction?.invoke()
    }

    override fun setInternalChange(boolean: Boolean) {
        super.setInternalChange(boolean)
        if (boolean) {
            // A listener is installed only for true; false leaves any earlier listener in place.
            requireView().findViewById<ToggleButtonJio>(R.id.tbjRepeat)!!.setDrawableClickListener(object : ToggleButtonJio.OnToggleClickListener {
                override fun onDrawableClick(pButtonJio: ToggleButtonJio, position: ToggleButtonJio.OnToggleClickListener.Position) {

                    // The inverted state is computed now but applied only inside the validation
                    // callback, so the toggle and edit state change together or not at all.
                    val futureState = !pButtonJio.state
                    viewModel.validateSelectedDate(context!!) {

                        pButtonJio.setToggleState(futureState)
                        // Turning repeat on sends REPEAT, turning it off sends STOP_REPEAT, both
                        // wrapped in a DefaultRepeatMode action.
                        viewModel.editState = if (futureState) RepeatMode.REPEAT else RepeatMode.STOP_REPEAT
                        viewModel.handleAction(RepeatMode2.DefaultRepeatMode(viewModel.editState.name))

                    }

                }
            })
        }
    }

    fun setDateRange(fromDate: Calendar, toDate: Calendar) {

        // The calendar shows whole months: from the first day of the start month to the last day of the end month
        val firstDate = Calendar.getInstance()
        firstDate.time = fromDate.time
        firstDate.set(Calendar.DAY_OF_MONTH, 1)

        val lastDate = Calendar.getInstance()
        lastDate.time = toDate.time
        // Example: fromDate 15 March and toDate 10 May give a minimum of 1 March; for the maximum,
        // 10 May plus one month is 10 June, day 1 gives 1 June, minus one day gives 31 May.
        lastDate.add(Calendar.MONTH, 1)
        lastDate.set(Calendar.DAY_OF_MONTH, 1)
        lastDate.add(Calendar.DATE, -1)

        val mcView = requireView().findViewById<JioMaterialCalendarView>(R.id.calendarView)!!

        mcView.state().edit().setMinimumDate(firstDate).setMaximumDate(lastDate).commit()

        val todayDecorator = TodayDecorator(resources.getColor(R.color.purple))
        // Days inside the shown months but outside the exact fromDate to toDate span are greyed
        // and disabled, e.g. 1 to 14 March and 11 to 31 May in the example above.
        val outOfRangeDecorator = OutOfRangeDecorator(CalendarDay.from(fromDate), CalendarDay.from(toDate))

        mcView.addDecorators(*arrayOf<DayViewDecorator>(WeekendDecorator(), outOfRangeDecorator, todayDecorator))

        // Each tapped day reloads that day's work hours through selectDate.
        mcView.setOnDateChangedListener( object  : OnDateSelectedListener{
            override fun onDateSelected(widget: MaterialCalendarView, calendarDay: CalendarDay, selected: Boolean) {
                val localDate = calendarDay.date
                selectDate(localDate)
            }

        })

    }

    private fun selectDate(date: Date) {
        // The tapped date is passed through getDateWithoutTime; the result becomes the selected
        // date whose work hours are then loaded.
        val calendarDay = getDateWithoutTime(date)
        viewModel.selectedDate = calendarDay
        viewModel.loadWorkHoursOnDate(viewModel.selectedDate)
    }

    /**
     * Offices are split by officeID: 0 goes to home, every other value to office. Mode
     * "TELEMEDICINE" passes the home list; any other mode, including the empty string both callers
     * here pass, passes the office list.
     */
    protected fun performAction(mode: String, action: RepeatMode2) {
        val home = ArrayList<OfficeInfo>()
        val office = ArrayList<OfficeInfo>()

        viewModel.providerProfile?.offices?.forEach {
            if (it.officeID == 0L) {
                home.add(it)
            } else {
                office.add(it)
            }
        }
        // The session being edited is left out of the existing sessions
        val workHours = if (action is RepeatMode2.IndexedViewRepeatMode) {
            viewModel.workHours.filterNot {
                it.startTime == action.view?.startTime && it.endTime == action.view?.endTime
            }
        } else {
            viewModel.workHours
        }
        val allSessions = AvailabilitySlotBuilder.INSTANCE.buildSessionList(viewModel.workHours, action)
        val dialog = DialogUpdateAvailability.newInstance(allSessions, workHours, if (mode == "TELEMEDICINE") home else office, action) {
            // A non-null dialog result replaces the view on both view-carrying action types;
            // handleAction runs either way, keeping the action's earlier view when the result is
            // null.
            if (it != null) {
                if (action is RepeatMode2.IndexedViewRepeatMode) {
                    action.view = it
                }
                if (action is RepeatMode2.ViewRepeatMode) {
                    action.view = it
                }
            }

            viewModel.handleAction(action)
        }
        dialog.show(fragmentManager!!, "DialogUpdateAvailability")
    }

    /**
     * Caches the profile's office list and the configuration settings. When home visits are
     * enabled, every office whose type is TELEMEDICINE, in any letter case, is removed and the
     * shorter list is written back to the profile, so renderWorkHours and performAction no longer
     * see those offices.
     */
    private fun filterOffices() {
        offices = viewModel.providerProfile?.offices
        val settings = ConfigurationSettings.getInstance()
        configSettings = settings

        if (settings != null && settings.isHomeVisitEnabled) {
            offices?.let {
                // Loops over a copy because removing from the list being iterated would throw
                // ConcurrentModificationException.
                for (office in ArrayList(it)) {
                    if ("TELEMEDICINE".equals(office.officeType, true)) {
                        offices?.remove(office)
                    }
                }

            }
            viewModel.providerProfile?.offices = offices
        }

    }


    override fun showError(errorResponse: ErrorResponse) {
        // A response carrying the success code is still shown as an error, with its message
        // replaced by the editing_date_invalid text.
        if (errorResponse.code == ResultCodes.INSTANCE.successCode) {
            errorResponse.setMessage(resources.getString(R.string.editing_date_invalid))
        }
        super.showError(errorResponse)
    }

    /**
     * Greys and disables every day outside firstAvailDate to lastAvailDate; CalendarDay.isInRange
     * counts both ends as inside, so the first and last available days stay enabled.
     */
    inner class OutOfRangeDecorator(private val firstAvailDate: CalendarDay, private val lastAvailDate: CalendarDay) : DayViewDecorator {

        override fun shouldDecorate(day: CalendarDay): Boolean {
            return !day.isInRange(firstAvailDate, lastAvailDate)
        }

        override fun decorate(facade: DayViewFacade) {
            facade.setDaysDisabled(true)
            facade.addSpan(ForegroundColorSpan(resources.getColor(R.color.gray)))
        }

    }

    override fun observeViewModel() {
        super.observeViewModel()
        // When a new list arrives, the selected day's session, if any, sets the edit state and
        // toggle: repeatWeekly true gives REPEAT, false gives UNCHANGED. The list is then drawn
        // and passed back to the view model.
        viewModel.workHoursLiveData.observe(this, object : Observer<List<WorkHour>> {
            override fun onChanged(workHours: List<WorkHour>?) {
                if (workHours != null) {
                    viewModel.selectedDateWorkHour?.let {
                        val repeatWeekly = it.repeatWeekly
                        // An exception from the edit-state setter is only printed; the toggle
                        // below is still updated.
                        try {
                            viewModel.editState = if (repeatWeekly) RepeatMode.REPEAT else RepeatMode.UNCHANGED
                        } catch (exp: Exception) {
                            exp.printStackTrace()
                        }
                        requireView().findViewById<ToggleButtonJio>(R.id.tbjRepeat)!!.setToggleState(repeatWeekly)
                    }

                    // Row tags are positions in this list, and SessionClickListener later uses
                    // them as indices into viewModel.workHours.
                    renderWorkHours(workHours)
                    viewModel.populateWorkHours(workHours)


                }
            }


        })


        viewModel.workHoursByDateLiveData
            .observe(this, object : Observer<HashMap<String, ECPWorkHourCalendar>> {
                override fun onChanged(dates: HashMap<String, ECPWorkHourCalendar>?) {
                    if (dates != null) {
                        // The previous highlight is removed first so dots from an earlier response
                        // do not linger; on the first update highlightState is still null.
                        requireView().findViewById<JioMaterialCalendarView>(R.id.calendarView)!!.removeDecorator(getHighlightState())

                        val appointmentColor = resources.getColor(R.color.purple)
                        val appointmentRadius = resources.getDimension(R.dimen.space_5)
                        // Only entries whose workHours is non-null and non-empty get a dot, e.g.
                        // three days where one has an empty list give two dots; keys are parsed
                        // with DateUtils.FORMAT_DATE_API.
                        val workDates = dates.filter {

                            it.value.workHours?.isNotEmpty() == true
                        }

                        val decorator = DisabledDatesDecorator(
                                appointmentColor,
                                appointmentRadius,
                                workDates.map {
                                    CalendarDay.from(DateUtils.FORMAT_DATE_API.parse(it.key))
                                })


                        setHighlightState(decorator)
                        requireView().findViewById<JioMaterialCalendarView>(R.id.calendarView)!!
                                .addDecorator(getHighlightState())


                    }
                }

            })


    }

    /**
     * create builds the fragment and fills its inputs through the setters, so it is ready before
     * onViewCreated reads them; selectedDate becomes the day shown first.
     */
    companion object Factory {
        private const val preSelectedDateKey = "PRE_SELECTED_DATE"

        fun create(
            selectedDate : Calendar,
            response : ProviderProfileResponse?,
            ecpOfficeId : Long,
            sessionIndex : Int
        ): CalendarAvailabilityFragment {
            val fragment = CalendarAvailabilityFragment()
            fragment.setSelectedDate(selectedDate)
            fragment.setProfile(response)
            fragment.setEcpOfficeId(ecpOfficeId)
            fragment.setSessionIndex(sessionIndex)
            return fragment
        }
    }

    inner  class SessionClickListener : View.OnClickListener {
        override fun onClick(v: View?) {

            // A row is handled only after the selected date validates and only when its tag is an
            // Int, which is the row's index; an options sheet then opens with Edit and Delete.
            viewModel.validateSelectedDate(context) {
                if (v != null && v.tag is Int) {
                    val index = v.tag as Int
                    activity?.layoutInflater?.inflate(R.layout.bottom_sheet_edit_session, null)
                        ?.let { selectSheet->
                            val dialog = BottomSheetDialog(requireContext())
                            dialog.setContentView(selectSheet)
                            // Once shown, the sheet's design_bottom_sheet container is forced to
                            // STATE_EXPANDED.
                            dialog.setOnShowListener {
                                val behavior =
                                    BottomSheetBehavior.from(
                                        dialog.findViewById<View>(R.id.design_bottom_sheet)!!
                                    )
                                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

                            }
                            dialog.show()

                            dialog.findViewById<TextView>(R.id.tvEdit)!!.setOnClickListener {
                                // The index is checked again at click time because workHours can
                                // be repopulated while the sheet is open. The sheet is closed
                                // either way.
                                if (isContainIndex(viewModel.workHours, index)) {
                                    val toggleButtonJio = requireView().findViewById<ToggleButtonJio>(R.id.tbjRepeat)!!
                                    showRepeatTypeSheet(toggleButtonJio.state) {
                                        performAction("", RepeatMode2.IndexedViewRepeatMode(index, viewModel.workHours[index], viewModel.editState.name))
                                    }

                                }
                                dialog.dismiss()

                            }
                            // Delete mirrors Edit, with the same index check and closing of the
                            // sheet, but sends an IndexRepeatMode straight to handleAction with no
                            // dialog.
                            dialog.findViewById<TextView>(R.id.tvDelete)!!.setOnClickListener {
                                if (isContainIndex(viewModel.workHours, index)) {
                                    val toggleButtonJio = requireView().findViewById<ToggleButtonJio>(R.id.tbjRepeat)!!
                                    showRepeatTypeSheet(toggleButtonJio.state) {
                                        viewModel.handleAction(RepeatMode2.IndexRepeatMode(index, viewModel.editState.name))
                                    }

                                }
                                dialog.dismiss()

                            }
                        }
                }
            }
        }
    }

    /**
     * With the toggle off the callback runs at once and editState is left as it is. With it on, a
     * sheet asks for the scope: tvOnlyADate sets ONLY_THIS_DAY and tvEveryWeek sets REPEAT, each
     * closing the sheet before running the callback. Closing the sheet any other way never runs
     * onComplete.
     */
    fun showRepeatTypeSheet(state: Boolean, onComplete: (() -> Unit)?) {
        if (!state) {
            onComplete?.invoke()
            return
        }

        activity?.layoutInflater?.inflate(R.layout.bottom_sheet_change_section_repeat_type, null)
            ?.let { selectSheet ->
                val dialog = BottomSheetDialog(requireContext())
                dialog.setContentView(selectSheet)
                dialog.setOnShowListener {
                    val behavior =
                        BottomSheetBehavior.from(
                            dialog.findViewById<View>(R.id.design_bottom_sheet)!!
                        )
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)

                }

                dialog.show()

                selectSheet.findViewById<TextView>(R.id.tvOnlyADate)!!.setOnClickListener {
                    viewModel.editState = RepeatMode.ONLY_THIS_DAY
                    dialog.dismiss()
                    onComplete?.invoke()
                }
                selectSheet.findViewById<TextView>(R.id.tvEveryWeek)!!.setOnClickListener {
                    viewModel.editState = RepeatMode.REPEAT

                    dialog.dismiss()
                    onComplete?.invoke()
                }


            }


    }


    /**
     * Rebuilds the session list from scratch; an empty list shows only tvNotAvailable.
     */
    private fun renderWorkHours(workHoursList: List<WorkHour>) {
        requireView().findViewById<LinearLayout>(R.id.ll_availability)!!.removeAllViews()
        if (workHoursList.isEmpty()) {
            requireView().findViewById<TextView>(R.id.tvNotAvailable)!!.visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.tvNotAvailable)!!.visibility = View.GONE
            for (sessionTime in workHoursList) {
                val availabilityItemView = LayoutInflater.from(parentActivity).inflate(R.layout.non_us_profile_availability_item, requireView().findViewById<LinearLayout>(R.id.ll_availability), false)
                // The tag is read before addView, so it equals the row's position: the first row
                // gets 0, the third gets 2.
                availabilityItemView.tag = requireView().findViewById<LinearLayout>(R.id.ll_availability)!!.childCount
                requireView().findViewById<LinearLayout>(R.id.ll_availability)?.addView(availabilityItemView)
                availabilityItemView.setOnClickListener(sessionClickListener)
                val iconImgView = availabilityItemView.findViewById<ImageView>(R.id.img_practice_type)!!
                val nameTextView = availabilityItemView.findViewById<StyleTextView>(R.id.text_practice_name)!!
                val workHoursTextView = availabilityItemView.findViewById<StyleTextView>(R.id.text_work_hours)!!
                val ecpOfficeId = sessionTime.ecpOfficeID
                // Default label, kept when no office changes it below.
                nameTextView.setText(R.string.appointment_type_home_visit_work_time)

                // When offices is null this whole block is skipped, so neither the label override
                // nor the time text is set.
                offices?.let {

                    // Offices are scanned in order: a non-matching office sets the home-visit look
                    // when the session's ecpOfficeID is 0, and the first matching office sets icon
                    // and label by its type and ends the scan. An unrecognised type keeps the
                    // current label.
                    for (office in it) {
                        if (office.ecpOfficeID != ecpOfficeId) {
                            if (ecpOfficeId == 0L) {
                                iconImgView.setImageResource(R.drawable.ic_home_visit_location)
                                iconImgView.visibility = View.GONE
                                nameTextView.setText(R.string.appointment_type_home_visit_work_time)
                            }
                            continue
                        }



                        if ("TELEMEDICINE".equals(office.officeType, true)) {
                            iconImgView.setImageResource(R.drawable.ic_telemedicine_small_gray_2)
                            nameTextView.setText(R.string.appointment_type_telemedicine)
                        } else if ("INOFFICE".equals(office.officeType, true)) {
                            iconImgView.setImageResource(R.drawable.ic_in_office_small_icon_blue)
                            nameTextView.text = office.orgName
                        } else if ("HOMEVISIT".equals(office.officeType, true)) {
                            iconImgView.setImageResource(R.drawable.ic_home_visit_location)
                            iconImgView.visibility = View.GONE
                            nameTextView.setText(R.string.appointment_type_home_visit_work_time)
                        }
                        break
                    }


                    // Times are shown in the office's time zone, falling back to the device's
                    var calendarTimeZone = TimeZone.getDefault().id
                    // This loop has no break, so if several offices share the ID, the last one's
                    // time zone is used.
                    it.forEach { office ->
                        if (office.ecpOfficeID == sessionTime.ecpOfficeID) {
                            calendarTimeZone = office.timeZoneName
                        }
                    }


                    val startText = sessionTime.getStartFormatted(calendarTimeZone)
                    val endText = sessionTime.getEndFormatted(calendarTimeZone)

                    val timeString = String.format("%s - %s", startText, endText)
                    workHoursTextView.text = timeString

                }
            }
        }
    }

}

/*
 * Shows a provider's work sessions for one selected day and lets the user move between days, open
 * a calendar screen, and add, edit, delete or set weekly repeating for sessions. The fragment
 * keeps the shown weekday index and the office list. The view model owns the selected date, the
 * loaded work hours and the edit state. showDay loads hours for viewModel.selectedDate, and the
 * workHoursLiveData observer redraws the list when they arrive. Edits go from a bottom sheet
 * through showRepeatDialog, which may set viewModel.editState, then to showUpdateDialog or a
 * direct handleAction call carrying a RepeatMode2 value, and every edit entry point is skipped
 * when mode is 3.
 */
package com.zaldezo.provider.nonus.fragment.home.profile.main

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zaldezo.base.widget.StyleTextView
import com.zaldezo.base.widget.ToggleButtonJio
import com.zaldezo.provider.R
import com.zaldezo.provider.entity.model.ConfigurationSettings
import com.zaldezo.provider.entity.model.OfficeInfo
import com.zaldezo.provider.entity.model.WorkHour
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse
import com.zaldezo.provider.mvvm.availability.AvailabilityViewModel
import com.zaldezo.provider.mvvm.ui.BaseViewModelFragment
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode2
import com.zaldezo.provider.mvvm.ui.settings.availibility.AvailabilitySlotBuilder
import com.zaldezo.provider.mvvm.ui.settings.availibility.CalendarAvailabilityFragment
import com.zaldezo.provider.mvvm.ui.settings.availibility.DialogUpdateAvailability
import com.zaldezo.provider.mvvm.utils.DateUtils
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt.isContainIndex
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt.lazyNone
import java.util.Calendar
import java.util.TimeZone

class AvailabilityFragment : BaseViewModelFragment<AvailabilityViewModel>() {
    /**
     * Weekday labels indexed by dayIndex. showDay wraps indices by this array's size, and
     * initToday maps Monday to 0 and Sunday to 6, so the array order has to follow that.
     */
    val dayNames : Array<String> by lazyNone {
        resources.getStringArray(R.array.arr_time_days_of_week)
    }
    /**
     * Resolved on first use through context!!, so it must first be read while the fragment is
     * attached, as showDay does.
     */
    val dateFormat by lazyNone { DateUtils.INSTANCE.getLocaleDateFormat(context!!) }

    var providerProfile: ProviderProfileResponse? = null
    var officeId: Long = 0
    /**
     * A mode of 3 disables every edit entry point through doIfModeNotThree. Modes 0, 1 and 2 show
     * the calendar icon and any other value hides it. Both officeId and mode are passed on to the
     * calendar screen.
     */
    var mode: Int = 0

    /**
     * Position of the shown day in dayNames, kept within 0 to size-1 by showDay. The next and
     * previous buttons step from it.
     */
    var dayIndex = 0
        private set
    /**
     * Refers to the profile's own office list. renderWorkHours uses it to label each session and
     * to pick the session's time zone.
     */
    private var offices: ArrayList<OfficeInfo>? = null
    private var configSettings: ConfigurationSettings? = null
    /**
     * Lets initToday reset the selected date to now only on its first call, so returning from the
     * calendar keeps the chosen date.
     */
    private var calendarInitialized = false

    override fun getViewModelClass(): Class<AvailabilityViewModel> {
        return AvailabilityViewModel::class.java
    }

    /**
     * Contains calendar view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return LayoutInflater.from(context).inflate(R.layout.non_us_fragment_profile_tab_availability, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The profile must reach the view model before removeTelemedicineOffices reads
        // viewModel.providerProfile.
        viewModel.providerProfile = providerProfile
        removeTelemedicineOffices()
        updateCalendarIconVisibility()
        initToday()

        view.findViewById<TextView>(R.id.text_availability_day)!!.setOnClickListener { openAvailabilityDialog() }
        view.findViewById<TextView>(R.id.text_availability_date)!!.setOnClickListener { openAvailabilityDialog() }
        view.findViewById<ImageView>(R.id.ivCalendarView)!!.setOnClickListener { openAvailabilityDialog() }
        view.findViewById<ImageView>(R.id.btn_availability_next_day)!!.setOnClickListener {
            // The date is moved before showDay because showDay formats and loads work hours from
            // viewModel.selectedDate. The index moves by the same one day and wraps, e.g. from 6
            // to 0.
            viewModel.selectedDate.add(Calendar.DAY_OF_MONTH, 1)
            showDay(dayIndex + 1)
        }
        view.findViewById<ImageView>(R.id.btn_availability_previous_day)!!.setOnClickListener {
            viewModel.selectedDate.add(Calendar.DAY_OF_MONTH, -1)
            showDay(dayIndex - 1)
        }
        view.findViewById<ImageView>(R.id.ivAddWorkSession)!!
            .setOnClickListener {
                // Adding a session: once the view model accepts the date, the toggle's current
                // state decides whether the repeat choice sheet appears first. The update dialog
                // then opens with a ViewRepeatMode carrying the resulting editState.
                doIfModeNotThree {
                    viewModel.run {
                        validateSelectedDate(context!!) {
                            view.findViewById<ToggleButtonJio>(R.id.tbjRepeat)!!
                                .run {
                                    showRepeatDialog(state) {
                                        showUpdateDialog( "", RepeatMode2.ViewRepeatMode(editState = editState.name))
                                    }
                                }

                        }
                    }
                }
            }

        view.findViewById<ToggleButtonJio>(R.id.tbjRepeat)!!.setDrawableClickListener(object: ToggleButtonJio.OnToggleClickListener{
            override fun onDrawableClick(toggleButton: ToggleButtonJio?, position: ToggleButtonJio.OnToggleClickListener.Position?) {
                doIfModeNotThree {
                    // The new state is applied to the button only after validateSelectedDate runs
                    // its callback. Then REPEAT or STOP_REPEAT is stored as editState and sent to
                    // the view model as a DefaultRepeatMode.
                    val state = toggleButton!!.state.not()
                    viewModel.run {
                        validateSelectedDate(context!!) {
                            toggleButton.setToggleState(state)
                            editState = if(state){
                                RepeatMode.REPEAT
                            }else{
                                RepeatMode.STOP_REPEAT
                            }

                            handleAction(RepeatMode2.DefaultRepeatMode(editState.name))
                        }
                    }
                }


            }
        })
    }

    /**
     * Runs action unless mode equals 3; a null action does nothing.
     */
    fun doIfModeNotThree(action: (() -> Unit)?) {
        mode.takeUnless { it == 3 }?.also { action?.invoke() }
    }

    /**
     * With the repeat toggle off, the action runs at once and editState is left unchanged. With it
     * on, a fully expanded bottom sheet asks whether the change applies to only this day or to
     * every week. Either choice sets viewModel.editState, closes the sheet and then runs the
     * action, so the action sees the new value. Closing the sheet without a choice runs nothing.
     */
    fun showRepeatDialog(state: Boolean, action: (() -> Unit)?){
        if(state.not()){
            action?.invoke()
        }else{
            activity?.layoutInflater?.inflate(R.layout.bottom_sheet_change_section_repeat_type, null)?.also { dialogView ->
                 val dialog = BottomSheetDialog(requireContext()).apply { setContentView(dialogView) }.apply {
                    setOnShowListener {
                        val bottomSheetDialog = this
                        val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!
                        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
                    }

                }

                dialog.show()
                dialogView.findViewById<TextView>(R.id.tvOnlyADate)!!.setOnClickListener {
                    viewModel.editState = RepeatMode.ONLY_THIS_DAY
                    dialog.dismiss()
                    action?.invoke()
                }
                dialogView.findViewById<TextView>(R.id.tvEveryWeek)!!.setOnClickListener {
                    viewModel.editState = RepeatMode.REPEAT
                    dialog.dismiss()
                    action?.invoke()
                }
            }
        }
    }

    /**
     * Opens the session editor dialog. mode selects the offices offered: those with officeID 0
     * when it is TELEMEDICINE, the rest otherwise. The calls in this class pass an empty string,
     * so they get the offices with a non-zero officeID.
     */
    protected fun showUpdateDialog(mode: String, action: RepeatMode2) {
        val officesHome = ArrayList<OfficeInfo>()
        val officesIns = ArrayList<OfficeInfo>()
        val list = viewModel.providerProfile?.offices
        if (list != null) {
            for (officeInfo in list) {
                if (officeInfo.officeID == 0L) {
                    officesHome.add(officeInfo)
                } else {
                    officesIns.add(officeInfo)
                }
            }
        }

        // When one session is being edited, it is left out of the active list by matching start
        // and end times. For example, editing 09:00-12:00 keeps 13:00-17:00 but drops any
        // 09:00-12:00 entry; with no view, every session is kept.
        val sessionToSave = if(action is RepeatMode2.IndexedViewRepeatMode){
            viewModel.workHours.filter { workHour -> action.view?.let{ it.startTime != workHour.startTime || it.endTime != workHour.endTime}?: true }
        }else{
            viewModel.workHours
        }

        // Built from all work hours, including the one being edited.
        val savedTimeSections = AvailabilitySlotBuilder.INSTANCE.buildSessionList(viewModel.workHours, action)

        DialogUpdateAvailability.newInstance(startTimeList = savedTimeSections,
            activeSectionList = sessionToSave,
            listOffice = if (mode == "TELEMEDICINE") officesHome else officesIns,
            type = action
        ) {
            // A non-null result from the dialog is stored as the action's view, and handleAction
            // runs even when the result is null.
            if (it != null) {
                if(action is RepeatMode2.IndexedViewRepeatMode){
                    action.view = it
                }

                if(action is RepeatMode2.ViewRepeatMode){
                    action.view = it
                }
            }

            viewModel.handleAction(action)
        }.show(fragmentManager!!, "DialogUpdateAvailability")
    }

    // Drops telemedicine offices from the profile when home visits are enabled
    private fun removeTelemedicineOffices() {
        // Removal goes through the iterator of the profile's own list, so the profile changes in
        // place. When home visits are not enabled, offices still refers to the full list.
        offices = viewModel.providerProfile?.offices
        configSettings = ConfigurationSettings.getInstance()
        if (configSettings != null && configSettings!!.isHomeVisitEnabled) {
            offices?.let { list ->
                val iterator = list.iterator()
                while (iterator.hasNext()) {
                    val office = iterator.next()
                    if ("TELEMEDICINE".equals(office.getOfficeType(), true)) {
                        iterator.remove()
                    }
                }
            }
            viewModel.providerProfile?.offices = offices
        }
    }

    fun initToday() {
        if (!calendarInitialized) {
            viewModel.selectedDate = Calendar.getInstance()
        }
        calendarInitialized = true
        // Converts Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday 7, to a Monday-first
        // index: Monday 2 gives (2-1+6)%7 = 0 and Sunday 1 gives 6.
        showDay(((viewModel.selectedDate.get(Calendar.DAY_OF_WEEK)) - 1 + 6) % 7);
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // Null lists are ignored. When the view model has a work hour for the selected date, its
        // repeatWeekly flag sets editState to REPEAT or UNCHANGED and sets the toggle to match.
        // The list is then drawn and handed back to populateWorkHours.
        viewModel.workHoursLiveData.observe(this) { workHours: List<WorkHour>?
            ->
            if(workHours == null){
                return@observe
            }

            viewModel.selectedDateWorkHour?.let {
                val repeating = it.repeatWeekly
                try{
                    viewModel.editState = if(repeating){ RepeatMode.REPEAT } else {RepeatMode.UNCHANGED}
                }catch (e : Exception){
                    e.printStackTrace()
                }
                view!!.findViewById<ToggleButtonJio>(R.id.tbjRepeat)!!.setToggleState(repeating)
            }
            renderWorkHours(workHours)
            viewModel.populateWorkHours(workHours)
        }
    }

    fun showDay(index: Int) {
        // Corrects one wrap in either direction: with seven names, -1 becomes 6 and 7 becomes 0.
        // The callers here pass at most one step outside the range.
        val index = when {
            index < 0 -> index + dayNames.size
            index >= dayNames.size -> index - dayNames.size
            else -> index
        }
        view!!.findViewById<TextView>(R.id.text_availability_day)!!.text = dayNames[index]
        view!!.findViewById<TextView>(R.id.text_availability_date)!!.text = dateFormat.format(viewModel.selectedDate.time)
        viewModel.selectedDate.let {
            // The results arrive through workHoursLiveData, which observeViewModel watches.
            viewModel.loadWorkHoursOnDate(calendar = it)
        }
        dayIndex = index
    }

    private fun renderWorkHours(list: List<WorkHour>) {
        // Rows are rebuilt from scratch on each update.
        view!!.findViewById<LinearLayout>(R.id.ll_availability)!!.removeAllViews()
        if (list.isEmpty()) {
            view!!.findViewById<TextView>(R.id.tvNotAvailable)!!.visibility = View.VISIBLE
        } else {
            view!!.findViewById<TextView>(R.id.tvNotAvailable)!!.visibility = View.GONE
            for (workHour in list) {
                val availabilityItemView =
                    LayoutInflater.from(parentActivity as Context).inflate(R.layout.non_us_profile_availability_item, view?.findViewById<LinearLayout>(R.id.ll_availability), false)
                // The tag is the child count before adding, which is the row's 0-based position
                // and so its index in the work hours list. ItemClickListener reads it back as that
                // index.
                availabilityItemView.tag = view!!.findViewById<LinearLayout>(R.id.ll_availability)!!.childCount
                view?.findViewById<LinearLayout>(R.id.ll_availability)?.addView(availabilityItemView)
                availabilityItemView.setOnClickListener(ItemClickListener)
                val iconImgView = availabilityItemView.findViewById<ImageView>(R.id.img_practice_type)!!
                val nameTextView = availabilityItemView.findViewById<StyleTextView>(R.id.text_practice_name)!!
                val workHoursTextView = availabilityItemView.findViewById<StyleTextView>(R.id.text_work_hours)!!
                val ecpOfficeId = workHour.ecpOfficeID
                // The home visit label is the default when no office matches.
                nameTextView.setText(R.string.appointment_type_home_visit_work_time)
                offices?.let {
                    for (office: OfficeInfo in it) {
                        // The first office with the same ecpOfficeID sets the icon and label by
                        // its type and ends the search. A session with ecpOfficeID 0 gets the home
                        // visit label while no match has been found.
                        if (office.ecpOfficeID == ecpOfficeId) {
                            if ("TELEMEDICINE".equals(office.getOfficeType(), true)) {
                                iconImgView.setImageResource(R.drawable.ic_telemedicine_small_gray_2)
                                nameTextView.setText(R.string.appointment_type_telemedicine)
                            } else if ("INOFFICE".equals(office.getOfficeType(), true)) {
                                iconImgView.setImageResource(R.drawable.ic_in_office_small_icon_blue)
                                nameTextView.setText(office.orgName)
                            } else if ("HOMEVISIT".equals(office.getOfficeType(), true)) {
                                iconImgView.setImageResource(R.drawable.ic_home_visit_location)
                                iconImgView.setVisibility(View.GONE)
                                nameTextView.setText(R.string.appointment_type_home_visit_work_time)
                            }
                            break
                        } else if (ecpOfficeId == 0L) {
                            iconImgView.setImageResource(R.drawable.ic_home_visit_location)
                            iconImgView.setVisibility(View.GONE)
                            nameTextView.setText(R.string.appointment_type_home_visit_work_time)
                        }
                    }
                    // Times are shown in the device zone unless an office matches the session, in
                    // which case the last matching office's zone is used. If offices is null,
                    // neither the label lookup nor the time text runs.
                    var timeZoneName: String? = TimeZone.getDefault().id
                    for (o: OfficeInfo in it) {
                        if (o.ecpOfficeID == workHour.ecpOfficeID) {
                            timeZoneName = o.getTimeZoneName()
                        }
                    }
                    val startFormatted = workHour.getStartFormatted(timeZoneName)
                    val endFormatted = workHour.getEndFormatted(timeZoneName)
                    val text = String.format("%s - %s", startFormatted, endFormatted)
                    workHoursTextView.setText(text)
                }
            }
        }
    }

    fun updateCalendarIconVisibility() {
        if (mode != 0 && mode != 1 && mode != 2) {
            view!!.findViewById<ImageView>(R.id.ivCalendarView)!!.visibility = View.GONE
        } else {
            view!!.findViewById<ImageView>(R.id.ivCalendarView)!!.visibility = View.VISIBLE
        }
    }

    fun openAvailabilityDialog() {
        doIfModeNotThree {
            // A copy of the selected date is handed over, so changes the calendar screen makes to
            // the Calendar it receives do not touch viewModel.selectedDate.
            val dateToOpen = Calendar.getInstance()
            dateToOpen.timeInMillis = viewModel.selectedDate.timeInMillis
            val calendar = CalendarAvailabilityFragment.Factory.create(dateToOpen, viewModel.providerProfile, this@AvailabilityFragment.officeId, this@AvailabilityFragment.mode).apply {
                // On close, initToday keeps the selected date, because calendarInitialized is
                // already true, and redraws that day.
                setOnCloseAction {
                    // refresh selecteded day here
                    initToday()
                }
            }
            pushFragmentWithDefaults(calendar)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Row click: after date validation, it opens an expanded bottom sheet with edit and delete for
     * the row whose tag is its work hour index. Both actions recheck that index against the
     * current work hours and go through showRepeatDialog. Edit then opens the editor with an
     * IndexedViewRepeatMode, and delete sends an IndexRepeatMode straight to the view model. The
     * sheet closes either way.
     */
    private val ItemClickListener =
        View.OnClickListener { view: View? ->
            doIfModeNotThree {
                viewModel.run {
                    validateSelectedDate(context!!) {
                        if (view != null && view.tag is Int) {
                            val workHourIndex = view.tag as Int
                            val dialog = BottomSheetDialog(requireContext()).apply {
                                this@AvailabilityFragment.activity?.layoutInflater?.inflate(R.layout.bottom_sheet_edit_session, null)?.apply { setContentView(this) }
                            }.apply {
                                setOnShowListener {
                                    val bottomSheetDialog = this
                                    val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)!!
                                    BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED)
                                }

                            }

                            dialog.show()
                            dialog.findViewById<TextView>(R.id.tvEdit)!!.setOnClickListener {
                                if (isContainIndex(workHours, workHourIndex)) {
                                    this@AvailabilityFragment.view!!.findViewById<ToggleButtonJio>(R.id.tbjRepeat)!!
                                        .run {
                                            showRepeatDialog(this.state) {
                                                showUpdateDialog("", RepeatMode2.IndexedViewRepeatMode(workHourIndex, workHours[workHourIndex], editState = editState.name))
                                            }
                                        }
                                }
                                dialog.dismiss()
                            }

                            dialog.findViewById<TextView>(R.id.tvDelete)!!.setOnClickListener {
                                if (isContainIndex(workHours, workHourIndex)) {
                                    this@AvailabilityFragment.view!!.findViewById<ToggleButtonJio>(R.id.tbjRepeat)!!.run {
                                        showRepeatDialog(this.state) {
                                            this@AvailabilityFragment.viewModel.handleAction(RepeatMode2.IndexRepeatMode(workHourIndex, editState = editState.name))
                                        }
                                    }
                                }

                                dialog.dismiss()
                            }
                        }
                    }
                }
            }
        }

    companion object Factory {
        /**
         * The three values are set as plain properties on the new instance. providerProfile is
         * handed to the view model in onViewCreated, so it must be set before the view is created.
         */
        fun newInstance(providerProfile: ProviderProfileResponse, officeId: Long, mode: Int) = AvailabilityFragment().apply {
            this.providerProfile = providerProfile
            this.officeId = officeId
            this.mode = mode
        }
    }
}

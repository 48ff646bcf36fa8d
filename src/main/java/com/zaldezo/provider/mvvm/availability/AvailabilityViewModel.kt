/*
 * Loads a provider's availability from ProviderRepository, caches each day's calendar entry under
 * its API-formatted date, and publishes it through LiveData. The UI turns a day's WorkHour list
 * into editable TimeSection objects with populateWorkHours. Each edit goes through handleAction,
 * which checks the date window, changes workHours and then saves the whole day as a JSON array.
 * SaveWorkHoursCallback then reloads the full range so the cache matches the server. selectedDate
 * must be set before validation, saving or selectedDateWorkHour, and the office lookups depend on
 * providerProfile.
 */
package com.zaldezo.provider.mvvm.availability

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.zaldezo.base.entity.response.DataResponse
import com.zaldezo.base.util.DateUtils
import com.zaldezo.provider.R
import com.zaldezo.provider.entity.model.WorkHour
import com.zaldezo.provider.entity.response.availability.ECPWorkHourCalendar
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse
import com.zaldezo.provider.mvvm.error.ResultCodes
import com.zaldezo.provider.mvvm.repository.ProviderRepository
import com.zaldezo.provider.mvvm.model.ErrorResponse
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode2
import com.zaldezo.provider.mvvm.ui.settings.availibility.view.TimeSection
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt.getDateWithoutTime
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt.isContainIndex
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt.lazyNone
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel
import io.reactivex.functions.BiConsumer
import org.json.JSONArray
import org.json.JSONException
import java.util.Calendar

class AvailabilityViewModel constructor(application: Application) : BaseViewModel(application) {

    /**
     * The editable time sections for selectedDate; every add, update or remove changes this list
     * and then saves all of it.
     */
    val workHours: ArrayList<TimeSection> = arrayListOf()
    /**
     * Keyed by formatDate output; loadWorkHours merges into it, while loadWorkHoursRange replaces
     * it.
     */
    val workHoursByDate: HashMap<String, ECPWorkHourCalendar> = hashMapOf()

    val workHoursLiveData by lazyNone { MutableLiveData<List<WorkHour>>() }
    val workHoursByDateLiveData by lazyNone { MutableLiveData<HashMap<String, ECPWorkHourCalendar>>() }

    var providerProfile: ProviderProfileResponse? = null

    var editState: RepeatMode = RepeatMode.UNCHANGED

    /**
     * Start of the fetched range: midnight ten months before now.
     */
    var firstDate: Calendar = getDateWithoutTime(Calendar.getInstance()).apply {
        this.add(Calendar.MONTH, -10)
    }

    /**
     * End of both the fetched range and the editable window, 100 days ahead; unlike firstDate it
     * keeps the current time of day.
     */
    var lastDate: Calendar = Calendar.getInstance().apply {
        this.add(Calendar.DAY_OF_MONTH, 100)
    }

    /**
     * Fixed when the ViewModel is created, so the lower edit bound does not move if the ViewModel
     * outlives that day.
     */
    private var currentDate: Calendar = getDateWithoutTime(Calendar.getInstance())

    lateinit var selectedDate: Calendar

    fun validateSelectedDate(context: Context? = null, onValid: (() -> Unit)? = null) {
        val editingDate: Calendar =
            getDateWithoutTime(selectedDate) // compared without the time part, like the current date

        // Editable dates run from today through lastDate; e.g. yesterday is rejected, today passes
        // because midnight equals currentDate. Without a context the error message is empty.
        if (editingDate.timeInMillis < currentDate.timeInMillis || lastDate.timeInMillis < editingDate.timeInMillis) {
            error.postValue(
                ErrorResponse(
                    ResultCodes.INSTANCE.successCode,
                    context?.resources?.getString(R.string.editing_date_invalid) ?: ""
                )
            )
        } else if(onValid != null) {
            onValid()
        }
    }

    /**
     * Null when the selected day is not cached; throws if selectedDate was never assigned.
     */
    val selectedDateWorkHour: ECPWorkHourCalendar?
        get() = workHoursByDate[formatDate(selectedDate)]

    fun loadWorkHours(date: String) {
        loading.postValue(true)

        ProviderRepository.getInstance().getProviderAvailability(date, date)
            .subscribe(BiConsumer<DataResponse<List<ECPWorkHourCalendar>>?, Throwable?> { t1, t2 ->
                loading.postValue(false)
                // An error does not return early, so the list posted below comes from whatever the
                // cache already holds.
                if (t2 != null) {
                    t2.printStackTrace()
                    error.postValue(ErrorResponse(t2))
                }

                // Merges without clearing, so days missing from the response keep their older
                // entries.
                t1?.data?.forEach { workHour ->
                    workHoursByDate[workHour.workDate] = workHour
                }

                workHoursLiveData.postValue(workHoursByDate[date]?.workHours ?: arrayListOf())
            })
    }

    fun loadWorkHoursRange(selectedDate: String) {
        loading.postValue(true)
        val fromDate = formatDate(firstDate)
        val toDate = formatDate(lastDate)

        ProviderRepository.getInstance().getProviderAvailability(fromDate, toDate)
            .subscribe(BiConsumer<DataResponse<List<ECPWorkHourCalendar>>?, Throwable?> { t1, t2 ->
                loading.postValue(false)
                if (t2 != null) {
                    t2.printStackTrace()
                    error.postValue(ErrorResponse(t2))
                }

                // The cache is cleared only when data arrived, so a failed request leaves the
                // previous cache intact; the posted map is this same mutable instance.
                t1?.data?.run {
                    workHoursByDate.clear()
                    forEach { workHour ->
                        workHoursByDate[workHour.workDate] = workHour
                    }

                    workHoursByDateLiveData.postValue(workHoursByDate)
                }

                // selectedDate must use the formatDate format to match a cache key.
                workHoursLiveData.postValue(workHoursByDate[selectedDate]?.workHours ?: arrayListOf())
            })
    }

    fun loadWorkHoursOnDate(calendar: Calendar) {
        val date = formatDate(calendar)
        loadWorkHours(date)
    }

    /**
     * Replaces workHours, converting times to seconds and taking label and type from the profile's
     * offices.
     */
    fun populateWorkHours(listOfWorkHours: List<WorkHour>) {
        workHours.clear()
        listOfWorkHours.forEach {
            val timeSection: TimeSection = TimeSection()
            timeSection.setStartTime(it.getTimeinSecond(WorkHour.TimeType.START_TIME))
            timeSection.setOfficeId(it.ecpOfficeID)
            timeSection.setEndTime(it.getTimeinSecond(WorkHour.TimeType.END_TIME))
            timeSection.setDefaultLabel(getOrgNameByEcpOfficeId(it.ecpOfficeID))
            timeSection.setType(getOfficeType(it.ecpOfficeID))
            workHours.add(timeSection)
        }
    }

    fun handleAction(action: RepeatMode2) {
        // An out-of-range date only posts an error, and no change is made.
        validateSelectedDate(onValid = { when (action) {

            is RepeatMode2.IndexedViewRepeatMode -> {
                updateWorkHour(action.view, action.index, action.repeatMode)
            }
            is RepeatMode2.ViewRepeatMode -> {
                addWorkHour(action.view, action.repeatMode)
            }
            is RepeatMode2.IndexRepeatMode -> {
                removeWorkHour(action.index, action.repeatMode)
            }
            is RepeatMode2.DefaultRepeatMode -> {
                saveWorkHours(action.repeatMode)
            }
        } })
    }

    fun updateWorkHour(view: TimeSection?, index: Int, repeatMode: String) {
        // A null view or an out-of-range index is ignored without saving.
        view.takeIf { isContainIndex(workHours, index) }?.let {
            workHours[index] = it

            saveWorkHours(repeatMode)
        }
    }

    fun removeWorkHour(index: Int, repeatMode: String) {
        if(isContainIndex(workHours, index)) {
            workHours.removeAt(index)

            saveWorkHours(repeatMode)
        }
    }

    fun addWorkHour(workHour: TimeSection?, repeatMode: String) {
        workHour?.run {
            // The office is resolved from the display name; an unmatched name gives 0, which
            // getOfficeType maps to HOMEVISIT.
            setOfficeId(getEcpOfficeIdByName(getDisplayName()))
            setOfficeInfoId(this@AvailabilityViewModel.getOfficeId(getOfficeId()))
            setType(getOfficeType(getOfficeId()))
            workHours.add(this)

            // Only additions are re-sorted; updated sections keep their position.
            sortWorkHours()

            //persist the work hour
            saveWorkHours(repeatMode)
        }
    }

    fun saveWorkHours(repeatMode: String) {
        loading.postValue(true)

        val date = formatDate(selectedDate)

        if (date != null) {
            // 0 is sent when the day has no stored calendar entry.
            val workDayId = workHoursByDate[date]?.ecpWorkCalendarID ?: 0
            ProviderRepository.getInstance().saveProviderAvailability(
                workDayId,
                date,
                toJson(workHours),
                when {
                    // UNCHANGED is sent as null; any other mode string is passed through.
                    repeatMode == RepeatMode.UNCHANGED.name -> {
                        null
                    }
                    else -> {
                        repeatMode
                    }
                }

            ).subscribe(SaveWorkHoursCallback(date, this, repeatMode))
        }
    }

    /**
     * A JSONException stops the loop, and the sections added before it are still returned.
     */
    protected fun toJson(daySchedule: List<TimeSection>): String {
        val jsonDay = JSONArray()
        try {
            daySchedule.forEach {
                jsonDay.put(it.toJson())
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonDay.toString()
    }

    fun formatDate(calendar: Calendar) = DateUtils.FORMAT_DATE_API.format(calendar.time)

    fun sortWorkHours() {
        if(workHours.size > 1) {
            // Ascending by start time; sortWith is stable, so equal start times keep their order.
            workHours.sortWith(compareBy { it.getStartTime() })
        }
    }

    /**
     * Maps an ecp office id to the profile's officeID; 0 when there is no profile or no match.
     */
    fun getOfficeId(id: Long?) : Long {
        providerProfile?.offices?.forEach {
            if(id == it.ecpOfficeID) {
                return it.officeID
            }
        }
        return 0L
    }

    /**
     * Case-insensitive match on orgName; a null, empty or unmatched name gives 0.
     */
    fun getEcpOfficeIdByName(name: String?) : Long {
        name?.run {
            if(name.isNotEmpty()) {
                providerProfile?.offices?.forEach {
                    if (name.toLowerCase() == it.orgName.toLowerCase()) {
                        return it.ecpOfficeID
                    }
                }
            }
        }
        return 0L
    }

    /**
     * Empty string when there is no profile or no matching office.
     */
    fun getOrgNameByEcpOfficeId(ecpOfficeId : Long) : String {
        providerProfile?.offices?.forEach {
            if(ecpOfficeId == it.ecpOfficeID) {
                return it.orgName
            }
        }
        return ""
    }

    /**
     * Id 0 gives HOMEVISIT and a matching office gives its officeType. A null id, a missing
     * profile, no match or a caught NullPointerException all give INOFFICE.
     */
    fun getOfficeType(id: Long?) : String {
        try {
            if (id == 0L) {
                return "HOMEVISIT"
            }
            providerProfile?.offices?.forEach {
                if (id == it.ecpOfficeID) {
                    return it.officeType
                }
            }
        } catch (npe: NullPointerException) {
            return "INOFFICE"
        }
        return "INOFFICE"
    }

}

/*
 * Loads appointments through ProviderRepository and reports back through the LiveData fields from
 * BaseViewModel. loading is set before each request and cleared when it completes. A success is
 * wrapped with the caller's callback in a ConsumableEvent on dialog, and a failed response or a
 * throwable is posted to error. loadDailyAppointments passes date strings and a timezone straight
 * through. loadAppointments queries one calendar day, flags an upcoming appointment when that day
 * is today, and keeps the list.
 */
package com.zaldezo.provider.mvvm.viewmodel.appointment

import android.app.Application
import com.zaldezo.base.util.DateUtils
import com.zaldezo.provider.application.UserPreferences
import com.zaldezo.provider.entity.response.appointment.DailyAppointmentResponse
import com.zaldezo.provider.mvvm.error.ResultCodes
import com.zaldezo.provider.mvvm.model.ErrorResponse
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail
import com.zaldezo.provider.mvvm.repository.ProviderRepository
import com.zaldezo.provider.mvvm.ui.ConsumableEvent
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel
import com.zaldezo.provider.util.DateFormats
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class AppointmentCalendarViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Replaced only when loadAppointments gets a successful response with non-null data; failures
     * leave the previous list.
     */
    var appointments: List<AppointmentDetail> = ArrayList()

    fun loadDailyAppointments(
            startDate: String,
            endDate: String,
            timezoneID: String,
            callback: ((DailyAppointmentResponse) -> Unit)?
    ) {
        // Cleared in onReceiveDailyAppointments, whatever the outcome.
        loading.value = true
        ProviderRepository
                .getInstance()
                .getAppointments(startDate, endDate, timezoneID)
                .subscribe { response, throwable ->
                    onReceiveDailyAppointments(response, throwable, callback)
                }
    }

    fun loadAppointments(date: Date, callback: ((List<AppointmentDetail>) -> Unit)?) {
        loading.value = true
        // The day bounds are millisecond Dates divided by 1000 into epoch seconds. For example,
        // 1700000000000 ms becomes 1700000000.
        ProviderRepository.getInstance()
                .getAppointmentsByRange(
                        10000,
                        0,
                        UserPreferences.INSTANCE.getUserId(),
                        null,
                        DateUtils.getStartTimeDate(date).time / 1000,
                        DateUtils.getEndTimeDate(date).time / 1000,
                        true
                )
                .subscribe { response, e ->
                    loading.value = false
                    // If the response and the throwable are both non-null, both branches run. A
                    // successful response with null data emits nothing but still clears loading.
                    response?.let {
                        if (it.isSuccess) {
                            response.data?.let {
                                // Runs before the event is posted, so the callback already sees
                                // the upcoming flag.
                                updateOngoingStatus(date, it)
                                dialog.value = ConsumableEvent(it, callback)
                                this@AppointmentCalendarViewModel.appointments = it
                            }
                        } else {
                            error.value = ErrorResponse(ResultCodes.INSTANCE.errorCode, response.message)
                        }
                    }
                    e?.let {
                        e.printStackTrace()
                        error.value = ErrorResponse(e)
                    }
                }
    }

    private fun onReceiveDailyAppointments(
            response: DailyAppointmentResponse?,
            throwable: Throwable?,
            callback: ((DailyAppointmentResponse) -> Unit)?
    ) {
        loading.value = false

        response?.let {
            if (it.isSuccess) {
                dialog.value = ConsumableEvent(it, callback)
            } else {
                error.value = ErrorResponse(ResultCodes.INSTANCE.errorCode, it.message)
            }
        }

        // Checked independently of the response, so an error can be posted alongside a handled
        // response.
        throwable?.let {
            it.printStackTrace()
            error.value = ErrorResponse(it)
        }
    }

    // marks the first confirmed appointment of today that is still ahead as upcoming
    private fun updateOngoingStatus(date: Date, appointments: List<AppointmentDetail>) {

        // Only the current day can have an appointment still ahead, so other dates are left
        // unflagged.
        if (!DateUtils.isSameDay(date, Date()))
            return

        val nowFormat = DateFormats
                .dateTimeFormat
                .clone() as SimpleDateFormat

        nowFormat.timeZone = TimeZone.getTimeZone("UTC")

        for (appointment in appointments) {
            // A missing time becomes epoch 0, which is never after now, so that appointment is
            // skipped.
            val appointmentTime = appointment.appointmentBasic?.appointmentTime ?: 0L
            val appointmentDate = Date(appointmentTime)
            val status = appointment.appointmentBasic?.timeline?.currentStatus

            // The status match ignores case. The break flags only the first match in list order,
            // which is the earliest only if the list is sorted by time.
            if (status.equals(AppointmentStatus.confirmed, true) && appointmentDate.after(Date())) {
                appointment.isUpcomming = true
                break
            }
        }
    }
}

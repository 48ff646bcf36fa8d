/*
 * Binds one patient appointment into a row of a PlaceholderView list. The library injects the four
 * annotated views, then calls onResolved to fill them from the PatientAppointment, so the views
 * must not be used before that call. Taps on the row container go to an optional callback. Each
 * item clones its formatters rather than sharing the DateFormats instances.
 */
package com.zaldezo.provider.mvvm.ui.patient.appointment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.patient.PatientAppointment
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentStatusLabels
import com.bumptech.glide.request.RequestOptions
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt
import com.zaldezo.provider.util.DateFormats
import com.mindorks.placeholderview.annotations.Click
import com.mindorks.placeholderview.annotations.Layout
import com.mindorks.placeholderview.annotations.Resolve
import com.mindorks.placeholderview.annotations.View
import java.text.DateFormat
import java.util.Date

@Layout(R.layout.patient_appointment_item)
class AppointmentItem(
    val context: Context,
    val appointment: PatientAppointment,
    var itemClicked: ((appointment: PatientAppointment) -> Unit)?
) {


    @View(R.id.pai_imv_serviceIcon)
    lateinit var pai_imv_serviceIcon: ImageView

    @View(R.id.pai_tv_serviceName)
    lateinit var pai_tv_serviceName: TextView

    @View(R.id.pai_tv_apptTime)
    lateinit var pai_tv_apptTime: TextView

    @View(R.id.pai_tv_status)
    lateinit var pai_tv_status: TextView

    internal val formatDisplay = DateFormats.timeDateFormat.clone() as DateFormat
    internal val formatAPI2 = DateFormats.dateTimeFormat.clone() as DateFormat

    @Resolve
    fun onResolved() {
        // The service is asserted non-null, so an appointment without a service throws here before
        // any view is filled; currentStatus is asserted the same way below.
        UiExtensionsKt.loadImageWithTransparentPixels(pai_imv_serviceIcon, appointment.service!!.iconURL, R.drawable.ic_no_photo_active, R.drawable.ic_no_photo_active, RequestOptions())
        pai_tv_serviceName.text = appointment.service!!.serviceName
        pai_tv_status.text = AppointmentStatusLabels.instance.getStatusText(
            pai_tv_status.context,
            appointment.currentStatus!!
        )
        // The colour resource is resolved against the item's constructor context, while the label
        // above uses the TextView's own context.
        pai_tv_status.setTextColor(
            ContextCompat.getColor(
                this.context,
                AppointmentStatusLabels.instance.getStatusColor(appointment.currentStatus)
            )
        )

        try {
            // A null timestamp becomes 0L, so the row shows the epoch instant formatted in the
            // device time zone. Any formatting error is only printed and leaves the previous text
            // in place.
            val apptTime = appointment.apptTimeTimeStamp ?: 0L
            pai_tv_apptTime.text = formatDisplay.format(Date(apptTime))
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    @Click(R.id.pai_container)
    fun onClick() {
        // With a null callback the tap does nothing; because the field is a var, the callback can
        // be set after construction.
        itemClicked?.invoke(appointment)
    }

}

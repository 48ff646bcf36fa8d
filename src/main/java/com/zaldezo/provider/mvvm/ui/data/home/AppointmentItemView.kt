/*
 * Binds one appointment row in a PlaceholderView list. The library injects the annotated views,
 * then calls onResolved whenever the row is bound, which fills in the name, time and avatar and
 * picks the status label, side line colour and bell icon. One rotation animator is made on the
 * first bind and kept in the bell's tag, so later binds and the status-change step reuse it. A
 * click on the container passes the bound appointment to the optional callback.
 */
package com.zaldezo.provider.mvvm.ui.data.home

import android.animation.ObjectAnimator
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zaldezo.provider.R
import com.zaldezo.provider.mvvm.model.appointment.AppointmentStatus
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail
import com.zaldezo.provider.mvvm.ui.appointment.detail.AppointmentStatusLabels
import com.mindorks.placeholderview.annotations.Click
import com.mindorks.placeholderview.annotations.Layout
import com.mindorks.placeholderview.annotations.Position
import com.mindorks.placeholderview.annotations.Resolve
import com.mindorks.placeholderview.annotations.View
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Layout(R.layout.nonus_adapter_appointment_list_item2)
class AppointmentItemView constructor(
    data: AppointmentDetail,
    onItemClick: ((AppointmentDetail) -> Unit)? = null
) {
    @View(R.id.tv_patient_name)
    lateinit var tv_patient_name: TextView

    @View(R.id.tv_appointment_time)
    lateinit var tv_appointment_time: TextView

    @View(R.id.iv_patient_avatar)
    lateinit var iv_patient_avatar: ImageView

    @View(R.id.naali_imv_premium)
    lateinit var naali_imv_premium: ImageView

    @View(R.id.naali_imv_bell)
    lateinit var naali_imv_bell: ImageView

    @View(R.id.tv_appointment_status)
    lateinit var tv_appointment_status: TextView

    @View(R.id.naali_v_line)
    lateinit var naali_v_line: android.view.View

    @JvmField
    @Position
    var position = -1

    @Resolve
    fun onResolved() {
        // A null tag means this bell view has no animator yet; the one made here swings to 20 and
        // -20 degrees and back, 200 ms per cycle, repeating forever.
        if (naali_imv_bell.tag == null) {
            val rotate = ObjectAnimator.ofFloat(naali_imv_bell, "rotation", 0f, 20f, 0f, -20f, 0f)
            rotate.repeatCount = ObjectAnimator.INFINITE
            rotate.duration = 200
            naali_imv_bell.tag = rotate
        }

        tv_patient_name.text = data.appointmentBasic?.patient?.fullName
        // A missing time falls back to 0L, the epoch, formatted in the device time zone, so in a
        // UTC zone it shows "00:00"; Locale.US keeps the digits ASCII.
        tv_appointment_time.text = SimpleDateFormat("HH:mm", Locale.US).format(Date(data.appointmentBasic?.appointmentTime ?: 0L))
        Glide.with(iv_patient_avatar.context)
            .load(data.appointmentBasic?.patient?.avatar?.fileURL)
            .apply(RequestOptions().circleCrop().placeholder(R.drawable.ic_avatar_default))
            .into(iv_patient_avatar)

        val context = iv_patient_avatar.context
        //hide views and update for statuses
        naali_v_line.visibility = GONE
        naali_imv_bell.visibility = GONE
        // Default label and colour for the status, which the upcoming branch replaces.
        tv_appointment_status.text = AppointmentStatusLabels.instance.getStatusText(context, data.appointmentBasic?.timeline?.currentStatus)
        tv_appointment_status.setTextColor(ContextCompat.getColor(context, AppointmentStatusLabels.instance.getStatusColor(data.appointmentBasic?.timeline?.currentStatus)))

        // Status checks ignore case, and upcoming wins over checked-in: upcoming gives a red line,
        // green text and a ringing bell, while checked-in alone gives a colorPrimary_2 line.
        if (data.isUpcomming || data.appointmentBasic?.timeline?.currentStatus?.equals(AppointmentStatus.checkedIn, true) == true) {
            naali_v_line.visibility = VISIBLE
            if (data.isUpcomming) {
                tv_appointment_status.text = context.getString(R.string.appointment_status_upcoming)
                tv_appointment_status.setTextColor(ContextCompat.getColor(context, R.color.green_appt))

                naali_imv_bell.visibility = VISIBLE
                naali_imv_bell.setImageResource(R.drawable.ic_bell_appt)
                // The cast relies on the animator stored in the tag at the top of this method.
                val bellAnimator = (naali_imv_bell.tag as ObjectAnimator)
                bellAnimator.start()

                naali_v_line.setBackgroundColor(ContextCompat.getColor(context, R.color.red))
            } else {
                naali_v_line.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary_2))
            }
        } else {
            // Confirmed gives a colorPrimary_2 line, started or onMyWay a green one, and any other
            // status leaves the line hidden.
            if (data.appointmentBasic?.timeline?.currentStatus?.equals(AppointmentStatus.confirmed, true) == true) {
                naali_v_line.visibility = VISIBLE
                naali_v_line.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary_2))
            } else if (data.appointmentBasic?.timeline?.currentStatus?.equals(AppointmentStatus.started, true) == true || data.appointmentBasic?.timeline?.currentStatus?.equals(AppointmentStatus.onMyWay, true) == true) {
                naali_v_line.visibility = VISIBLE
                naali_v_line.setBackgroundColor(ContextCompat.getColor(context, R.color.green_appt))
            }
        }
        //status changed: stop the bell and show the vital icon
        if (data.hasStatusChangeL()) {
            // This step runs after the branches above, so a status change always replaces the bell
            // with the vital icon and ends its animation, even for an upcoming row.
            val objectAnimatorStatus = (naali_imv_bell.tag as ObjectAnimator)
            objectAnimatorStatus.end()
            naali_imv_bell.visibility = VISIBLE
            naali_imv_bell.setImageResource(R.drawable.ic_vital)
        }
    }

    @Click(R.id.naali_container)
    fun onItemClicked() {
        // With no callback the click does nothing.
        onItemClick ?: return
        onItemClick.invoke(data)
    }

    val data: AppointmentDetail = data
    val onItemClick: ((item: AppointmentDetail) -> Unit)? = onItemClick
}

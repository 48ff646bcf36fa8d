/*
 * Orders appointment details by appointment time, latest first, for filterAndSort mode 4.
 */
package com.zaldezo.provider.mvvm.ui.appointment.filter;

import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentBasic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortByStartTimeDesc<T> implements Comparator<T> {
    public final int compare(T t, T t1) {
        Comparable comparable = null;
        AppointmentBasic basic1 = ((AppointmentDetail) t1).getAppointmentBasic();
        Long time = basic1 != null ? basic1.getAppointmentTime() : null;
        AppointmentBasic basic = ((AppointmentDetail) t).getAppointmentBasic();


        if (basic != null) {
            comparable = basic.getAppointmentTime();
        }
        // Here time belongs to t1, so the order is reversed; since compareValues ranks null
        // lowest, the reversal places items without a time last.
        return ComparisonsKt.compareValues((Comparable) time, comparable);
    }
}

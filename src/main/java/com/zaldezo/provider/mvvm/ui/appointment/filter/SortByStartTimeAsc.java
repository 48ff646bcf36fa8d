/*
 * Orders appointment details by appointment time, earliest first, for filterAndSort mode 3.
 */
package com.zaldezo.provider.mvvm.ui.appointment.filter;

import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentBasic;
import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortByStartTimeAsc<T> implements Comparator<T> {
    public final int compare(T t, T t1) {
        Comparable comparable = null;
        AppointmentBasic basic = ((AppointmentDetail) t).getAppointmentBasic();
        Long time = basic != null ? basic.getAppointmentTime() : null;
        AppointmentBasic basic1 = ((AppointmentDetail) t1).getAppointmentBasic();


        if (basic1 != null) {
            comparable = basic1.getAppointmentTime();
        }
        // compareValues ranks null below any value, so items with no basic data or no time sort
        // ahead of timed ones; two nulls compare equal.
        return ComparisonsKt.compareValues((Comparable) time, comparable);
    }
}

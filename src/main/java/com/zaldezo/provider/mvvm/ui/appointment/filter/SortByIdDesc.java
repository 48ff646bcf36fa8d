/*
 * Orders appointment details by getLastActionAt, largest first, by passing the second argument to
 * compareValues ahead of the first.
 */
package com.zaldezo.provider.mvvm.ui.appointment.filter;

import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortByIdDesc<T> implements Comparator<T> {
    public final int compare(T t, T t1) {
        return ComparisonsKt.compareValues(Long.valueOf(((AppointmentDetail) t1).getLastActionAt()), Long.valueOf(((AppointmentDetail) t).getLastActionAt()));
    }
}

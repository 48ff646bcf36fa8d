/*
 * Orders appointment details by getLastActionAt, smallest first; both arguments are cast to
 * AppointmentDetail, so other element types throw ClassCastException.
 */
package com.zaldezo.provider.mvvm.ui.appointment.filter;

import com.zaldezo.provider.mvvm.model.appointment.detail_v4_3.AppointmentDetail;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class SortByIdAsc<T> implements Comparator<T> {
    public final int compare(T t, T t1) {
        return ComparisonsKt.compareValues(Long.valueOf(((AppointmentDetail) t).getLastActionAt()), Long.valueOf(((AppointmentDetail) t1).getLastActionAt()));
    }
}

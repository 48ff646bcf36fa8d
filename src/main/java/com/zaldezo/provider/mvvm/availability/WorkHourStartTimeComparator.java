/*
 * Orders time sections by ascending start time, comparing the values as Long; equal start times
 * compare as 0, so a stable sort keeps their relative order.
 */
package com.zaldezo.provider.mvvm.availability;

import com.zaldezo.provider.mvvm.ui.settings.availibility.view.TimeSection;

import java.util.Comparator;

public final class WorkHourStartTimeComparator implements Comparator<TimeSection> {
   @Override
   public final int compare(TimeSection first, TimeSection second) {
      return kotlin.comparisons.ComparisonsKt.compareValues((Comparable)Long.valueOf(first.getStartTime()), (Comparable)Long.valueOf(second.getStartTime()));
   }
}

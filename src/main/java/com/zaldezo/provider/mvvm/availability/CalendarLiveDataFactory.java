/*
 * Supplies a fresh, empty MutableLiveData for a list of work-hour calendars as a zero-argument
 * function, so a lazy holder builds it on first access; INSTANCE is one shared, stateless factory.
 */
package com.zaldezo.provider.mvvm.availability;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.provider.entity.response.availability.ECPWorkHourCalendar;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class CalendarLiveDataFactory extends Lambda implements Function0 {
   public static final CalendarLiveDataFactory INSTANCE = new CalendarLiveDataFactory();

   CalendarLiveDataFactory() {
      super(0);
   }

   @Override
   public Object invoke() {
      return this.create();
   }

   public final MutableLiveData<List<ECPWorkHourCalendar>> create() {
      return new MutableLiveData<>();
   }
}

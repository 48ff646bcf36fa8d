/*
 * Edits one day's working hours. loadWorkHours turns a day's WorkHour records into a sorted list
 * of TimeSection; handleAction then adds, replaces or removes a section, and each change saves the
 * whole list for editingDate as a JSON array. A save looks up the day's calendar id in the week
 * list that fetchCalendars fills, and each save callback calls fetchCalendars again for the
 * editing date. The profile passed to setProfile supplies the office names and types given to the
 * sections, so it needs to be set before loadWorkHours.
 */
package com.zaldezo.provider.mvvm.availability;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.lifecycle.MutableLiveData;

import com.zaldezo.base.app.BaseApplication;
import com.zaldezo.base.entity.response.DataResponse;
import com.zaldezo.base.entity.response.ResultResponse;
import com.zaldezo.base.util.DateUtils;
import com.zaldezo.provider.R;
import com.zaldezo.provider.entity.model.OfficeInfo;
import com.zaldezo.provider.entity.model.WorkHour;
import com.zaldezo.provider.entity.response.availability.ECPWorkHourCalendar;
import com.zaldezo.provider.entity.response.profile.ProviderProfileResponse;
import com.zaldezo.provider.mvvm.error.ResultCodes;
import com.zaldezo.provider.mvvm.repository.ProviderRepository;
import com.zaldezo.provider.mvvm.model.ErrorResponse;
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode;
import com.zaldezo.provider.mvvm.ui.settings.RepeatMode2;
import com.zaldezo.provider.mvvm.ui.settings.availibility.view.TimeSection;
import com.zaldezo.provider.mvvm.utils.MiscExtensionsKt;
import com.zaldezo.provider.mvvm.utils.UiExtensionsKt;
import com.zaldezo.provider.mvvm.viewmodel.BaseViewModel;
import com.zaldezo.provider.util.DateFormats;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;

public final class WorkingHoursViewModel extends BaseViewModel {
   /**
    * Source of office names and types; while null, names come back as "" and types as "INOFFICE"
    * (or "HOMEVISIT" for id 0).
    */
   private ProviderProfileResponse profile;
   /**
    * Set to true and straight back to false after each successful save.
    */
   private final MutableLiveData<Boolean> saving;
   /**
    * The day whose hours are edited and saved; starts as the current date through
    * getDateWithoutTime.
    */
   private Date editingDate;
   private Date today;
   /**
    * Week of calendars from fetchCalendars, holding only days that have work hours.
    */
   private final Lazy calendarListLazy;
   /**
    * Sections of the editing day; loadWorkHours sorts them by start time, but add and replace do
    * not sort again.
    */
   private ArrayList<TimeSection> workHours;

   public WorkingHoursViewModel(Application application) {
      super(application);
      this.saving = new MutableLiveData<>();
      Calendar calendar = Calendar.getInstance();
      calendar = UiExtensionsKt.getDateWithoutTime(calendar);
      this.editingDate = calendar.getTime();
      calendar = Calendar.getInstance();
      calendar = UiExtensionsKt.getDateWithoutTime(calendar);
      this.today = calendar.getTime();
      this.calendarListLazy = MiscExtensionsKt.lazyNone((Function0) CalendarLiveDataFactory.INSTANCE);
      this.workHours = new ArrayList<>();
   }

   /**
    * Types are tested in this order and the first match wins; an action of none of the four types
    * does nothing.
    */
   public final void handleAction(RepeatMode2 action) {
      if (action instanceof RepeatMode2.IndexedViewRepeatMode) {
         RepeatMode2.IndexedViewRepeatMode indexedAction = (RepeatMode2.IndexedViewRepeatMode)action;
         this.replaceWorkHour(indexedAction.getView(), indexedAction.getIndex(), action.getRepeatMode());
      } else if (action instanceof RepeatMode2.ViewRepeatMode) {
         this.addWorkHour(((RepeatMode2.ViewRepeatMode)action).getView(), action.getRepeatMode());
      } else if (action instanceof RepeatMode2.IndexRepeatMode) {
         // The count value is used as the list position to remove.
         this.removeWorkHour(((RepeatMode2.IndexRepeatMode)action).getCount(), action.getRepeatMode());
      } else if (action instanceof RepeatMode2.DefaultRepeatMode) {
         this.saveSchedule(action.getRepeatMode());
      }

   }

   /**
    * An out-of-range index or a null view changes nothing and triggers no save.
    */
   public final void replaceWorkHour(TimeSection view, int index, String repeatMode) {
      if (UiExtensionsKt.isContainIndex((Collection)this.workHours, index) && view != null) {
         this.workHours.set(index, view);
         this.saveSchedule(repeatMode);
      }

   }

   public final void removeWorkHour(int count, String repeatMode) {
      if (UiExtensionsKt.isContainIndex((Collection)this.workHours, count)) {
         // ArrayList.remove(int) removes by position; an index outside the list is ignored above,
         // so no save follows.
         this.workHours.remove(count);
         this.saveSchedule(repeatMode);
      }

   }

   public final void addWorkHour(TimeSection view, String repeatMode) {
      // A null view is ignored and nothing is saved.
      if (view != null) {
         this.workHours.add(view);
         this.saveSchedule(repeatMode);
      }

   }

   public final MutableLiveData<Boolean> getSaving() {
      return this.saving;
   }

   /**
    * repeatMode must not be null, since equals is called on it. The RepeatMode.UNCHANGED name is
    * sent as null; any other mode is passed through as given.
    */
   public final void saveSchedule(String repeatMode) {
      this.getLoading().postValue(true);
      List<ECPWorkHourCalendar> calendars = this.getCalendarList().getValue();
      ECPWorkHourCalendar cal;
      if (calendars != null) {
         Iterator<ECPWorkHourCalendar> iterator = calendars.iterator();

         // Find the calendar entry of the date being edited.
         while(true) {
            ECPWorkHourCalendar candidate;
            if (iterator.hasNext()) {
               candidate = iterator.next();
               // Matches on the ISO-formatted editing date; because the calendar list keeps only
               // days with hours, a day that had none finds no entry.
               if (!Intrinsics.areEqual((Object)candidate.getWorkDate(), (Object)com.zaldezo.provider.mvvm.utils.DateUtils.INSTANCE.formatDate(this.editingDate, com.zaldezo.provider.mvvm.utils.DateUtils.INSTANCE.getIsoDatePattern()))) {
                  continue;
               }
            } else {
               candidate = null;
            }

            cal = candidate;
            break;
         }
      } else {
         cal = null;
      }

      ProviderRepository repository = ProviderRepository.Companion.getInstance();
      // 0 when no entry matched or the calendar list has not been fetched yet.
      Integer calendarId = cal != null ? cal.getEcpWorkCalendarID() : 0;
      // The request date uses the API format, which may differ from the ISO pattern used for the
      // lookup above.
      String workDate = DateUtils.FORMAT_DATE_API.format(this.editingDate);
      repository.saveProviderAvailability(calendarId, workDate, this.scheduleToJson(this.workHours), repeatMode.equals(RepeatMode.UNCHANGED.name()) ? null : repeatMode).subscribe(new BiConsumer<ResultResponse, Throwable>() {
         @Override
         public void accept(ResultResponse response, Throwable error) {
            // A failed call still refetches the week, so the calendar list returns to the server's
            // state.
            if (error != null) {
               WorkingHoursViewModel.this.getLoading().postValue(false);
               error.printStackTrace();
               WorkingHoursViewModel.this.getError().postValue(new ErrorResponse(error));
               WorkingHoursViewModel.this.fetchCalendars(WorkingHoursViewModel.this.getEditingDate());
            }

            if (response != null) {
               WorkingHoursViewModel.this.getLoading().postValue(false);
               // The refetch comes before the success check, so a rejected save also refreshes the
               // week.
               WorkingHoursViewModel.this.fetchCalendars(WorkingHoursViewModel.this.getEditingDate());
               if (!response.isSuccess()) {
                  WorkingHoursViewModel.this.getError().postValue(new ErrorResponse(response));
                  return;
               }

               WorkingHoursViewModel.this.getSaving().setValue(true);
               // Each save is told once: the next edit screen of the activity starts unsaved.
               WorkingHoursViewModel.this.getSaving().setValue(false);
            }

         }
      });
   }

   /**
    * An empty list gives "[]". If a section's toJson throws JSONException, the loop stops there
    * and the sections already added are still returned.
    */
   protected final String scheduleToJson(List<TimeSection> daySchedule) {
      JSONArray jsonDay = new JSONArray();

      try {
         Iterator<TimeSection> iterator = daySchedule.iterator();

         while(iterator.hasNext()) {
            TimeSection schedule = iterator.next();
            jsonDay.put(schedule.toJson());
         }
      } catch (JSONException exception) {
         exception.printStackTrace();
      }

      return jsonDay.toString();
   }

   public final void setEditingDate(Date date) {
      this.editingDate = date;
   }

   public final Date getEditingDate() {
      return this.editingDate;
   }

   public final void setToday(Date date) {
      this.today = date;
   }

   public final Date getToday() {
      return this.today;
   }

   public final void setProfile(ProviderProfileResponse profile) {
      this.profile = profile;
   }

   public final ProviderProfileResponse getProfile() {
      return this.profile;
   }

   /**
    * Asks for the week that holds selectedDate, from its start to its end, both formatted with
    * dateTimeFormat.
    */
   public final void fetchCalendars(final Date selectedDate) {
      this.getLoading().postValue(true);
      String startDate = DateFormats.dateTimeFormat.format(DateFormats.getStartOfWeek(selectedDate));
      String endDate = DateFormats.dateTimeFormat.format(DateFormats.getEndOfWeek(selectedDate));
      ProviderRepository repository = ProviderRepository.Companion.getInstance();
      repository.getProviderAvailability(startDate, endDate).subscribe(new BiConsumer<DataResponse<List<ECPWorkHourCalendar>>, Throwable>() {
         @Override
         public void accept(DataResponse<List<ECPWorkHourCalendar>> response, Throwable error) {
            WorkingHoursViewModel.this.getLoading().postValue(false);
            if (error != null) {
               error.printStackTrace();
               WorkingHoursViewModel.this.getError().postValue(new ErrorResponse(error));
            }

            if (response != null) {
               List<ECPWorkHourCalendar> data = response.data;
               if (data == null) {
                  // A response with null data leaves the previous calendar list in place.
                  return;
               }

               // Keep only the days that have work hours.
               Collection<ECPWorkHourCalendar> daysWithHours = new ArrayList<>();
               for (ECPWorkHourCalendar calendar : data) {
                  Collection<WorkHour> hours = calendar.getWorkHours();
                  if (hours != null && !hours.isEmpty()) {
                     daysWithHours.add(calendar);
                  }
               }

               // Replaces the whole list; for example, a week of 7 days where 3 have hours posts a
               // list of those 3.
               WorkingHoursViewModel.this.getCalendarList().postValue(CollectionsKt.toMutableList(daysWithHours));
            }

         }
      });
   }

   /**
    * Returns the type of the first office whose id matches. A null id, a null profile, null
    * offices or no match all give "INOFFICE", and a NullPointerException during the lookup does as
    * well.
    */
   public final String getOfficeType(Long id) {
      // An office id of 0 stands for a home visit.
      if (id != null && id == 0L) {
         return "HOMEVISIT";
      } else {
         try {
            ProviderProfileResponse currentProfile = this.profile;
            if (currentProfile != null) {
               ArrayList<OfficeInfo> offices = currentProfile.getOffices();
               if (offices != null) {
                  for (OfficeInfo office : offices) {
                     if (id != null && office.getEcpOfficeID() == id) {
                        return office.getOfficeType();
                     }
                  }
               }
            }

            return "INOFFICE";
         } catch (NullPointerException exception) {
            return "INOFFICE";
         }
      }
   }

   /**
    * Only an add action (ViewRepeatMode) is checked against the date; every other action runs
    * onValid directly. On a past date the error message is read from resources, or is null without
    * a context, and onValid is not called.
    */
   public final void handleSectionAction(RepeatMode2 sectionAction, Function0<Unit> onValid) {
      if (sectionAction instanceof RepeatMode2.ViewRepeatMode) {
         Calendar selectedDate = UiExtensionsKt.getDateWithoutTime(this.editingDate);
         long selectedMillis = selectedDate.getTimeInMillis();
         Calendar todayCalendar = Calendar.getInstance();
         // Today is taken from the clock on each call, not from the today field.
         todayCalendar = UiExtensionsKt.getDateWithoutTime(todayCalendar);
         // Working time cannot be added to a past day.
         if (selectedMillis < todayCalendar.getTimeInMillis()) {
            MutableLiveData<ErrorResponse> errorData = this.getError();
            Integer errorCode = ResultCodes.INSTANCE.getErrorCode();
            Context context = BaseApplication.getContext();
            Resources resources;
            String message;
            if (context != null && (resources = context.getResources()) != null) {
               message = resources.getString(R.string.setting_add_workingtime_error);
            } else {
               message = null;
            }
            errorData.setValue(new ErrorResponse(errorCode, message));
            return;
         }

         if (onValid != null) {
            onValid.invoke();
         }

         return;
      }

      if (onValid != null) {
         onValid.invoke();
      }

   }

   public final ArrayList<TimeSection> getWorkHours() {
      return this.workHours;
   }

   /**
    * Clears and rebuilds workHours. Each WorkHour gives start and end times in seconds, its office
    * id, and a label and type looked up in the profile. Example: hours starting at 14:00 and 09:00
    * end up ordered 09:00 then 14:00.
    */
   public final void loadWorkHours(List<WorkHour> listOfWorkHours) {
      this.workHours.clear();
      ArrayList<TimeSection> target = this.workHours;
      Iterable<WorkHour> source = listOfWorkHours;
      // Sized to the source when it is a collection, otherwise to 10.
      Collection<TimeSection> sections = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(source, 10));
      Iterator<WorkHour> iterator = source.iterator();

      while(iterator.hasNext()) {
         WorkHour workHour = iterator.next();
         TimeSection schedule = new TimeSection();
         schedule.setStartTime(workHour.getTimeinSecond(WorkHour.TimeType.START_TIME));
         schedule.setOfficeId(Long.valueOf(workHour.getEcpOfficeID()));
         schedule.setEndTime(workHour.getTimeinSecond(WorkHour.TimeType.END_TIME));
         schedule.setDefaultLabel(this.getOfficeName(workHour.getEcpOfficeID()));
         schedule.setType(this.getOfficeType(Long.valueOf(workHour.getEcpOfficeID())));
         sections.add(schedule);
      }

      target.addAll(sections);
      List<TimeSection> sorted = this.workHours;
      // A list of zero or one section is already in order, so sorting is skipped.
      if (sorted.size() > 1) {
         CollectionsKt.sortWith(sorted, new WorkHourStartTimeComparator());
      }

   }

   /**
    * Returns the organisation name of the first office with this id, or "" when there is no
    * profile, no office list or no match.
    */
   public final String getOfficeName(long id) {
      ProviderProfileResponse currentProfile = this.profile;
      if (currentProfile != null) {
         ArrayList<OfficeInfo> offices = currentProfile.getOffices();
         if (offices != null) {
            for (OfficeInfo office : offices) {
               if (id == office.getEcpOfficeID()) {
                  return office.getOrgName();
               }
            }
         }
      }

      return "";
   }

   /**
    * The list holder is created on the first call and the same instance is returned afterwards.
    */
   public final MutableLiveData<List<ECPWorkHourCalendar>> getCalendarList() {
      return (MutableLiveData<List<ECPWorkHourCalendar>>)this.calendarListLazy.getValue();
   }
}

/*
 * Holds one availability session: its start and end in seconds from midnight, office ids, a label,
 * a type, and a link back to the view that draws it. toJson writes the office id with start and
 * end as HH:mm in UTC, and a non-zero time that lands on 00:00 is written as 24:00. getDisplayName
 * replaces the label with a localized string for the two known types. getTimeRange builds a
 * readable range through the Companion formatter.
 */
package com.zaldezo.provider.mvvm.ui.settings.availibility.view;

import android.content.Context;
import android.view.View;

import com.google.gson.annotations.Expose;
import com.zaldezo.base.app.BaseApplication;
import com.zaldezo.provider.R;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class TimeSection {

  public static final Companion Companion = new Companion(null);
  private static final String KEY_OFFICE_ID;
  private static final String KEY_START;
  private static final String KEY_END;
  private static final String MIDNIGHT_TIME;
  private static final String END_OF_DAY_TIME;
  private static final String TIME_PATTERN;
  private static final String RANGE_PATTERN;
  @Expose
  private long startTime;
  @Expose
  private long endTime;
  @Expose
  private Long officeId;
  @Expose(serialize = false)
  private Long officeInfoId;
  @Expose(serialize = false)
  private String defaultLabel;
  @Expose(serialize = false)
  private long duration;
  @Expose(serialize = false)
  private String type;
  /**
   * The view currently drawing this section, set when JioTimeView builds it and used for hit
   * testing.
   */
  @Expose(serialize = false)
  private View sessionView;
  public final long getStartTime() {
    return this.startTime;
  }

  public final void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  public final long getEndTime() {
    return this.endTime;
  }

  public final void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public final void setOfficeId(Long officeId) {
    this.officeId = officeId;
  }

  public final void setOfficeInfoId(Long officeInfoId) {
    this.officeInfoId = officeInfoId;
  }

  public final Long getOfficeId() {
    return this.officeId;
  }

  public final void setDefaultLabel(String defaultLabel) {
    this.defaultLabel = defaultLabel;
  }

  public final String getDefaultLabel() {
    return this.defaultLabel;
  }

  /**
   * Compares the type without regard to case; a null type matches neither case and falls back to
   * defaultLabel, which may itself be null. Uses the application context, so it works without a
   * view.
   */
  public final String getDisplayName() {
    if (StringsKt.equals("TELEMEDICINE", type, true)) {
      Context context = BaseApplication.getContext();
      return context.getResources().getString(R.string.appointment_type_telemedicine);
    }
    if (StringsKt.equals("HOMEVISIT", type, true)) {
      Context context = BaseApplication.getContext();
      return context.getResources().getString(R.string.appointment_type_home_visit_work_hours);
    }
    return this.defaultLabel;
  }
  public final void setDuration(long duration) {
    this.duration = duration;
  }
  public final void setType(String type) {
    this.type = type;
  }

  public final String getType() {
    return this.type;
  }
  public final View getSessionView() {
    return this.sessionView;
  }
  public final JSONObject toJson() throws JSONException {
    JSONObject object = new JSONObject();
    object.put(KEY_OFFICE_ID, this.officeId);
    object.put(KEY_START, formatTime(this.startTime));
    object.put(KEY_END, formatTime(this.endTime));
    return object;
  }

  /**
   * Example: 86400 formats in UTC as 00:00 and is returned as 24:00, while 0 stays 00:00, so a
   * session can end at midnight.
   */
  public final String formatTime(long seconds) {
    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    Date date = new Date();
    date.setTime(seconds * 1000);
    String formatted = format.format(date);
    // a non-zero time that formats as midnight is the end of the day
    if (seconds != 0 && Intrinsics.areEqual((Object) formatted, (Object) MIDNIGHT_TIME)) {
      formatted = END_OF_DAY_TIME;
    }
    return formatted;
  }
  public final void setSessionView(View view) {
    this.sessionView = view;
  }

  /**
   * Uses the Companion formatter, which has no end-of-day mapping, e.g. 32400 and 37800 give
   * "09:00 - 10:30".
   */
  public final String getTimeRange() {
    return String.format(RANGE_PATTERN, Arrays.copyOf(new Object[]{Companion.formatTime(this.startTime), Companion.formatTime(this.endTime)}, 2));
  }

  /**
   * Single shared holder of the plain HH:mm formatter, reached through the static Companion field.
   */
  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Creates a new formatter on every call rather than sharing one.
     */
    public final String formatTime(long seconds) {
      SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      Date date = new Date();
      date.setTime(seconds * 1000);
      return format.format(date);
    }
  }

  static {
    // Assigned in the static block before any instance is made, so toJson and formatTime always
    // see them set.
    KEY_OFFICE_ID = "ecpOfficeID";
    KEY_START = "start";
    KEY_END = "end";
    MIDNIGHT_TIME = "00:00";
    END_OF_DAY_TIME = "24:00";
    TIME_PATTERN = "%02d:%02d";
    RANGE_PATTERN = "%s - %s";
  }
}

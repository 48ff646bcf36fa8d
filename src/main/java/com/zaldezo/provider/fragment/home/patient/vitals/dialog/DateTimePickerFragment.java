/*
 * Shows a dialog with a date picker and a time picker, in one of three modes: both, date only, or
 * time only. Callers set bounds through the factory and set the start value and mode through
 * setters before the view is built, because initPickers reads them in onCreateView. While the
 * picked day is today, the time picker is held to the current time. OK sends the chosen moment
 * back to the target fragment through onActivityResult, as millis and as hour-minute text, and
 * Cancel sends result 240.
 */
package com.zaldezo.provider.fragment.home.patient.vitals.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.zaldezo.provider.R;
import com.zaldezo.provider.util.DateFormats;
import com.zaldezo.provider.widget.RangeTimePickerDialog;

import java.util.Calendar;

public class DateTimePickerFragment extends DialogFragment implements View.OnClickListener {


    private RangeTimePickerDialog timePicker;
    private Button okButton;

    private Button cancelButton;

    private DatePicker datePicker;

    private Calendar calendar;

    /**
     * While this stays 0, OK reports result code 220.
     */
    private int resultCode = 0;

    /**
     * minDate and maxDate are unboxed and compared with 0 in initPickers, so 0 means no bound.
     */
    public static DateTimePickerFragment newInstance(long minDate, long maxDate) {

        DateTimePickerFragment fragment = new DateTimePickerFragment();
        fragment.minDate = minDate;
        fragment.maxDate = maxDate;
        return fragment;
    }

    /**
     * When null, the pickers open on the current date and time.
     */
    private Long selectedMillis = null;

    public void setSelectedMillis(Long millis) {
        // A null value is ignored, so an earlier selection is kept.
        if (millis != null) {
            this.selectedMillis = millis;
        }

    }

    private Long minDate = null;
    private Long maxDate = null;

    int hour = 0;
    int minute = 0;

    public void setHourAndMinute(int mhour, int mminute) {
        // Both values must be nonzero to be stored. For example, (9, 0) leaves both at 0, and then
        // initPickers applies no current-time limit.
        if (mhour != 0 && mminute != 0) {
            hour = mhour;
            minute = mminute;
        }
    }

    // 0: date and time, 1: date only, 2: time only
    private int pickerMode = 0;

    /**
     * Read in bindViews and onClick. A value other than 0, 1 or 2 leaves visibility as the layout
     * has it, and OK then sends the calendar's creation time.
     */
    public void setPickerMode(int mode) {
        pickerMode = mode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_date_and_time_picker, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        bindViews(rootView);
        initPickers();
        return rootView;
    }

    private void bindViews(View rootView) {
        // Created at bind time. In date-only mode OK keeps this calendar's hour and minute, so the
        // time of day is when the dialog opened.
        calendar = Calendar.getInstance();
        datePicker = (DatePicker) rootView.findViewById(R.id.dp_pick_date);
        timePicker = (RangeTimePickerDialog) rootView.findViewById(R.id.tp_pick_time);
        okButton = (Button) rootView.findViewById(R.id.ib_pick_ok);
        cancelButton = (Button) rootView.findViewById(R.id.ib_pick_cancel);

        if (pickerMode == 2) {
            datePicker.setVisibility(View.GONE);
        }

        if (pickerMode == 1) {
            timePicker.setVisibility(View.GONE);
        }

        if (pickerMode == 0) {
            datePicker.setVisibility(View.VISIBLE);
            timePicker.setVisibility(View.VISIBLE);
        }

    }

    private void initPickers() {

        // Only one bound is applied: a nonzero minDate wins, and maxDate is used only when minDate
        // is 0.
        if (minDate != 0) {
            datePicker.setMinDate(minDate);
        } else if (maxDate != 0) {
            datePicker.setMaxDate(maxDate);
        }

        // Defaults to now. These locals shadow the hour and minute fields.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int month = Calendar.getInstance().get(Calendar.MONTH);
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);

        if (selectedMillis != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(selectedMillis);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);

        }

        // The listener runs on later date changes, not for the initial date given here.
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // On today, the time cannot go past the current time
                if ((Calendar.getInstance().get(Calendar.YEAR) == year) && (Calendar.getInstance().get(Calendar.MONTH) == monthOfYear) && (Calendar.getInstance().get(Calendar.DATE) == dayOfMonth)) {
                    // Example with the clock at 14:30: a picker at 16:45 has its hour set to 14
                    // and, through the third check, its minute to 30. A picker at 14:50 has only
                    // its minute set to 30. In every case the limit then becomes 14:30.
                    int mHour = timePicker.getCurrentHour();
                    int mMin = timePicker.getCurrentMinute();
                    if (mHour > Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                        timePicker.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                    }
                    if (mHour == Calendar.getInstance().get(Calendar.HOUR_OF_DAY) && mMin > Calendar.getInstance().get(Calendar.MINUTE)) {
                        timePicker.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE));
                    }
                    if (mHour > Calendar.getInstance().get(Calendar.HOUR_OF_DAY) && mMin > Calendar.getInstance().get(Calendar.MINUTE)) {
                        timePicker.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                        timePicker.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE));
                    }
                    timePicker.setTimeLimit(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
                } else {

                    // For any day other than today the limit is 24 and 60, above every hour and
                    // minute the picker reports.
                    timePicker.setTimeLimit(24, 60);
                }
            }
        });


        // These are the fields from setHourAndMinute, used only as a flag. When both are set, the
        // current-time limit applies from the start, whatever the date.
        if (this.hour != 0 && this.minute != 0) {
            timePicker.setTimeLimit(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
        }
        if (selectedMillis != null) {
            // The saved time is restored only with selectedMillis; otherwise the picker keeps its
            // own starting time.
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
        // The 12 or 24 hour display follows the device setting.
        timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_pick_ok:
                if (pickerMode == 1) {
                    // Date-only mode replaces year, month and day and leaves the time fields of
                    // the calendar as they were.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                }
                if (pickerMode == 2) {
                    // Time-only mode sets the date fields to 0. Only the hour and minute matter,
                    // and they also feed the "time" extra.
                    calendar.set(0, 0, 0, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                }
                if (pickerMode == 0) {
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                }
                Intent data = new Intent();
                // Milliseconds of the full calendar, for date-and-time and date-only results.
                data.putExtra("date", calendar.getTimeInMillis());
                // The input screens show the picked time from the "time" extra.
                data.putExtra("time", DateFormats.formatHourMinute(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
                if (resultCode != 0) {
                    // A target fragment must have been set by the caller, because both buttons
                    // report through it.
                    getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
                } else {
                    getTargetFragment().onActivityResult(getTargetRequestCode(), 220, data);
                }
                dismiss();
                break;
            case R.id.ib_pick_cancel:
                // Cancel reports 240 with the activity's own intent instead of a new one.
                getTargetFragment().onActivityResult(getTargetRequestCode(), 240, getActivity().getIntent());
                dismiss();
                break;
            default:
                break;
        }
    }
}

/*
 * Draws each day cell of a Caldroid month grid, marking the dates that have appointments. A cell
 * is reused through a holder kept in its tag, so every bind resets colours, alpha, touch handling
 * and visibility before restyling. The dates to mark come from the extra-data map under
 * "APPOINTMENT_SUMMARY_DATES", read in the constructor and again in setExtraData. getView styles a
 * cell in a fixed order: base colour, month check, disabled state, today, selection, cell
 * background, day text, then the marker. A later step overrides what an earlier step set on the
 * same view.
 */
package com.zaldezo.provider.widget.adapter.patient.appointment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zaldezo.provider.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.ArrayList;
import java.util.Map;
import java.util.TimeZone;

import hirondelle.date4j.DateTime;

/**
 * Custom Caldroid calendar adapter for the appointments calendar in the patient module
 */

public class AppointmentCalendarAdapter extends CaldroidGridAdapter {

    /**
     * Holds the day label and the appointment marker of one cell; it is stored as the cell's tag,
     * so a reused cell skips the view lookups.
     */
    private class CellViewHolder{
        TextView dayText;
        View circleView;
    }

    /**
     * Dates that get the marker. It stays null until a map carrying the key arrives, and while it
     * is null no cell shows a marker. The list from the map is kept as given, through an unchecked
     * cast.
     */
    private ArrayList<DateTime> summaryDates;
    LayoutInflater inflater;

    public AppointmentCalendarAdapter(Context context, int month, int year, Map<String, Object> caldroidData,
                                      Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
        if (extraData.containsKey("APPOINTMENT_SUMMARY_DATES")) {
            summaryDates = (ArrayList<DateTime>) extraData.get("APPOINTMENT_SUMMARY_DATES");
        }
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void setExtraData(Map<String, Object> data) {
        super.setExtraData(data);
        // A map without the key leaves the earlier list in place, so markers remain until a map
        // that has the key replaces them.
        if (data.containsKey("APPOINTMENT_SUMMARY_DATES")) {
            summaryDates = (ArrayList<DateTime>) data.get("APPOINTMENT_SUMMARY_DATES");
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cellView = convertView;
        CellViewHolder cellViewHolder;
        // For reuse
        if (convertView == null) {
            // Inflated against the parent for its layout params but not attached; the grid
            // attaches the returned view itself.
            cellView = inflater.inflate(R.layout.nonus_calendar_custom_cell, parent, false);
            cellViewHolder = new CellViewHolder();
            cellView.setTag(cellViewHolder);
            cellViewHolder.dayText = cellView.findViewById(R.id.tv1);
            cellViewHolder.circleView = cellView.findViewById(R.id.circleView);
        } else {
            cellViewHolder = (CellViewHolder) cellView.getTag();
        }

        //Save the padding for cells
        int pTop = cellView.getPaddingTop();
        // Calling setBackgroundResource can replace a view's padding with the drawable's own
        // padding, so all four sides are captured here and put back just before returning.
        int pLeft = cellView.getPaddingLeft();
        int pBottom = cellView.getPaddingBottom();
        int pRight = cellView.getPaddingRight();

        // A reused cell may still carry the today, selected or disabled colour, so the default
        // text colour is restored first.
        cellViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.text_color_dark));
        // Reset background color
        cellViewHolder.dayText.setBackgroundResource(R.color.transparent);

        DateTime datetime = datetimeList.get(position);
        Resources resources = context.getResources();

        // Set color of the dates in previous / next month
        if (datetime.getMonth() != month) {
            cellViewHolder.dayText.setTextColor(resources.getColor(R.color.transparent_color));
            cellViewHolder.dayText.setVisibility(View.INVISIBLE);
            cellViewHolder.circleView.setVisibility(View.INVISIBLE);
        } else {
            cellViewHolder.dayText.setVisibility(View.VISIBLE);
            cellViewHolder.circleView.setVisibility(View.VISIBLE);
        }

        // Customize for disabled dates and date outside min/max dates
        boolean disabled = false;
        // The touch blocker and the faded alpha from an earlier disabled bind are removed here, so
        // a reused cell accepts taps again unless the checks below disable it.
        cellView.setOnTouchListener(null);
        cellViewHolder.dayText.setAlpha(1f);
        // A date is disabled when it is before minDateTime, after maxDateTime, or found in disableDates. Each null check skips
        // that rule.
        if ((minDateTime != null && datetime.lt(minDateTime)) || (maxDateTime != null && datetime.gt(maxDateTime))
                || (disableDates != null && disableDates.indexOf(datetime) != -1)) {
            cellViewHolder.dayText.setTextColor(CaldroidFragment.disabledTextColor);
            // When the disabled background is -1 the cell gets its own faded look and swallows touches; otherwise it is
            // used as the background.
            if (CaldroidFragment.disabledBackgroundDrawable == -1) {
                cellView.setBackgroundResource(R.color.light_white_appt);
                cellViewHolder.dayText.setAlpha(0.5f);
                cellViewHolder.circleView.setVisibility(View.INVISIBLE);
                cellView.setOnTouchListener(blockTouchListener);
            } else {
                cellView.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
            }
            // Read at the end of styling, so a disabled cell keeps the background chosen above
            // instead of the default one.
            disabled = true;
        }

        // Customize for today
        if (datetime.isSameDayAs(today)) {
            cellViewHolder.dayText.setBackgroundResource(R.drawable.border_calendar_circle_green);
            cellViewHolder.dayText.setTextColor(ContextCompat.getColor(context, R.color.green_white));
        }

        // indexOf matches by DateTime equality, so a selected date must equal the cell's DateTime
        // exactly.
        boolean selected = selectedDates != null && selectedDates.indexOf(datetime) != -1;

        if (selected) {
            // Today gets its own selected circle drawable; both branches use white text on top of
            // the circle.
            if (!datetime.isSameDayAs(today)) {
                cellViewHolder.dayText.setBackgroundResource(R.drawable.bg_circle_blue);
                cellViewHolder.dayText.setTextColor(Color.WHITE);
            } else {
                cellViewHolder.dayText.setBackgroundResource(R.drawable.us_bg_calendar_circle);
                cellViewHolder.dayText.setTextColor(Color.WHITE);
            }

        }


        // Only cells that are neither disabled nor selected get the default background here; the
        // selected branch above sets no cell background.
        if (!disabled && !selected) {
            cellView.setBackgroundResource(R.color.light_white_appt);
        }

        // Set text
        int dayVal = datetime.getDay();
        // Pads the day to two digits, so day 7 becomes "07" and day 15 stays "15".
        String dayTextVal = dayVal < 10 ? "0" + dayVal : String.valueOf(dayVal);
        cellViewHolder.dayText.setText(dayTextVal);

        // Show the marker for dates that have appointments
        ArrayList<DateTime> customDate = summaryDates;
        // The marker's visibility is decided here, last, so it overrides the earlier month,
        // disabled and default visibility settings for circleView.
        if (customDate != null && customDate.contains(datetime)) {
            cellViewHolder.circleView.setVisibility(View.VISIBLE);
        } else {
            cellViewHolder.circleView.setVisibility(View.INVISIBLE);
        }

        if (datetime.isInTheFuture(TimeZone.getDefault()))
            cellViewHolder.circleView.setBackgroundResource(R.drawable.bg_calendar_circle_red);
        else
            cellViewHolder.circleView.setBackgroundResource(R.drawable.bg_calendar_circle_red);

        //resetting padding for this view
        cellView.setPadding(pLeft,pTop,pRight,pBottom);

        return cellView;
    }

    /**
     * Returns true for every event and so consumes it; attached only to disabled cells when no
     * disabled background drawable is configured.
     */
    private View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    };
}

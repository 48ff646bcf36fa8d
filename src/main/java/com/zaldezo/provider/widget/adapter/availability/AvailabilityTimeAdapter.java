/*
 * Feeds a list of TimeSlot entries to an Android spinner-style view, turning each slot's start
 * timestamp (seconds since the epoch) into 24-hour HH:mm text in UTC. getView draws the collapsed
 * row and always shows the start-time or end-time caption. getDropDownView draws list rows, where
 * the caption appears only for the selected slot. In both, a selected slot reads "--", and a
 * blocked slot is grey and shows its start-end range followed by its label. Row views are recycled
 * through a tag-held holder, so every visual property is set on each bind.
 */
package com.zaldezo.provider.widget.adapter.availability;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.zaldezo.provider.mvvm.ui.settings.availibility.TimeSlot;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class AvailabilityTimeAdapter extends BaseAdapter {
    private List<TimeSlot> items = null;
    private LayoutInflater inflater;
    /**
     * Chooses which caption string, start or end time, goes under the title in both row kinds.
     */
    private boolean isStartTime;

    /**
     * Shared by formatItem and formatTimestamp; because it is in UTC, 34200 seconds always formats
     * as "09:30" whatever the device zone.
     */
    private SimpleDateFormat timeFormat;

    private Context context;

    public Object getItem(int position) {
        return getItemAt(position);
    }

    public AvailabilityTimeAdapter(Context context, List<TimeSlot> items, boolean isStartTime) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.isStartTime = isStartTime;
        this.context = context;

        // Pattern HH is 24-hour, so 13:30 prints as "13:30", not with AM/PM.
        timeFormat = new SimpleDateFormat("HH:mm");
        // set timezone to UTC to examine exact time simply from timestamp
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public int getCount() {
        // The list is held by reference and must not be null, or this call throws.
        return items.size();
    }

    public TimeSlot getItemAt(int index) {
        return items.get(index);
    }

    public long getItemId(int position) {
        // Ids are positions, so the same slot gets a different id if the list shifts.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TimeItemHolder holder;

        TimeSlot item = items.get(position);

        // A fresh row is inflated once and its TextViews stored in the tag; recycled rows reuse
        // them without further lookups.
        if (convertView == null) {
            holder = new TimeItemHolder();

            convertView = inflater.inflate(R.layout.availability_time_item_layout, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);

            convertView.setTag(holder);
        } else {
            holder = (TimeItemHolder) convertView.getTag();
        }

        // A null slot leaves the recycled row showing whatever it last displayed.
        if (item != null) {
            //mask selected time slots with '--'
            if (item.getSelected()) {
                holder.titleView.setText("--");
            } else {
                holder.titleView.setText(formatItem(item));
            }

            // Both colour branches are needed because a recycled row keeps the colour of its
            // previous slot.
            if (item.getBlocked()) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.light_gray_ios));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.dark));
            }

            // The collapsed row always shows a caption, unlike drop-down rows.
            if (isStartTime) {
                holder.descriptionView.setText(context.getString(R.string.availability_start_time));
            } else {
                holder.descriptionView.setText(context.getString(R.string.availability_end_time));
            }

        }
        return convertView;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        TimeItemHolder holder;

        TimeSlot item = items.get(position);

        if (convertView == null) {
            holder = new TimeItemHolder();

            convertView = inflater.inflate(R.layout.availability_time_item_layout, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);

            convertView.setTag(holder);
        } else {
            holder = (TimeItemHolder) convertView.getTag();
        }

        if (item != null) {
            if (item.getBlocked()) {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.light_gray_ios));
            } else {
                holder.titleView.setTextColor(context.getResources().getColor(R.color.dark));
            }
            // Visibility is set in both branches so a recycled selected row does not keep its
            // caption when reused for an unselected slot.
            if (item.getSelected()) {
                holder.titleView.setText("--");
                holder.descriptionView.setVisibility(View.VISIBLE);
                if (isStartTime) {
                    holder.descriptionView.setText(context.getString(R.string.availability_start_time));
                } else {
                    holder.descriptionView.setText(context.getString(R.string.availability_end_time));
                }
            } else {
                holder.titleView.setText(formatItem(item));
                holder.descriptionView.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public String formatItem(TimeSlot item) {
        // Seconds are scaled to milliseconds for Date, e.g. 34200 becomes 34,200,000 ms, which
        // formats as "09:30".
        long timeSpentSeconds = Math.round(item.getStartTime());
        Date timeStampValue = new Date();
        timeStampValue.setTime(timeSpentSeconds * 1000L);

        // Blocked slots show start, end and label joined by dashes, e.g. start 32400 and end 36000
        // give "09:00-10:00-" followed by the label.
        if (item.getBlocked()) {
            return (formatTimestamp(item.getStartTime())) + "-" + (formatTimestamp(item.getEndTime())) + "-" + item.getLabel();
        } else {
            return timeFormat.format(timeStampValue);
        }
    }

    /**
     * Takes seconds, not milliseconds; the result is in UTC like every other formatted time here.
     */
    public String formatTimestamp(long ts) {
        Date d = new Date();
        d.setTime(ts * 1000);
        return timeFormat.format(d);
    }


    /**
     * Caches the two TextViews of a row so recycled rows skip findViewById.
     */
    static private class TimeItemHolder {
        TextView titleView;
        TextView descriptionView;
    }
}

package com.zaldezo.provider.widget.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.zaldezo.provider.R;

/**
 * Spinner adapter for the appointment time-block labels of a practice: one text row each, in the
 * closed spinner and in its drop-down list.
 */
public class TimeBlockAdapter extends ArrayAdapter<String> {
    public TimeBlockAdapter(Context context, String[] labels) {
        super(context, R.layout.simple_item, labels);
        setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
    }
}

package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import android.widget.TextView;

/**
 * Holds one date string for a list row. The binders give it a TextView and a position, and
 * onResolved copies the string into that view.
 */
public final class AppoinmentDateItemView {
    public int position;

    private final String dateString;

    public TextView tvDate;

    public final String getDateString()
    {
        return dateString;
    }

    public AppoinmentDateItemView (String dateString) {
        this.dateString = dateString;
        // Stays -1 until a binder's bindViewPosition assigns a real index.
        position = -1;
    }

    public final TextView getTvDate() {
        return this.tvDate;
    }

    public final void setTvDate(TextView tvDate) {
        this.tvDate = tvDate;
    }

    public final void onResolved() {
        this.tvDate.setText(this.dateString);
    }
}

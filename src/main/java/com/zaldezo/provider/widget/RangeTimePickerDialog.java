package com.zaldezo.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * A time picker with an upper limit: a time later than the limit set by setTimeLimit is moved
 * back to the limit. A limit of (24, 60) lets every time through.
 */
public class RangeTimePickerDialog extends TimePicker implements TimePicker.OnTimeChangedListener {

    private int maxHour = 24;
    private int maxMinute = 60;

    public RangeTimePickerDialog(Context context) {
        super(context);
        setOnTimeChangedListener(this);
    }

    public RangeTimePickerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTimeChangedListener(this);
    }

    public void setTimeLimit(int maxHour, int maxMinute) {
        this.maxHour = maxHour;
        this.maxMinute = maxMinute;
        onTimeChanged(this, getCurrentHour(), getCurrentMinute());
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        if (hourOfDay > maxHour || (hourOfDay == maxHour && minute > maxMinute)) {
            setCurrentHour(maxHour);
            setCurrentMinute(maxMinute);
        }
    }
}

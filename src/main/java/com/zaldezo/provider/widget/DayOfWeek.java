/*
 * Day label widget whose starting selected look and text come from XML attributes. The constructor
 * reads them, inflates a child layout into this vertical LinearLayout and paints the label.
 * setupView can be called later to switch between selected colours and unselected colours.
 */
package com.zaldezo.provider.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldezo.provider.R;

public class DayOfWeek extends LinearLayout {
    private static final String TAG = DayOfWeek.class.getSimpleName();



    /**
     * Set only from the daySelected attribute, which defaults to false. setupView changes the
     * colours but does not update this flag.
     */
    private boolean selected;
    private String dayText;
    private TextView dayLabel;



    public DayOfWeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the "selected" flag and index 1 is the day text. They follow the order of
        // R.styleable.DayOfWeekView.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.DayOfWeekView,
                0, 0);
        try {
            selected = a.getBoolean(R.styleable.DayOfWeekView_daySelected, false);
            dayText = a.getString(R.styleable.DayOfWeekView_dayText);
        } finally {
            // The TypedArray is recycled in finally so it is released even if reading an attribute
            // throws.
            a.recycle();
        }

        // Must run after the attributes are read, because it uses selected and dayText.
        initView();
    }


    private void initView() {
        setOrientation(VERTICAL);
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which findViewById then searches.
        inflate(getContext(), R.layout.day_of_week_layout, this);

        dayLabel = (TextView) findViewById(R.id.tv_day);

        setupView(selected);

        dayLabel.setText(dayText);


    }



    /**
     * Selected gives a dark green background with white text. Unselected gives a white background
     * with gray text.
     */
    public void setupView(boolean isSelected){
        if (isSelected){
            dayLabel.setBackgroundColor(getResources().getColor(R.color.green_dark));
            dayLabel.setTextColor(getResources().getColor(R.color.basic_white));
        } else{
            dayLabel.setBackgroundColor(getResources().getColor(R.color.basic_white));
            dayLabel.setTextColor(getResources().getColor(R.color.gray));

        }
    }
}

package com.zaldezo.provider.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * This is a Spinner that notifies the listener
 * even when the already selected item is selected again.
 *
 *
 */
public class NDSpinner extends AppCompatSpinner {

    /**
     * This is a Spinner constructor.
     *
     * @param context The Context the view is running in .
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public NDSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * It is used to invoke the listener with a selection
     * even if it's already selected.
     *
     * @param position this is spinner selection position
     * @param animate  whether to animate the selection
     */
    @Override
    public void setSelection(int position, boolean animate) {
        // Must be read before super.setSelection, which changes the selected position.
        boolean sameCell = (position == getSelectedItemPosition());
        super.setSelection(position, animate);
        if (sameCell && getOnItemSelectedListener() != null) {
            // Spinner does not call the OnItemSelectedListener if the same
            // item is selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    /**
     * It is used to invoke the listener with a selection
     * even if it's already selected.
     *
     * @param position this is spinner selection position
     */
    @Override
    public void setSelection(int position) {
        // Must be read before super.setSelection, which changes the selected position.
        boolean sameCell = (position == getSelectedItemPosition());
        super.setSelection(position);
        if (sameCell && getOnItemSelectedListener() != null) {
            // Spinner does not call the OnItemSelectedListener if the same
            // item is selected, so do it manually now
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}

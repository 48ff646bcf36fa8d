/*
 * Keeps one flag, userTouched, which a touch or click on the spinner sets and which selectPosition
 * and each delivered selection clear. The wrapping listener reads and clears it on every
 * onItemSelected, so the flag applies only to the next selection event.
 */
package com.zaldezo.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * A Spinner that tells its listener whether a selection came from the user (a touch on the
 * spinner before the selection) or from code (selectPosition).
 */
public class SpinnerDetectUserClickItem extends AppCompatSpinner {

    /**
     * Takes the place of AdapterView.OnItemSelectedListener, adding whether the selection came
     * from the user.
     */
    public interface OnUserItemSelectedListener {
        void onUserItemSelected(AdapterView<?> parent, View view, int position, long id, boolean isFromUser);

        void onNothingSelected(AdapterView<?> parent);
    }

    private boolean userTouched;

    public SpinnerDetectUserClickItem(Context context) {
        super(context);
    }

    public SpinnerDetectUserClickItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch marks the next selection as the user's, even one that opens the dropdown
        // without picking.
        userTouched = true;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        userTouched = true;
        return super.performClick();
    }

    /**
     * Selects a position from code: the listener hears of it with isFromUser false.
     */
    public void selectPosition(int position, boolean animate) {
        // Cleared before setSelection so the listener reports false for this selection.
        userTouched = false;
        setSelection(position, animate);
    }

    public void setOnItemSelectedListener(final OnUserItemSelectedListener listener) {
        // A null listener clears it. This is an overload, so the platform's
        // setOnItemSelectedListener(OnItemSelectedListener) stays callable and bypasses the flag.
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                boolean fromUser = userTouched;
                // Cleared at once so that a later selection made by code is not reported as the
                // user's.
                userTouched = false;
                listener.onUserItemSelected(parent, view, position, id, fromUser);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }
}

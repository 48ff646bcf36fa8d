/*
 * Autocomplete text field that turns off the cursor insertion handle on each touch-down by writing
 * false into the framework editor's private flag through reflection. It also reports text
 * suggestions as disabled. When an adapter is attached, every touch re-runs filtering on the
 * current text so the dropdown is refreshed.
 */
package com.zaldezo.provider.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import java.lang.reflect.Field;

/**
 * Custom Disable Paste Edit text
 */
public class CustomDisablePasteEditText extends AppCompatAutoCompleteTextView {


    public CustomDisablePasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            disableInsertionHandle();
        }
        // Passing the whole current text with key code 0 filters as if the text had just been
        // typed, so the list can reopen without a new keystroke.
        if (getAdapter() != null) {
            performFiltering(getText(), 0);
        }
        return super.onTouchEvent(event);
    }

    private void disableInsertionHandle() {
        try {
            // Looks up the private mEditor field of TextView at run time. If any lookup or write
            // fails, the catch drops the error and the touch carries on normally.
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editorObject = editorField.get(this);

            // found the mEditor instance, now find its insertion
            // handle controller field
            Field insertionControllerEnabledField = Class.forName("android.widget.Editor")
                    .getDeclaredField("mInsertionControllerEnabled");
            insertionControllerEnabledField.setAccessible(true);
            insertionControllerEnabledField.set(editorObject, false);
        } catch (Exception ignored) {
        }
    }

    /**
     * Returning false makes the text view treat suggestions as turned off for this field.
     */
    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

}

/*
 * Subclasses the AppCompat checked text view and, right after the superclass constructor runs,
 * writes Gravity.START by reflection into the framework CheckedTextView's private check-mark
 * gravity field.
 */
package com.zaldezo.provider.mvvm.ui.commonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import java.lang.reflect.Field;

/*
 * A CheckedTextView that draws its check mark on the start side
 * */

public class LeftSideCheckedTextView extends AppCompatCheckedTextView {

    public LeftSideCheckedTextView(Context context, AttributeSet attrs) {
        // Passing 0 as defStyle means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public LeftSideCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            Field field = android.widget.CheckedTextView.class.getDeclaredField("mCheckMarkGravity");
            field.setAccessible(true);
            field.set(this, Gravity.START);
        } catch (Exception ex) {
            // If the field is missing or cannot be written, the error is only printed and the
            // check mark keeps its default side.
            ex.printStackTrace();
        }
    }
}

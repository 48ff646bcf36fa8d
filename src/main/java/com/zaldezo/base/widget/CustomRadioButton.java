/*
 * Radio button that, when built outside the layout editor, reads the customFont attribute from the
 * StyleTextView styleable and passes it to checkCustomFont. It then sets its own text again.
 * checkCustomFont here only returns true and, being public, can be overridden.
 */
package com.zaldezo.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.zaldezo.base.R;

public class CustomRadioButton extends AppCompatRadioButton {
    public CustomRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // check custom font
        initCustomFont(context, attrs);
    }

    private void initCustomFont(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StyleTextView);

        String font = ta.getString(R.styleable.StyleTextView_customFont);

        checkCustomFont(context, font);
        setText(getText());
        ta.recycle();
    }

    public boolean checkCustomFont(Context context, String font) { return true;}
}

/*
 * Button that dims to half opacity while pressed, but only when it is enabled and has a click
 * listener. It also sits at half opacity whenever it is disabled. setOnClickListener tracks
 * whether a listener is present, and setPressed reads that flag. Construction reads a customFont
 * attribute and passes it to checkCustomFont, which here only returns true and, being public, can
 * be overridden.
 */
package com.zaldezo.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.zaldezo.base.R;

public class AutoHighlightButton extends AppCompatButton {

    /**
     * Set in setOnClickListener and back to false once the listener is cleared with null.
     */
    private boolean hasClickListener = false;

    public AutoHighlightButton(Context context, AttributeSet attrs) {

        super(context, attrs);

        // check custom font
        initCustomFont(context, attrs);

    }

    private void initCustomFont(Context context, AttributeSet attrs) {

        // In the layout editor no attributes are read and the text is not reset.
        if (isInEditMode()) {
            return;
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StyleTextView);

        String font = ta.getString(R.styleable.StyleTextView_customFont);

        checkCustomFont(context, font);
        setText(getText());
        // Recycled only after the font string has been read; the TypedArray must not be used
        // afterwards.
        ta.recycle();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        hasClickListener = (l!=null);
    }

    public boolean checkCustomFont(Context context, String font) { return true;}

    @Override
    public void setPressed(boolean pressed) {
        // Without a listener, or while disabled, pressing leaves alpha alone, so a disabled button
        // stays at 0.5.
        if (isEnabled() && hasClickListener){
            if (pressed){
                setAlpha(0.5f);
            } else {
                setAlpha(1.0f);
            }
        }
        super.setPressed(pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {

        if (enabled){
            setAlpha(1.0f);
        } else {
            setAlpha(0.5f);
        }

        super.setEnabled(enabled);
    }
}

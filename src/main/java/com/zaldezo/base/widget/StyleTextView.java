/*
 * TextView that drops to half opacity while pressed and returns to full opacity on release, but
 * only while enabled.
 */
package com.zaldezo.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StyleTextView extends AppCompatTextView {

    public StyleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public StyleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
    }


    @Override
    public void setPressed(boolean pressed){
        // A view disabled while pressed keeps alpha 0.5 after release, since the reset is skipped
        // too.
        if (this.isEnabled()) {
            if(pressed){
                this.setAlpha((float) 0.5);
            }else{
                this.setAlpha((float)1);
            }
        }
        super.setPressed(pressed);
    }

}

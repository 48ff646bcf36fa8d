/*
 * Image view that overlays a half-transparent white tint while pressed, and keeps the same tint
 * whenever it is disabled. SRC_ATOP puts the tint only over the image's opaque pixels. Press
 * changes are ignored while the view is disabled, so the disabled tint is not cleared by a
 * release.
 */
package com.zaldezo.base.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AutoHighlightImageView extends AppCompatImageView {
    public AutoHighlightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (isEnabled()) {
            if (pressed) {
                setColorFilter(0x80FFFFFF, PorterDuff.Mode.SRC_ATOP);
            } else {
                clearColorFilter();
            }
        }
        super.setPressed(pressed);
    }

    @Override
    public void setEnabled(boolean enabled) {

        if (enabled){
            clearColorFilter();
        } else {
            setColorFilter(0x80FFFFFF, PorterDuff.Mode.SRC_ATOP);
        }

        super.setEnabled(enabled);
    }
}

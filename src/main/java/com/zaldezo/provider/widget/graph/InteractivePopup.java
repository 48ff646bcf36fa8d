package com.zaldezo.provider.widget.graph;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * The graph's value tooltip window, of a fixed size.
 */
public class InteractivePopup extends PopupWindow {

    public InteractivePopup(Context context, int width, int height) {
        super(context);
        setWidth(width);
        setHeight(height);
    }
}

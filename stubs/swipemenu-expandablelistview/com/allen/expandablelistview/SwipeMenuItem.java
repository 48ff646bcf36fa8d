/*
 * Stand-in for SwipeMenuExpandableListView's SwipeMenuItem (com.allen.expandablelistview; not
 * served): one button of a row's swipe menu, with its background, width and title.
 */
package com.allen.expandablelistview;

import android.content.Context;
import android.graphics.Color;

public class SwipeMenuItem {

    private final Context context;
    int backgroundRes;
    int width;
    CharSequence title;
    int titleSize = 14;
    int titleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(int resId) {
        backgroundRes = resId;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTitle(int resId) {
        title = context.getString(resId);
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }
}

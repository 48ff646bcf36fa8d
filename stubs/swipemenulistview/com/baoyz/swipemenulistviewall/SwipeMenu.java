/*
 * Stand-in for swipemenulistview's SwipeMenu (com.baoyz.swipemenulistviewall, not served): the
 * items shown behind one row when it is swiped to the left.
 */
package com.baoyz.swipemenulistviewall;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}

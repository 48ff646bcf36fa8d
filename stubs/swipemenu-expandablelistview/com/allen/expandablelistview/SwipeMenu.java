/*
 * Stand-in for SwipeMenuExpandableListView's SwipeMenu (com.allen.expandablelistview; not served):
 * the items behind one group or child row, and which kind of row it is.
 */
package com.allen.expandablelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    /** The row kinds: a group row or a child row. */
    public static final int VIEW_TYPE_CHILD = 0;
    public static final int VIEW_TYPE_GROUP = 1;

    private final Context context;
    private final int viewType;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public Context getContext() {
        return context;
    }

    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}

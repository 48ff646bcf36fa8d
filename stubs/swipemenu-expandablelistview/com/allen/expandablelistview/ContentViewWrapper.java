/*
 * Stand-in for SwipeMenuExpandableListView's ContentViewWrapper (com.allen.expandablelistview; the
 * library is not served by the registry): a row view returned by the adapter, and whether it may be
 * reused for another row.
 */
package com.allen.expandablelistview;

import android.view.View;

public class ContentViewWrapper {

    private final View view;
    private final boolean reusable;

    public ContentViewWrapper(View view, boolean reusable) {
        this.view = view;
        this.reusable = reusable;
    }

    public View getView() {
        return view;
    }

    public boolean isReusable() {
        return reusable;
    }
}

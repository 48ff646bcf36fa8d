/*
 * Stand-in for daimajia's SwipeItemRecyclerMangerImpl (com.daimajia.swipe, not served): keeps track
 * of the rows of a RecyclerSwipeAdapter, so that a recycled row shows closed and swiping can be
 * turned off for all rows.
 */
package com.daimajia.swipe.implments;

import android.view.View;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class SwipeItemRecyclerMangerImpl {

    private final RecyclerSwipeAdapter<?> adapter;
    private final Set<SwipeLayout> layouts = Collections.newSetFromMap(new WeakHashMap<>());
    private boolean swipeEnabled = true;

    public SwipeItemRecyclerMangerImpl(RecyclerSwipeAdapter<?> adapter) {
        this.adapter = adapter;
    }

    /** Binds a row: finds its SwipeLayout, closes it and applies the swipe setting. */
    public void bindView(View itemView, int position) {
        int id = adapter.getSwipeLayoutResourceId(position);
        View found = id != 0 ? itemView.findViewById(id) : null;
        SwipeLayout layout = found instanceof SwipeLayout ? (SwipeLayout) found
                : itemView instanceof SwipeLayout ? (SwipeLayout) itemView : null;
        if (layout != null) {
            layout.close();
            setSwipeEnabled(layout, swipeEnabled);
            layouts.add(layout);
        }
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
        for (SwipeLayout layout : layouts) {
            setSwipeEnabled(layout, enabled);
        }
    }

    private static void setSwipeEnabled(SwipeLayout layout, boolean enabled) {
        if (!enabled) {
            layout.close();
        }
        layout.setSwipeEnabled(enabled);
    }
}

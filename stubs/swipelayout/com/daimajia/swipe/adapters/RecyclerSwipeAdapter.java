/*
 * Stand-in for daimajia's RecyclerSwipeAdapter (com.daimajia.swipe, not served): a RecyclerView
 * adapter whose rows hold a SwipeLayout, bound through mItemManger.
 */
package com.daimajia.swipe.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public SwipeItemRecyclerMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    /** The id of the row's SwipeLayout (0: the row view itself). */
    public abstract int getSwipeLayoutResourceId(int position);
}

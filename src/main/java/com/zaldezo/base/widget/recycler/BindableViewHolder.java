/*
 * Holds an item click listener, given through setListener, in a protected field that subclasses
 * can use when wiring clicks on their views.
 */
package com.zaldezo.base.widget.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldezo.base.listener.OnItemClickListener;

/**
 *  View holder that can carry an item listener
 */
public class BindableViewHolder extends RecyclerView.ViewHolder {

    protected OnItemClickListener listener;

    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}

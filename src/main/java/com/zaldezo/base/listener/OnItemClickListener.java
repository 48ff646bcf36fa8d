/*
 * Callback for a click inside a list item, given its holder, the clicked view, its position and a
 * flag.
 */
package com.zaldezo.base.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemClickListener {
    void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position, boolean flag);
}

/*
 * Abstract swipe recycler adapter that keeps an item listener for subclasses and a public,
 * insertion-ordered map of view holders keyed by position.
 */
package com.zaldezo.base.widget.recycler;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.zaldezo.base.listener.OnItemClickListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Adapter class that caches its recycler view holders by position.
 */

public abstract class HolderCacheAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerSwipeAdapter<VH> {
    public HashMap<Integer, RecyclerView.ViewHolder> holders = new LinkedHashMap<>();

    protected OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void cacheHolder(int position, RecyclerView.ViewHolder holder) {
        // Only the first holder stored for a position is kept. Later calls for that position are
        // ignored, even with a different holder.
        if (!holders.containsKey(position)) {
            holders.put(position, holder);
        }
    }
}

/*
 * Asks for the next page when a linear RecyclerView scrolls near its last item. The loading flag
 * blocks further requests until the caller clears it with setLoading(false) once the page has
 * arrived. setEnd and setPaused stop the checks entirely.
 */
package com.zaldezo.base.widget.scroll;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = EndlessScrollListener.class.getSimpleName();

    private int startPage = 0;
    private boolean loading = false;
    private int visibleThreshold = 0;
    private int currentPage = 1;
    private boolean end = false;
    private boolean paused = false;

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    int visibleItemCount, totalItemCount, lastVisibleItem;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (end || paused) {
            Log.e("onScrolled", "current is end or loading data");
            return;
        }

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = recyclerView.getLayoutManager().getItemCount();
        // The cast requires a LinearLayoutManager or a subclass of it.
        lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();


        // Example: 20 items, 5 children, last visible 15, threshold 0 gives 15 <= 15, so page 2 is
        // requested, because currentPage starts at 1 and is incremented first.
        if (!loading && totalItemCount - visibleItemCount <= (lastVisibleItem + visibleThreshold)) {
            // End has been reached, load the next page
            loading = true;
            loadPage(++currentPage);
        }
    }

    public abstract void loadPage(int page);

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}

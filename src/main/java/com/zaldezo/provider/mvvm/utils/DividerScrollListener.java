/*
 * Sums each vertical scroll delta into a running offset, and after every scroll event has
 * DividerUtils show the divider when that sum is nonzero and hide it when the sum is back at zero.
 */
package com.zaldezo.provider.mvvm.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerScrollListener extends RecyclerView.OnScrollListener {

    private int scrollOffset;

    final View divider;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        super.onScrolled(recyclerView, dx, dy);
        this.scrollOffset += dy;
        DividerUtils.INSTANCE.setDividerVisibility(this.scrollOffset, divider);
    }

    DividerScrollListener(View divider) {
        this.divider = divider;
    }
}

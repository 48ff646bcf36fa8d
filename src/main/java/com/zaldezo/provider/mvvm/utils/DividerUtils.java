/*
 * Singleton of divider visibility helpers. createScrollListener wraps a divider in a
 * DividerScrollListener, which feeds its running scroll offset back into setDividerVisibility.
 * updateDividerVisibility instead hides a divider that sits under the last item of a list.
 */
package com.zaldezo.provider.mvvm.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class DividerUtils {

    public static final DividerUtils INSTANCE = new DividerUtils();

    public final RecyclerView.OnScrollListener createScrollListener(View divider) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(divider, "divider");
        return new DividerScrollListener(divider);
    }

    public final void setDividerVisibility(int scrollOffset, View divider) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(divider, "divider");
        // Only an exact zero hides the divider, and INVISIBLE still keeps its layout space; any
        // nonzero offset, negative included, shows it.
        if (scrollOffset == 0) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
    }

    public final void updateDividerVisibility(Integer position, Integer diagnosisSize, View divider) {
        if (!(position == null || diagnosisSize == null || divider == null)) {
            // GONE only for the last index: position 4 with size 5 hides it, while position 3,
            // position -1 or size 0 shows it. A null argument leaves the view unchanged.
            if (position != -1
                    && diagnosisSize != 0
                    && position == diagnosisSize - 1) {
                divider.setVisibility(View.GONE);

            } else {
                divider.setVisibility(View.VISIBLE);

            }
        }
    }

    private DividerUtils() {
    }
}

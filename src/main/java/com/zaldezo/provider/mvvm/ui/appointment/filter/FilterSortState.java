/*
 * Pairs the chosen filters and sort mode that filterAndSort saves and the getters read back; both
 * fields are final and hold whatever is given, nulls included.
 */
package com.zaldezo.provider.mvvm.ui.appointment.filter;

import java.util.List;

public final class FilterSortState {

    private final List<FilterOption> filters;

    private final Integer sortMode;

    public FilterSortState(List<FilterOption> filters, Integer sortMode) {
        this.filters = filters;
        this.sortMode = sortMode;
    }

    public final List<FilterOption> getFilters() {
        return this.filters;
    }

    public final Integer getSortMode() {
        return this.sortMode;
    }
}

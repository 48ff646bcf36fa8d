/*
 * Reuses the plain ExpandableCopyItemView$ViewBinder wiring for views, clicks and unbinding, and
 * adds the load-more callback, which leaves the item unchanged.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class ExpandableCopyItemView$LoadMoreViewBinder
        extends ExpandableCopyItemView$ViewBinder
        implements LoadMoreCallbackBinder<ExpandableCopyItemView> {
    public ExpandableCopyItemView$LoadMoreViewBinder(ExpandableCopyItemView resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(ExpandableCopyItemView textPojo) {

    }
}

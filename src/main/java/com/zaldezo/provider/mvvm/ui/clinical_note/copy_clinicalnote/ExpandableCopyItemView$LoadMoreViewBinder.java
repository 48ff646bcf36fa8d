package com.zaldezo.provider.mvvm.ui.clinical_note.copy_clinicalnote;

import com.mindorks.placeholderview.e_2;

/**
 * bindLoadMore does nothing, so all binding comes from ViewBinder.
 */
public class ExpandableCopyItemView$LoadMoreViewBinder
        extends ExpandableCopyItemView$ViewBinder
        implements e_2<ExpandableCopyItemView> {
    public ExpandableCopyItemView$LoadMoreViewBinder(ExpandableCopyItemView resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(ExpandableCopyItemView textPojo) {

    }
}

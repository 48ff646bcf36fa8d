package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import com.mindorks.placeholderview.e_2;

/**
 * Adds an empty load-more hook; all view binding is inherited from VitalInfoItemView$ViewBinder.
 */
public class VitalInfoItemView$LoadMoreViewBinder extends VitalInfoItemView$ViewBinder implements e_2<VitalInfoItemView> {

    @Override
    public void bindLoadMore(VitalInfoItemView resolver) {
    }

    public VitalInfoItemView$LoadMoreViewBinder(VitalInfoItemView resolver) {
        super(resolver);
    }
}

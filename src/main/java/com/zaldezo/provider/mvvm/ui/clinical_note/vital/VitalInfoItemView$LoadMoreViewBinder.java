/*
 * Reuses the plain binding of VitalInfoItemView$ViewBinder and adds an empty load-more hook, so
 * reaching this row triggers nothing extra.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.vital;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class VitalInfoItemView$LoadMoreViewBinder extends VitalInfoItemView$ViewBinder implements LoadMoreCallbackBinder<VitalInfoItemView> {

    @Override
    public void bindLoadMore(VitalInfoItemView resolver) {
    }

    public VitalInfoItemView$LoadMoreViewBinder(VitalInfoItemView resolver) {
        super(resolver);
    }
}

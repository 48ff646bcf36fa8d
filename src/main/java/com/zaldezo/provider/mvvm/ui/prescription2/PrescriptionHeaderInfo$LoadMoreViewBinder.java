/*
 * Adds the load-more callback to the plain ViewBinder for PrescriptionHeaderInfo and inherits its
 * layout and view binding; bindLoadMore runs no item code.
 */
package com.zaldezo.provider.mvvm.ui.prescription2;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class PrescriptionHeaderInfo$LoadMoreViewBinder extends PrescriptionHeaderInfo$ViewBinder implements LoadMoreCallbackBinder<PrescriptionHeaderInfo> {

    public PrescriptionHeaderInfo$LoadMoreViewBinder(PrescriptionHeaderInfo loadMore) {
        super(loadMore);
    }

    @Override
    public void bindLoadMore(PrescriptionHeaderInfo prescriptionHeaderInfo) {

    }
}

/*
 * Reuses the plain ViewBinder for the template row and adds the load-more callback, whose body is
 * empty, so a load-more event does nothing here.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class TabletPrescriptionTemplateItemView$LoadMoreViewBinder extends TabletPrescriptionTemplateItemView$ViewBinder implements LoadMoreCallbackBinder<TabletPrescriptionTemplateItemView> {
    public TabletPrescriptionTemplateItemView$LoadMoreViewBinder(TabletPrescriptionTemplateItemView view) {
        super(view);
    }
    @Override
    public void bindLoadMore(TabletPrescriptionTemplateItemView view) {

    }
}

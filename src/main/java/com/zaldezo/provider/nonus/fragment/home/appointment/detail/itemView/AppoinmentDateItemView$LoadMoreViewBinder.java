/*
 * Reuses all the plain view binding of AppoinmentDateItemView$ViewBinder and adds the load-more
 * callback. That callback's body is empty, so a load-more signal for this item does nothing.
 */
package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class AppoinmentDateItemView$LoadMoreViewBinder extends AppoinmentDateItemView$ViewBinder implements LoadMoreCallbackBinder<AppoinmentDateItemView> {
    public AppoinmentDateItemView$LoadMoreViewBinder(AppoinmentDateItemView resolver) {
        super(resolver);
    }

    public void bindLoadMore(AppoinmentDateItemView resolver) {
    }
}

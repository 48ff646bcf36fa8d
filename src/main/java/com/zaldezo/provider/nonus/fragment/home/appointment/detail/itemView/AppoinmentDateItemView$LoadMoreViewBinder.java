package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import com.mindorks.placeholderview.e_2;

/**
 * Plain date-row binder with the load-more hook added; bindLoadMore is empty, so that callback has
 * no effect here.
 */
public class AppoinmentDateItemView$LoadMoreViewBinder extends AppoinmentDateItemView$ViewBinder implements e_2<AppoinmentDateItemView> {
    public AppoinmentDateItemView$LoadMoreViewBinder(AppoinmentDateItemView resolver) {
        super(resolver);
    }

    public void bindLoadMore(AppoinmentDateItemView resolver) {
    }
}

/*
 * Reuses the plain list binder for this item and adds the load-more callback with an empty body,
 * so load-more events leave the item unchanged.
 */
package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

/**
 * Resolver binder for view with load more change
 */
@SuppressWarnings("All")
public class AppointmentTimelineItemView$LoadMoreViewBinder extends AppointmentTimelineItemView$ViewBinder implements LoadMoreCallbackBinder<AppointmentTimelineItemView> {

    public AppointmentTimelineItemView$LoadMoreViewBinder(AppointmentTimelineItemView resolver) {
        super(resolver);
    }

    @Override
    public void bindLoadMore(AppointmentTimelineItemView resolver) {
    }
}

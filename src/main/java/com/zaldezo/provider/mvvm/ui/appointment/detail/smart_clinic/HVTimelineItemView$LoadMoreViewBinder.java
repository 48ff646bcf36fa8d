/*
 * Reuses the plain ViewBinder's layout, view lookup and click wiring; its load-more callback is
 * empty, so load-more events leave this row unchanged.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

public class HVTimelineItemView$LoadMoreViewBinder extends HVTimelineItemView$ViewBinder implements com.mindorks.placeholderview.LoadMoreCallbackBinder<HVTimelineItemView> {

	public HVTimelineItemView$LoadMoreViewBinder(HVTimelineItemView resolver) {
		super(resolver);
	}

	@Override
	public void bindLoadMore(HVTimelineItemView resolver) {
	}
}

/*
 * Binds an HVTimelineItemView to the appointment_timeline_item layout inside a swipe placeholder
 * view that uses plain swipe options. Binding runs as in the other binders: bindViews stores eight
 * child views in the resolver's fields, bindViewPosition records the position, and resolveView
 * calls onResolved, which needs those fields filled. Every swipe callback is empty, so swiping a
 * card neither updates nor reports anything, and only the status button click reaches the
 * resolver. unbind nulls the view fields and releases the resolver when isNullable() allows it.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.view.View;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeViewBinder;

public class HVTimelineItemView$SwipeViewBinder extends SwipeViewBinder<HVTimelineItemView, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView, com.mindorks.placeholderview.SwipePlaceHolderView.SwipeOption, com.mindorks.placeholderview.SwipeDecor> {

	public HVTimelineItemView$SwipeViewBinder(HVTimelineItemView resolver) {
		super(resolver, R.layout.appointment_timeline_item, false);
	}

	/**
	 * The empty swipe hooks below mean that card movement, state changes and swipe results leave
	 * the row untouched.
	 */
	@Override
	protected void bindSwipeView(com.mindorks.placeholderview.SwipePlaceHolderView.FrameView view) { }

	@Override
	protected void recycleView() {
		HVTimelineItemView resolver = getResolver();
	}

	@Override
	protected void bindSwipeCancelState() { }

	@Override
	protected void bindSwipeInState() { }

	@Override
	protected void bindSwipeOutState() { }

	@Override
	protected void bindSwipeHead(HVTimelineItemView resolver) { }

	@Override
	protected void bindSwipeIn(HVTimelineItemView resolver) { }

	@Override
	protected void bindSwipeOut(HVTimelineItemView resolver) { }

	@Override
	protected void unbind() {
		HVTimelineItemView resolver = getResolver();
		boolean nullable = isNullable();
		// Nothing is cleared when the resolver is already gone or isNullable() is false.
		if(resolver != null && nullable) {
			resolver.lineAbove = null;
			resolver.lineUnder = null;
			resolver.ivStatusIcon = null;
			resolver.ivStatusIconBackground = null;
			resolver.orderStatus = null;
			resolver.orderStatusButton = null;
			resolver.tvOrderTime = null;
			resolver.tvStatusDescription = null;
			setResolver(null);
			setAnimationResolver(null);
		}
	}

	@Override
	protected void bindViewPosition(HVTimelineItemView resolver, int position) {
		resolver.position = position;
	}

	@Override
	protected void resolveView(HVTimelineItemView resolver) {
		resolver.onResolved();
	}

	@Override
	protected void bindViews(HVTimelineItemView resolver, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView view) {
		resolver.lineAbove = view.findViewById(R.id.lineAbove);
		resolver.lineUnder = view.findViewById(R.id.lineUnder);
		resolver.ivStatusIcon = view.findViewById(R.id.ivStatusIcon);
		resolver.ivStatusIconBackground = view.findViewById(R.id.ivStatusIconBackground);
		resolver.orderStatus = view.findViewById(R.id.orderStatus);
		resolver.orderStatusButton = view.findViewById(R.id.orderStatusButton);
		resolver.tvOrderTime = view.findViewById(R.id.tvOrderTime);
		// The description field is filled from the orderDescription id.
		resolver.tvStatusDescription = view.findViewById(R.id.orderDescription);
	}

	@Override
	protected void bindClick(HVTimelineItemView resolver, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView view) {
		// Only the status button gets a listener; a tap forwards to onItemClicked, which hands the
		// row's HistoryOfChange to the callback.
		view.findViewById(R.id.orderStatusButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resolver.onItemClicked();
			}
		});
	}

	@Override
	protected void bindLongClick(HVTimelineItemView resolver, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView view) { }
}

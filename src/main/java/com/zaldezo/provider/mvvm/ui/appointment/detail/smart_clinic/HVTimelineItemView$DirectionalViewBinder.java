/*
 * Connects an HVTimelineItemView to the appointment_timeline_item layout inside a
 * swipe-directional placeholder view. bindViews looks up eight child views by id and stores them
 * in the resolver's public fields. bindViewPosition records the row position. resolveView then
 * calls onResolved, which dereferences those fields, so the views must be bound before the row is
 * resolved. bindClick routes taps on the status button to onItemClicked, every swipe hook is
 * empty, and unbind clears the same eight fields and drops the resolver.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.view.View;

import com.zaldezo.provider.R;

public class HVTimelineItemView$DirectionalViewBinder extends com.mindorks.placeholderview.SwipeDirectionalViewBinder<HVTimelineItemView, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView, com.mindorks.placeholderview.SwipeDirectionalView.SwipeDirectionalOption, com.mindorks.placeholderview.SwipeDecor> {

	/**
	 * Passes the shared timeline row layout to the base binder; every binder variant here inflates
	 * this same layout.
	 */
	public HVTimelineItemView$DirectionalViewBinder(HVTimelineItemView resolver) {
		super(resolver, R.layout.appointment_timeline_item, false);
	}

	@Override
	protected void bindViewPosition(HVTimelineItemView resolver, int position) {
		resolver.position = position;
	}

	@Override
	protected void resolveView(HVTimelineItemView resolver) {
		// onResolved dereferences every view field, so it throws a NullPointerException if
		// bindViews has not filled them first.
		resolver.onResolved();
	}

	@Override
	protected void recycleView() {
		HVTimelineItemView resolver = getResolver();
	}

	/**
	 * This and the following swipe callbacks are empty, so swipe state, touch tracking and
	 * direction changes leave the row unchanged.
	 */
	@Override
	protected void bindSwipeView(com.mindorks.placeholderview.SwipePlaceHolderView.FrameView view) { }

	@Override
	protected void bindSwipeCancelState() { }

	@Override
	protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) { }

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
	protected void bindSwipingDirection(com.mindorks.placeholderview.SwipeDirection swipingDirection) { }

	@Override
	protected void bindSwipeInDirectional(com.mindorks.placeholderview.SwipeDirection swipeInDirection) { }

	@Override
	protected void bindSwipeOutDirectional(com.mindorks.placeholderview.SwipeDirection swipeOutDirection) { }

	@Override
	protected void unbind() {
		HVTimelineItemView resolver = getResolver();
		boolean nullable = isNullable();
		// Clearing happens only when a resolver is still attached and isNullable() is true;
		// otherwise the resolver keeps its view references.
		if(resolver != null && nullable) {
			resolver.lineAbove = null;
			resolver.lineUnder = null;
			resolver.ivStatusIcon = null;
			resolver.ivStatusIconBackground = null;
			resolver.orderStatus = null;
			resolver.orderStatusButton = null;
			resolver.tvOrderTime = null;
			resolver.tvStatusDescription = null;
			// The resolver is detached only after its fields are cleared, because those
			// assignments go through the local reference taken above.
			setResolver(null);
			setAnimationResolver(null);
		}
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
		// The description TextView comes from the orderDescription id, not from an id matching the
		// field name.
		resolver.tvStatusDescription = view.findViewById(R.id.orderDescription);
	}

	@Override
	protected void bindClick(HVTimelineItemView resolver, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView view) {
		// The listener goes on the button, found again by id, and not on the whole row, so only
		// button taps reach onItemClicked and the resolver's callback.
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

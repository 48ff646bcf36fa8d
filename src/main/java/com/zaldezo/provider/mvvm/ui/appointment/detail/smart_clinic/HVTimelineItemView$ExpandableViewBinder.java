/*
 * Binds an HVTimelineItemView to the appointment_timeline_item layout for an expandable
 * placeholder list. bindViews fills the resolver's eight view fields by id before resolveView
 * calls onResolved to render the status entry. Two listeners are set: the status button forwards
 * to onItemClicked, and a tap elsewhere on the row toggles between expanded and collapsed. The
 * expand, collapse and position hooks are empty, and unbind does nothing, so the resolver keeps
 * its view references.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.view.View;

import com.zaldezo.provider.R;

public class HVTimelineItemView$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<HVTimelineItemView, View> {

	public HVTimelineItemView$ExpandableViewBinder(HVTimelineItemView resolver) {
		super(resolver, R.layout.appointment_timeline_item, false, false, false);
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
	protected void recycleView() {
		HVTimelineItemView resolver = getResolver();
	}

	@Override
	protected void bindParentPosition(int position) { }

	@Override
	protected void bindChildPosition(int position) { }

	/**
	 * Expanding or collapsing changes only the base binder's state; nothing in the row reacts to
	 * it.
	 */
	@Override
	protected void bindExpand(HVTimelineItemView resolver) { }

	@Override
	protected void bindCollapse(HVTimelineItemView resolver) { }

	@Override
	@Deprecated
	protected void bindAnimation(int start, int end, View expandingArea) { }

	@Override
	@Deprecated
	protected void unbind() { }

	@Override
	protected void bindViews(HVTimelineItemView resolver, View view) {
		resolver.lineAbove = view.findViewById(R.id.lineAbove);
		resolver.lineUnder = view.findViewById(R.id.lineUnder);
		resolver.ivStatusIcon = view.findViewById(R.id.ivStatusIcon);
		resolver.ivStatusIconBackground = view.findViewById(R.id.ivStatusIconBackground);
		resolver.orderStatus = view.findViewById(R.id.orderStatus);
		resolver.orderStatusButton = view.findViewById(R.id.orderStatusButton);
		resolver.tvOrderTime = view.findViewById(R.id.tvOrderTime);
		resolver.tvStatusDescription = view.findViewById(R.id.orderDescription);
	}

	@Override
	protected void bindClick(HVTimelineItemView resolver, View view) {
		view.findViewById(R.id.orderStatusButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resolver.onItemClicked();
			}
		});
	}

	@Override
	protected void bindToggle(HVTimelineItemView resolver, View view) {
		// The button has its own listener, so a tap on it is consumed there and does not toggle;
		// for other taps, isExpanded() picks the opposite action.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isExpanded()) collapse();
				else expand();
			}
		});
	}

	@Override
	protected void bindLongClick(HVTimelineItemView resolver, View view) { }
}

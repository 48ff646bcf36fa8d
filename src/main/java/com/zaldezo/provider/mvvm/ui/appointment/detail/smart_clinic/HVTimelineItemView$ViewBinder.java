/*
 * Binds an HVTimelineItemView to the appointment_timeline_item layout for a plain placeholder
 * list, and serves as the base of the load-more binder. bindViews fills the resolver's eight view
 * fields by id, and bindViewPosition records its position. resolveView then calls onResolved to
 * render the status entry from those fields. Clicks on the status button go to onItemClicked; long
 * clicks are not handled.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.view.View;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class HVTimelineItemView$ViewBinder extends ViewBinder<HVTimelineItemView, View> {

	public HVTimelineItemView$ViewBinder(HVTimelineItemView resolver) {
		super(resolver, R.layout.appointment_timeline_item, false);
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
	protected void unbind() {
		HVTimelineItemView resolver = getResolver();
		boolean nullable = isNullable();
		// The view fields and the resolver are released only when a resolver is attached and
		// isNullable() is true.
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
	protected void bindViews(HVTimelineItemView resolver, View view) {
		resolver.lineAbove = view.findViewById(R.id.lineAbove);
		resolver.lineUnder = view.findViewById(R.id.lineUnder);
		resolver.ivStatusIcon = view.findViewById(R.id.ivStatusIcon);
		resolver.ivStatusIconBackground = view.findViewById(R.id.ivStatusIconBackground);
		resolver.orderStatus = view.findViewById(R.id.orderStatus);
		resolver.orderStatusButton = view.findViewById(R.id.orderStatusButton);
		resolver.tvOrderTime = view.findViewById(R.id.tvOrderTime);
		// tvStatusDescription maps to the orderDescription id.
		resolver.tvStatusDescription = view.findViewById(R.id.orderDescription);
	}

	@Override
	protected void bindClick(HVTimelineItemView resolver, View view) {
		// The listener goes on the button itself, so taps elsewhere on the row do nothing.
		view.findViewById(R.id.orderStatusButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				resolver.onItemClicked();
			}
		});
	}

	@Override
	protected void bindLongClick(HVTimelineItemView resolver, View view) { }
}

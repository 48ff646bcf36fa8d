/*
 * Connects ClinicProcessStepItemView to the item_clinic_process_step layout for a plain swipe
 * stack that has no per-direction callbacks. bindViews copies the three TextViews out of the frame
 * into the item. resolveView lets the item fill them from its step, and bindClick forwards taps on
 * the action label to the item. unbind releases those references under the same isNullable rule as
 * the directional binder. Every swipe and long-click hook is empty.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeViewBinder;

public class ClinicProcessStepItemView$SwipeViewBinder extends SwipeViewBinder<ClinicProcessStepItemView, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView, com.mindorks.placeholderview.SwipePlaceHolderView.SwipeOption, com.mindorks.placeholderview.SwipeDecor> {
	public ClinicProcessStepItemView$SwipeViewBinder(ClinicProcessStepItemView view) {
		super(view, R.layout.item_clinic_process_step, false);
	}

	@Override
	protected void resolveView(ClinicProcessStepItemView view) {
		// onResolved dereferences all three TextView fields, so bindViews must have run for this
		// item first.
		view.onResolved();
	}

	@Override
	protected void recycleView() {
		ClinicProcessStepItemView resolver = this.getResolver();
	}

	@Override
	protected void unbind() {
		ClinicProcessStepItemView resolver = this.getResolver();
		boolean nullable = this.isNullable();
		// With no attached item, or with isNullable() false, nothing is released and the item
		// keeps its views.
		if (resolver != null && nullable == true) {
			resolver.icps_tv_name = null;
			resolver.icps_tv_status = null;
			resolver.icps_tv_action = null;
			this.setResolver((ClinicProcessStepItemView) null);
			this.setAnimationResolver(null);
		}

	}

	@Override
	protected void bindViews(ClinicProcessStepItemView view, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView frameView) {
		view.icps_tv_name = (TextView) frameView.findViewById(R.id.icps_tv_name);
		view.icps_tv_status = (TextView) frameView.findViewById(R.id.icps_tv_status);
		view.icps_tv_action = (TextView) frameView.findViewById(R.id.icps_tv_action);
	}

	@Override
	protected void bindClick(final ClinicProcessStepItemView view, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView frameView) {
		// Taps on the action label end in onItemClicked, which does nothing when the item was
		// built without a callback.
		frameView.findViewById(R.id.icps_tv_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View clickedView) {
				view.onItemClicked();
			}
		});
	}

	@Override
	protected void bindViewPosition(ClinicProcessStepItemView view, int position) {
	}

	@Override
	protected void bindSwipeCancelState() {
	}

	@Override
	protected void bindSwipeIn(ClinicProcessStepItemView view) {
	}

	@Override
	protected void bindSwipeInState() {
	}

	@Override
	protected void bindSwipeOut(ClinicProcessStepItemView view) {
	}

	@Override
	protected void bindSwipeOutState() {
	}

	@Override
	protected void bindSwipeHead(ClinicProcessStepItemView view) {
	}

	@Override
	protected void bindLongClick(ClinicProcessStepItemView view, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView frameView) {
	}

	@Override
	protected void bindSwipeView(com.mindorks.placeholderview.SwipePlaceHolderView.FrameView frameView) {
	}
}

/*
 * Connects ClinicProcessStepItemView to the item_clinic_process_step layout for a directional
 * swipe stack. bindViews copies the three TextView references from the frame into the item's
 * public fields. resolveView then lets the item fill them, and bindClick routes taps on the action
 * label to the item. unbind later clears those fields and detaches the item. Every swipe callback
 * here is empty, so this binder adds no work on swipes.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;

public class ClinicProcessStepItemView$DirectionalViewBinder extends com.mindorks.placeholderview.SwipeDirectionalViewBinder<ClinicProcessStepItemView, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView, com.mindorks.placeholderview.SwipeDirectionalView.SwipeDirectionalOption, com.mindorks.placeholderview.SwipeDecor> {
	public ClinicProcessStepItemView$DirectionalViewBinder(ClinicProcessStepItemView view) {
		super(view, R.layout.item_clinic_process_step, false);
	}

	@Override
	protected void resolveView(ClinicProcessStepItemView view) {
		// onResolved reads icps_tv_name, icps_tv_status and icps_tv_action, so bindViews must
		// already have filled them for this same item, or it throws
		// UninitializedPropertyAccessException.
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
		// References are released only when an item is attached and isNullable() is true; with
		// isNullable() false the item keeps its TextViews and stays attached.
		if (resolver != null && nullable == true) {
			// Once these are null, the item's getters throw until bindViews runs again for it.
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
	protected void bindViewPosition(ClinicProcessStepItemView view, int position) {
	}

	@Override
	protected void bindClick(final ClinicProcessStepItemView view, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView frameView) {
		// Only the action label gets a listener; taps elsewhere on the frame reach no handler from
		// this binder.
		frameView.findViewById(R.id.icps_tv_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View clickedView) {
				view.onItemClicked();
			}
		});
	}

	@Override
	protected void bindSwipeCancelState() {
	}

	@Override
	protected void bindSwipeInDirectional(com.mindorks.placeholderview.SwipeDirection direction) {
	}

	@Override
	protected void bindSwipeOutDirectional(com.mindorks.placeholderview.SwipeDirection direction) {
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
	protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
	}

	@Override
	protected void bindSwipingDirection(com.mindorks.placeholderview.SwipeDirection direction) {
	}

	@Override
	protected void bindLongClick(ClinicProcessStepItemView view, com.mindorks.placeholderview.SwipePlaceHolderView.FrameView frameView) {
	}

	@Override
	protected void bindSwipeView(com.mindorks.placeholderview.SwipePlaceHolderView.FrameView frameView) {
	}
}

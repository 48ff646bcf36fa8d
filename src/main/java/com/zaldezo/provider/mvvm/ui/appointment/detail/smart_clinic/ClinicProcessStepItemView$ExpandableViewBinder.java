/*
 * Connects ClinicProcessStepItemView to the item_clinic_process_step layout inside an expandable
 * list. Binding copies the three TextViews into the item and lets the item fill them. It also adds
 * two click paths: the item root toggles between expanded and collapsed, while the action label
 * calls the item's click handler. The expand, collapse and position hooks do nothing here, and
 * unbind clears nothing.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;

public class ClinicProcessStepItemView$ExpandableViewBinder extends com.mindorks.placeholderview.ExpandableViewBinder<ClinicProcessStepItemView, View> {
	public ClinicProcessStepItemView$ExpandableViewBinder(ClinicProcessStepItemView view) {
		super(view, R.layout.item_clinic_process_step, false, false, false);
	}

	@Override
	protected void resolveView(ClinicProcessStepItemView view) {
		// bindViews must have run first for this item, since onResolved throws on any unset
		// TextView field.
		view.onResolved();
	}

	@Override
	protected void recycleView() {
		ClinicProcessStepItemView resolver = this.getResolver();
	}

	@Override
	@Deprecated
	protected void unbind() {
	}

	@Override
	protected void bindViews(ClinicProcessStepItemView view, View itemView) {
		view.icps_tv_name = (TextView) itemView.findViewById(R.id.icps_tv_name);
		view.icps_tv_status = (TextView) itemView.findViewById(R.id.icps_tv_status);
		view.icps_tv_action = (TextView) itemView.findViewById(R.id.icps_tv_action);
	}

	@Override
	protected void bindToggle(ClinicProcessStepItemView view, View itemView) {
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View clickedView) {
				// The current state is read on each tap, so repeated taps alternate between expand
				// and collapse.
				if (ClinicProcessStepItemView$ExpandableViewBinder.this.isExpanded()) {
					ClinicProcessStepItemView$ExpandableViewBinder.this.collapse();
				} else {
					ClinicProcessStepItemView$ExpandableViewBinder.this.expand();
				}

			}
		});
	}

	@Override
	protected void bindClick(final ClinicProcessStepItemView view, View itemView) {
		// This listener sits on a child of the root that carries the toggle listener, so the label
		// has its own separate handler.
		itemView.findViewById(R.id.icps_tv_action).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View clickedView) {
				view.onItemClicked();
			}
		});
	}

	@Override
	@Deprecated
	protected void bindAnimation(int deviceWidth, int deviceHeight, View view) {
	}

	@Override
	protected void bindViewPosition(ClinicProcessStepItemView view, int position) {
	}

	@Override
	protected void bindLongClick(ClinicProcessStepItemView view, View itemView) {
	}

	@Override
	protected void bindExpand(ClinicProcessStepItemView view) {
	}

	@Override
	protected void bindCollapse(ClinicProcessStepItemView view) {
	}

	@Override
	protected void bindChildPosition(int position) {
	}

	@Override
	protected void bindParentPosition(int position) {
	}
}

/*
 * Connects ClinicProcessStepItemView to the item_clinic_process_step layout for a plain list.
 * bindViews looks up the three TextViews in the inflated item and stores them on the item.
 * resolveView then has the item write its step into them, and bindClick wires the action label to
 * the item's click handler. unbind undoes the field assignments when allowed.
 * ClinicProcessStepItemView$LoadMoreViewBinder inherits all of this.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class ClinicProcessStepItemView$ViewBinder extends ViewBinder<ClinicProcessStepItemView, View> {
	public ClinicProcessStepItemView$ViewBinder(ClinicProcessStepItemView view) {
		super(view, R.layout.item_clinic_process_step, false);
	}

	@Override
	protected void resolveView(ClinicProcessStepItemView view) {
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
		// Both an attached item and isNullable() true are required; otherwise the TextView
		// references are kept.
		if (resolver != null && nullable == true) {
			resolver.icps_tv_name = null;
			resolver.icps_tv_status = null;
			resolver.icps_tv_action = null;
			this.setResolver((ClinicProcessStepItemView) null);
			this.setAnimationResolver(null);
		}

	}

	@Override
	protected void bindViews(ClinicProcessStepItemView view, View itemView) {
		// The views go straight into the public fields, bypassing the setters' null check.
		view.icps_tv_name = (TextView) itemView.findViewById(R.id.icps_tv_name);
		view.icps_tv_status = (TextView) itemView.findViewById(R.id.icps_tv_status);
		view.icps_tv_action = (TextView) itemView.findViewById(R.id.icps_tv_action);
	}

	@Override
	protected void bindClick(final ClinicProcessStepItemView view, View itemView) {
		itemView.findViewById(R.id.icps_tv_action).setOnClickListener(new View.OnClickListener() {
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
	protected void bindLongClick(ClinicProcessStepItemView view, View itemView) {
	}
}

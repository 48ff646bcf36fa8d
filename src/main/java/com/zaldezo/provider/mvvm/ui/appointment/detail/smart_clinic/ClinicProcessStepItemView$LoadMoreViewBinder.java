/*
 * Reuses every binding of ClinicProcessStepItemView$ViewBinder unchanged and answers load-more
 * requests with bindLoadMore, which does nothing.
 */
package com.zaldezo.provider.mvvm.ui.appointment.detail.smart_clinic;

public class ClinicProcessStepItemView$LoadMoreViewBinder extends ClinicProcessStepItemView$ViewBinder implements com.mindorks.placeholderview.LoadMoreCallbackBinder<ClinicProcessStepItemView> {
	public ClinicProcessStepItemView$LoadMoreViewBinder(ClinicProcessStepItemView view) {
		super(view);
	}

	@Override
	public void bindLoadMore(ClinicProcessStepItemView view) {
	}
}

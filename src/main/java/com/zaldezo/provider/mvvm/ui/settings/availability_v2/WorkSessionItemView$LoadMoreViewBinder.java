/*
 * Reuses the plain ViewBinder's binding for a work session row and adds a load-more callback,
 * which is empty here.
 */
package com.zaldezo.provider.mvvm.ui.settings.availability_v2;

import com.mindorks.placeholderview.LoadMoreCallbackBinder;

public class WorkSessionItemView$LoadMoreViewBinder 
	extends WorkSessionItemView$ViewBinder
	implements LoadMoreCallbackBinder<WorkSessionItemView>  {

	public WorkSessionItemView$LoadMoreViewBinder( WorkSessionItemView mResolver) {
		super(mResolver);
	}

	@Override
	public void bindLoadMore( WorkSessionItemView mResolver) {

	}

}

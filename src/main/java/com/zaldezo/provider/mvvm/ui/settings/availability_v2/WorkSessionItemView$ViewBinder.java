/*
 * Plain list binder for a WorkSessionItemView on itemview_work_session, and the base class of the
 * load-more binder. Binding copies four child views into the item and records its position, then
 * onResolved sets the row's text and visibility. The edit and delete icons call the item's
 * editWorkSession and deleteWorkSession.
 */
package com.zaldezo.provider.mvvm.ui.settings.availability_v2;

import android.view.View;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ViewBinder;

public class WorkSessionItemView$ViewBinder 
	extends ViewBinder<WorkSessionItemView, View> {

	public WorkSessionItemView$ViewBinder( WorkSessionItemView mResolver) {
		super(mResolver, R.layout.itemview_work_session, false);
	}

	@Override
	protected void bindViewPosition( WorkSessionItemView mResolver, 
			int position) {
		// This position becomes the index inside the RepeatMode2 value that the item sends on edit
		// or delete.
		mResolver.position = position;
	}

	@Override
	protected void resolveView( WorkSessionItemView mResolver) {
		// onResolved depends on the fields set by bindViews and throws if any of them is null.
		mResolver.onResolved();
	}

	@Override
	protected void bindViews( WorkSessionItemView mResolver, View bView) {
		mResolver.iws_imv_edit = bView.findViewById(R.id.iws_imv_edit);
		mResolver.iws_imv_delete = bView.findViewById(R.id.iws_imv_delete);
		mResolver.iws_cv_icon = bView.findViewById(R.id.iws_cv_icon);
		mResolver.iws_tv_workSessionName = bView.findViewById(R.id.iws_tv_workSessionName);
	}

	@Override
	protected void recycleView() {
		 WorkSessionItemView mResolver = getResolver();
	}

	@Override
	protected void bindClick( final WorkSessionItemView mResolver,  View bView) {
		// The listeners hold the bound item, so a tap acts on that item and whatever position it
		// holds at that moment.
		bView.findViewById(R.id.iws_imv_delete)
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mResolver.deleteWorkSession();
			}
		});
		
		bView.findViewById(R.id.iws_imv_edit)
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mResolver.editWorkSession();
			}
		});
	}

	@Override
	protected void bindLongClick( WorkSessionItemView mResolver, View bView) {

	}

	@Override
	protected void unbind() {
     			 WorkSessionItemView mResolver = getResolver();
     			 boolean mIsNullable = isNullable();
        // When isNullable() is false, the item keeps its view references after unbinding.
        if (mResolver != null && mIsNullable) {
		  mResolver.iws_imv_edit = null;
		  mResolver.iws_imv_delete = null;
		  mResolver.iws_cv_icon = null;
		  mResolver.iws_tv_workSessionName = null;
          setResolver(null);
          setAnimationResolver(null);
		}
	}

}

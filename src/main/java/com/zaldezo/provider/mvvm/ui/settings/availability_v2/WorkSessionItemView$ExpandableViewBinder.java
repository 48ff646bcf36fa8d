/*
 * Binds a WorkSessionItemView to the itemview_work_session layout as an expandable list entry.
 * Field lookup, position recording, onResolved and the edit and delete click routing are the same
 * as in the other binders. The parent and child position hooks and the expand and collapse
 * callbacks do nothing. Unlike the swipe and plain binders, unbind leaves the item's view fields
 * set.
 */
package com.zaldezo.provider.mvvm.ui.settings.availability_v2;

import android.view.View;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.ExpandableViewBinder;

public class WorkSessionItemView$ExpandableViewBinder 
	extends ExpandableViewBinder<WorkSessionItemView, View> {

	public WorkSessionItemView$ExpandableViewBinder( WorkSessionItemView mResolver) {
		super(mResolver, R.layout.itemview_work_session, false, false, false);
	}

	@Override
	protected void bindParentPosition( int position) {

	}

	@Override
	protected void bindChildPosition( int position) {

	}

	@Override
	protected void bindViewPosition( WorkSessionItemView mResolver, 
			int position) {
		// This position is what the item later reports to its callback on edit or delete.
		mResolver.position = position;
	}

	@Override
	protected void resolveView( WorkSessionItemView mResolver) {
		// This needs bindViews to have set the four fields first; otherwise onResolved throws.
		mResolver.onResolved();
	}

	@Override
	protected void bindExpand( WorkSessionItemView mResolver) {

	}

	@Override
	protected void bindCollapse( WorkSessionItemView mResolver) {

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
	protected void bindToggle( final WorkSessionItemView mResolver,  View bView) {
		// A tap anywhere on the row flips it between expanded and collapsed. Taps on the edit and
		// delete icons go to their own listeners set in bindClick instead.
		bView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if(isExpanded()) {
					collapse();
				} else {
					expand();
				}
			}
		});
	}

	@Override
	protected void bindLongClick( WorkSessionItemView mResolver, View bView) {

	}

	@Override
	@Deprecated
	protected void unbind() {

	}

	@Override
	@Deprecated
	protected void bindAnimation(int animationId, int interpolatorId, View bView) {

	}

}

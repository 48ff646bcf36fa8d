/*
 * Binds a WorkSessionItemView to the itemview_work_session layout inside a directional swipe card
 * view. bindViews copies four child views into the item's public fields, bindViewPosition records
 * the position, and resolveView calls onResolved to fill those views. bindClick routes the delete
 * and edit icons to the item's action methods. The swipe, direction and touch callbacks do
 * nothing, and unbind clears the item's view fields and the binder's references only when
 * isNullable() is true.
 */
package com.zaldezo.provider.mvvm.ui.settings.availability_v2;

import android.view.View;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class WorkSessionItemView$DirectionalViewBinder 
	extends SwipeDirectionalViewBinder<WorkSessionItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

	public WorkSessionItemView$DirectionalViewBinder( WorkSessionItemView mResolver) {
		super(mResolver, R.layout.itemview_work_session, false);
	}

	@Override
	protected void bindSwipeIn( WorkSessionItemView mResolver) {

	}

	@Override
	protected void bindSwipeOut( WorkSessionItemView mResolver) {

	}

	@Override
	protected void bindSwipingDirection( SwipeDirection swipeDirection) {

	}

	@Override
	protected void bindSwipeInDirectional( SwipeDirection swipeDirection) {

	}

	@Override
	protected void bindSwipeOutDirectional( SwipeDirection swipeDirection) {

	}

	@Override
	protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {

	}

	@Override
	protected void bindSwipeView( SwipePlaceHolderView.FrameView bView) {

	}

	@Override
	protected void bindSwipeInState() {

	}

	@Override
	protected void bindSwipeOutState() {

	}

	@Override
	protected void bindSwipeCancelState() {

	}

	@Override
	protected void bindViewPosition( WorkSessionItemView mResolver, 
			int position) {
		// This position is what deleteWorkSession and editWorkSession pass to the callback, so it
		// has to match the row's current place in the list.
		mResolver.position = position;
	}

	@Override
	protected void resolveView( WorkSessionItemView mResolver) {
		// onResolved reads the view fields and throws if they are null, so bindViews must have
		// filled them before this runs.
		mResolver.onResolved();
	}

	@Override
	protected void bindSwipeHead( WorkSessionItemView mResolver) {

	}

	@Override
	protected void bindViews( WorkSessionItemView mResolver, SwipePlaceHolderView.FrameView bView) {
		// Each id must exist in itemview_work_session; a missing id leaves the field null, and
		// onResolved then throws on it.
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
	protected void bindClick( final WorkSessionItemView mResolver,  SwipePlaceHolderView.FrameView bView) {
		// The listeners capture this item, so a tap calls the action on the item bound here, using
		// whatever position it holds at the time of the tap.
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
	protected void bindLongClick( WorkSessionItemView mResolver, SwipePlaceHolderView.FrameView bView) {

	}

	@Override
	protected void unbind() {
     			 WorkSessionItemView mResolver = getResolver();
     			 boolean mIsNullable = isNullable();
        // When isNullable() is false, nothing is cleared and the item keeps its view references.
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

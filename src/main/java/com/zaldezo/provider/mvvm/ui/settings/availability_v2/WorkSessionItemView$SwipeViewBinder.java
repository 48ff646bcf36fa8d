/*
 * Binds a WorkSessionItemView into a swipe card view. It follows the same steps as the directional
 * binder but has no direction or touch hooks: views are looked up, the position is stored,
 * onResolved fills the views, and edit and delete taps go to the item. The swipe-in, swipe-out and
 * state callbacks are empty, so swiping a card never changes a work session.
 */
package com.zaldezo.provider.mvvm.ui.settings.availability_v2;

import android.view.View;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class WorkSessionItemView$SwipeViewBinder 
	extends SwipeViewBinder<WorkSessionItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

	public WorkSessionItemView$SwipeViewBinder( WorkSessionItemView mResolver) {
		super(mResolver, R.layout.itemview_work_session, false);
	}

	@Override
	protected void bindSwipeIn( WorkSessionItemView mResolver) {

	}

	@Override
	protected void bindSwipeOut( WorkSessionItemView mResolver) {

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
		// The stored position is what delete and edit send to the callback, so an outdated value
		// would point at a different session.
		mResolver.position = position;
	}

	@Override
	protected void resolveView( WorkSessionItemView mResolver) {
		// This must run after bindViews, because onResolved throws on any view field that is still
		// null.
		mResolver.onResolved();
	}

	@Override
	protected void bindSwipeHead( WorkSessionItemView mResolver) {

	}

	@Override
	protected void bindViews( WorkSessionItemView mResolver, SwipePlaceHolderView.FrameView bView) {
		// A missing id in the layout leaves a field null, which later shows up as an
		// uninitialized-property exception.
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
		// Each listener captures the item bound here and calls its action method when the icon is
		// tapped.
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
        // Fields are nulled only when isNullable() is true; after that the item's getters throw
        // until it is bound again.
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

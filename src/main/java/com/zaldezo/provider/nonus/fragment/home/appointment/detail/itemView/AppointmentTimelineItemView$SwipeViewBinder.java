/*
 * Binds an AppointmentTimelineItemView to a swipeable card of the placeholder view library,
 * without direction reporting. Layout lookup, the onResolved hand-off, status-button clicks and
 * position tracking work as in the item's other binders. Every swipe hook is empty, so swiping in
 * or out triggers nothing on the item. unbind releases the view fields and detaches the resolver,
 * but only when one is attached and isNullable() allows it.
 */
package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

@SuppressWarnings("All")
public class AppointmentTimelineItemView$SwipeViewBinder extends SwipeViewBinder<AppointmentTimelineItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {


    public AppointmentTimelineItemView$SwipeViewBinder(AppointmentTimelineItemView resolver) {
        super(resolver, R.layout.appointment_timeline_item, false);
    }

    @Override
    protected void resolveView(final AppointmentTimelineItemView resolver) {
        // Must run once the views are bound, since onResolved throws on any view field that is
        // still null.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        // No per-item reset happens on recycle. onResolved restores default visibilities at its
        // start, which keeps a reused view from showing an earlier status's state.
        AppointmentTimelineItemView resolver = getResolver();
        if (resolver == null) {
            return;
        }

    }

    @Override
    protected void bindClick(final AppointmentTimelineItemView timelineItem, SwipePlaceHolderView.FrameView swipeView) {
        // The item captured at bind time receives the click, not whatever resolver the binder
        // holds later.
        swipeView.findViewById(R.id.orderStatusButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timelineItem.onItemClicked();
            }
        });
    }

    @Override
    protected void bindLongClick(AppointmentTimelineItemView resolver, SwipePlaceHolderView.FrameView swipeView) {
    }

    @Override
    protected void bindViewPosition(AppointmentTimelineItemView resolver, int position) {
        // Overwrites the -1 that the item's constructor sets.
        resolver.position = position;
    }

    @Override
    protected void bindViews(AppointmentTimelineItemView resolver, SwipePlaceHolderView.FrameView swipeView) {
        // The same ids and fields appear in every binder that does its own lookups. A renamed id
        // in the layout has to be changed in each of them.
        resolver.lineAbove = swipeView.findViewById(R.id.lineAbove);
        resolver.lineUnder = swipeView.findViewById(R.id.lineUnder);
        resolver.ivStatusIcon = (ImageView) swipeView.findViewById(R.id.ivStatusIcon);
        resolver.ivStatusIconBackground = (ImageView) swipeView.findViewById(R.id.ivStatusIconBackground);
        resolver.orderStatus = (TextView) swipeView.findViewById(R.id.orderStatus);
        resolver.orderStatusButton = (TextView) swipeView.findViewById(R.id.orderStatusButton);
        resolver.tvOrderTime = (TextView) swipeView.findViewById(R.id.tvOrderTime);
        resolver.tvStatusDescription = (TextView) swipeView.findViewById(R.id.orderDescription);
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeHead(AppointmentTimelineItemView resolver) {
    }

    @Override
    protected void bindSwipeIn(AppointmentTimelineItemView resolver) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOut(AppointmentTimelineItemView resolver) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView swipeView) {
    }

    @Override
    protected void unbind() {
        AppointmentTimelineItemView resolver = getResolver();
        boolean isViewResolved = isNullable();
        // If isNullable() returns false, the fields and the resolver stay attached.
        if ((resolver != null) && (isViewResolved)) {
            resolver.lineAbove = null;
            resolver.lineUnder = null;
            resolver.ivStatusIcon = null;
            resolver.ivStatusIconBackground = null;
            resolver.orderStatus = null;
            resolver.orderStatusButton = null;
            resolver.tvOrderTime = null;
            resolver.tvStatusDescription = null;
            // The fields are cleared before the resolver is detached; after setResolver(null),
            // getResolver would no longer reach the item.
            setResolver(null);
            setAnimationResolver(null);
        }

    }
}

/*
 * Connects an AppointmentTimelineItemView to a swipeable card of the placeholder view library, in
 * the variant that reports swipe directions. bindViews fills the item's public view fields from
 * the timeline layout. resolveView then hands control to the item's onResolved, which draws its
 * status, and bindClick routes taps on the status button to onItemClicked. Every swipe hook is
 * empty, so swiping gives the item no callbacks. unbind drops the view references and the resolver
 * only when a resolver is attached and isNullable() returns true.
 */
package com.zaldezo.provider.nonus.fragment.home.appointment.detail.itemView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

@SuppressWarnings("All")

public class AppointmentTimelineItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<AppointmentTimelineItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {


    /**
     * Every binder of this item inflates this same layout resource, so all of them look up the
     * same view ids.
     */
    public AppointmentTimelineItemView$DirectionalViewBinder(AppointmentTimelineItemView resolver) {
        super(resolver, R.layout.appointment_timeline_item, false);
    }

    @Override
    protected void resolveView(final AppointmentTimelineItemView resolver) {
        // onResolved reads the fields that bindViews assigns and throws an uninitialized-property
        // exception if any is still null, so the views must be bound before this runs.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        // Only a missing resolver is checked and nothing is reset here. onResolved resets at its
        // start every visibility it uses, so state left by an earlier status does not carry over.
        AppointmentTimelineItemView resolver = getResolver();
        if (resolver == null) {
            return;
        }

    }

    @Override
    protected void bindClick(final AppointmentTimelineItemView timelineItem, SwipePlaceHolderView.FrameView directionalView) {
        // Only the status button gets a listener here; taps elsewhere on the card reach no
        // listener set by this binder. The listener captures the item it was bound with.
        directionalView.findViewById(R.id.orderStatusButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timelineItem.onItemClicked();
            }
        });
    }

    @Override
    protected void bindLongClick(AppointmentTimelineItemView resolver, SwipePlaceHolderView.FrameView directionalView) {
    }

    @Override
    protected void bindViewPosition(AppointmentTimelineItemView resolver, int position) {
        // Stores the adapter position on the item, replacing the -1 its constructor sets.
        resolver.position = position;
    }

    @Override
    protected void bindViews(AppointmentTimelineItemView resolver, SwipePlaceHolderView.FrameView directionalView) {
        // lineAbove and lineUnder are plain Views and need no cast. The other lookups are cast to
        // the declared widget types, so an id of a different widget type in the layout fails here
        // with ClassCastException. The orderDescription id goes into tvStatusDescription.
        resolver.lineAbove = directionalView.findViewById(R.id.lineAbove);
        resolver.lineUnder = directionalView.findViewById(R.id.lineUnder);
        resolver.ivStatusIcon = (ImageView) directionalView.findViewById(R.id.ivStatusIcon);
        resolver.ivStatusIconBackground = (ImageView) directionalView.findViewById(R.id.ivStatusIconBackground);
        resolver.orderStatus = (TextView) directionalView.findViewById(R.id.orderStatus);
        resolver.orderStatusButton = (TextView) directionalView.findViewById(R.id.orderStatusButton);
        resolver.tvOrderTime = (TextView) directionalView.findViewById(R.id.tvOrderTime);
        resolver.tvStatusDescription = (TextView) directionalView.findViewById(R.id.orderDescription);
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeHead(AppointmentTimelineItemView resolver) {
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection swipeDirection) {
    }

    @Override
    protected void bindSwipeIn(AppointmentTimelineItemView resolver) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection swipeDirection) {
    }

    @Override
    protected void bindSwipeOut(AppointmentTimelineItemView resolver) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection swipeDirection) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView directionalView) {
    }

    @Override
    protected void unbind() {
        AppointmentTimelineItemView resolver = getResolver();
        boolean isViewResolved = isNullable();
        // Clearing happens only when a resolver is still attached and isNullable() returns true;
        // otherwise the item keeps its view references.
        if ((resolver != null) && (isViewResolved)) {
            resolver.lineAbove = null;
            resolver.lineUnder = null;
            resolver.ivStatusIcon = null;
            resolver.ivStatusIconBackground = null;
            resolver.orderStatus = null;
            resolver.orderStatusButton = null;
            resolver.tvOrderTime = null;
            resolver.tvStatusDescription = null;
            // The fields are nulled first because the local resolver reference is what reaches
            // them; the resolver and the animation resolver are detached afterwards.
            setResolver(null);
            setAnimationResolver(null);
        }

    }
}

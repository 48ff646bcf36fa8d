/*
 * Binds one SimpleServiceItemView to the item_simple_service layout inside a directional swipe
 * placeholder view. bindViews stores the icon and title views in the resolver's public fields,
 * bindViewPosition records the position, and bindClick sends container clicks to onItemClicked.
 * resolveView then calls onResolved, which reads those fields, so the views must already be bound.
 * unbind clears the view references and detaches the resolver only when the binder reports itself
 * nullable. Every swipe and directional hook here is a no-op, so swiping a card triggers nothing
 * in the item.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class SimpleServiceItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<SimpleServiceItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public SimpleServiceItemView$DirectionalViewBinder(SimpleServiceItemView resolver) {
        super(resolver, R.layout.item_simple_service, false);

    }
    /**
     * onResolved loads the icon and sets the title through the fields bindViews filled. It fails
     * if those fields are still null.
     */
    @Override protected void resolveView(SimpleServiceItemView resolver) {
        resolver.onResolved();
    }

    @Override protected void recycleView() {
        SimpleServiceItemView resolver = getResolver();

    }
    /**
     * Clears state only when a resolver is present and isNullable() is true. Otherwise the views
     * and the resolver stay attached.
     */
    @Override protected void unbind() {
        SimpleServiceItemView resolver = getResolver();
        boolean isNullable = isNullable();
        if(resolver != null && isNullable) {
            resolver.iss_service_icon_iv = null;
            resolver.iss_title_tv = null;
            // Dropping the resolver and animation resolver means getResolver() returns null to any
            // later hook.
            setResolver(null);
            setAnimationResolver(null);
        }
    }


    @Override protected void bindViewPosition(SimpleServiceItemView resolver, int position) {
        // This position is the value onItemClicked later hands to the selection callback.
        resolver.position = position;
    }

    @Override protected void bindViews(SimpleServiceItemView resolver, SwipePlaceHolderView.FrameView holder) {
        resolver.iss_service_icon_iv = (AppCompatImageView) holder.findViewById(R.id.iss_service_icon_iv);
        resolver.iss_title_tv = (AppCompatTextView) holder.findViewById(R.id.iss_title_tv);

    }

    @Override protected void bindClick(SimpleServiceItemView resolver, SwipePlaceHolderView.FrameView holder) {
        // The click is set on the inner container, not on the whole card. The resolver is read
        // when the click happens, so it reports its current position.
        holder.findViewById(R.id.iss_container).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                resolver.onItemClicked();
            }
        });
    }
    @Override protected void bindLongClick(SimpleServiceItemView resolver, SwipePlaceHolderView.FrameView holder) {

    }

    /**
     * No action on swipe-in or swipe-out, in any direction, in any swipe state, or on touch.
     */
    @Override protected void bindSwipeIn(SimpleServiceItemView resolver) {

    }

    @Override protected void bindSwipeInDirectional(SwipeDirection swipeDirection) {

    }

    @Override protected void bindSwipeOut(SimpleServiceItemView resolver) {

    }

    @Override protected void bindSwipeOutDirectional(SwipeDirection swipeDirection) {

    }

    @Override protected void bindSwipeCancelState() {

    }

    @Override protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {

    }

    @Override protected void bindSwipeInState() {

    }

    @Override protected void bindSwipingDirection(SwipeDirection swipeDirection) {

    }

    @Override protected void bindSwipeOutState() {

    }

    @Override protected void bindSwipeHead(SimpleServiceItemView resolver) {

    }

    @Override protected void bindSwipeView(SwipePlaceHolderView.FrameView holder) {

    }
}

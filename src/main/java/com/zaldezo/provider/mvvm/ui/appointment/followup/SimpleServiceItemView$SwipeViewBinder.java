/*
 * Binds SimpleServiceItemView to the item_simple_service layout for a swipe placeholder view.
 * bindViews fills the resolver's icon and title fields, bindViewPosition sets the position used on
 * click, and bindClick sends container clicks to onItemClicked. resolveView calls onResolved to
 * load the icon and title, which needs those fields already bound. unbind nulls the view fields
 * and detaches the resolver only when isNullable() is true. All swipe hooks are empty, so swipes
 * cause no change in the item.
 */
package com.zaldezo.provider.mvvm.ui.appointment.followup;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class SimpleServiceItemView$SwipeViewBinder extends SwipeViewBinder<SimpleServiceItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public SimpleServiceItemView$SwipeViewBinder(SimpleServiceItemView resolver) {
            super(resolver, R.layout.item_simple_service, false);

        }
    @Override protected void resolveView(SimpleServiceItemView resolver) {
        // Relies on bindViews having filled the icon and title fields, because onResolved reads
        // them.
        resolver.onResolved();
    }

    @Override protected void recycleView() {
            SimpleServiceItemView resolver = getResolver();

        }
    /**
     * When there is no resolver, or the binder is not nullable, nothing is cleared and the views
     * stay referenced.
     */
    @Override protected void unbind() {
            SimpleServiceItemView resolver = getResolver();
            boolean isNullable = isNullable();
            if(resolver != null && isNullable) {
            resolver.iss_service_icon_iv = null;
            resolver.iss_title_tv = null;
            // After this, getResolver() returns null, so later hooks have no item to act on.
            setResolver(null);
            setAnimationResolver(null);
            }
        }


    @Override protected void bindViewPosition(SimpleServiceItemView resolver, int position) {
            // onItemClicked reports this value to the selection callback.
            resolver.position = position;
        }

    @Override protected void bindViews(SimpleServiceItemView resolver, SwipePlaceHolderView.FrameView holder) {
            resolver.iss_service_icon_iv = (AppCompatImageView) holder.findViewById(R.id.iss_service_icon_iv);
            resolver.iss_title_tv = (AppCompatTextView) holder.findViewById(R.id.iss_title_tv);

        }

    @Override protected void bindClick(SimpleServiceItemView resolver, SwipePlaceHolderView.FrameView holder) {
            // The resolver is read when the click happens, so the click reports the position set
            // most recently.
            holder.findViewById(R.id.iss_container).setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                    resolver.onItemClicked();
                    }
                });
        }
    @Override protected void bindLongClick(SimpleServiceItemView resolver, SwipePlaceHolderView.FrameView holder) {

        }

    /**
     * Swipe-in, swipe-out, their states, cancel and head events are all ignored.
     */
    @Override protected void bindSwipeIn(SimpleServiceItemView resolver) {

        }

    @Override protected void bindSwipeInState() {

        }

    @Override protected void bindSwipeOut(SimpleServiceItemView resolver) {

        }

    @Override protected void bindSwipeOutState() {

        }

    @Override protected void bindSwipeCancelState() {

        }

    @Override protected void bindSwipeHead(SimpleServiceItemView resolver) {

        }

    @Override protected void bindSwipeView(SwipePlaceHolderView.FrameView view) {

        }
    }

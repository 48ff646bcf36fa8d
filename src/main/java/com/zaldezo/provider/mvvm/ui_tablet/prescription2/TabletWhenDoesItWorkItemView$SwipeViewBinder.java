/*
 * Binds a TabletWhenDoesItWorkItemView to a tablet_item_when_does_it_work row in a swipe list. It
 * sets the item's position and checkbox, sends taps on the row root to onItemClicked, and has the
 * item render in resolveView, which relies on bindViews having set the checkbox first. Every swipe
 * and long-click hook is empty. unbind releases the checkbox and the binder's references only when
 * the binder is marked nullable.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class TabletWhenDoesItWorkItemView$SwipeViewBinder extends SwipeViewBinder<TabletWhenDoesItWorkItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public TabletWhenDoesItWorkItemView$SwipeViewBinder(@NonNull TabletWhenDoesItWorkItemView resolver) {
        super(resolver, R.layout.tablet_item_when_does_it_work, false);
    }


    @Override
    protected void bindViewPosition(@NonNull TabletWhenDoesItWorkItemView resolver, int adapterPos) {
        // Overwritten on every bind, so it holds the latest adapter index.
        resolver.position = adapterPos;
    }

    @Override
    protected void bindViews(@NonNull TabletWhenDoesItWorkItemView resolver, @NonNull SwipePlaceHolderView.FrameView holder) {
        // onResolved dereferences this field, so it must be set before resolveView.
        resolver.tfpf_cb = (CheckBox) holder.findViewById(R.id.tfpf_cb);
    }

    @Override
    protected void bindClick(@NonNull final TabletWhenDoesItWorkItemView resolver, @NonNull SwipePlaceHolderView.FrameView holder) {
        // The listener captures this resolver; each bind sets a fresh one.
        holder.findViewById(R.id.tiwdiw_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                resolver.onItemClicked();
            }
        });
    }

    @Override
    protected void bindLongClick(@NonNull TabletWhenDoesItWorkItemView resolver, @NonNull SwipePlaceHolderView.FrameView holder) {
    }

    /**
     * Swipe events leave the item untouched.
     */
    @Override
    protected void bindSwipeOut(@NonNull TabletWhenDoesItWorkItemView resolver) {
    }

    @Override
    protected void bindSwipeIn(@NonNull TabletWhenDoesItWorkItemView resolver) {
    }

    @Override
    protected void bindSwipeHead(@NonNull TabletWhenDoesItWorkItemView resolver) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeView(@NonNull SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void resolveView(@NonNull TabletWhenDoesItWorkItemView resolver) {
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        // Recycling leaves the item's fields as they are.
        TabletWhenDoesItWorkItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        TabletWhenDoesItWorkItemView resolver = getResolver();
        boolean isNullable = isNullable();

        // When not nullable, nothing is released on unbind.
        if (resolver != null && isNullable) {
            resolver.tfpf_cb = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

}

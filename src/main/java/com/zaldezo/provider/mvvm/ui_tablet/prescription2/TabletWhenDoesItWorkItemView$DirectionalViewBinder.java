/*
 * Ties a TabletWhenDoesItWorkItemView to a row inflated from tablet_item_when_does_it_work inside
 * a direction-aware swipe list. bindViewPosition and bindViews store the adapter position and the
 * checkbox on the item, bindClick sends taps on the row root to onItemClicked, and resolveView
 * then has the item draw itself from its data. Because onResolved uses the checkbox, bindViews
 * must run before resolveView. All swipe, long-click and touch hooks are empty, so swiping changes
 * nothing on the item. unbind releases the item's checkbox and the binder's references only when
 * the binder is marked nullable.
 */
package com.zaldezo.provider.mvvm.ui_tablet.prescription2;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class TabletWhenDoesItWorkItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<TabletWhenDoesItWorkItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {

    public TabletWhenDoesItWorkItemView$DirectionalViewBinder(@NonNull TabletWhenDoesItWorkItemView resolver) {
        super(resolver, R.layout.tablet_item_when_does_it_work, false);
    }


    @Override
    protected void bindViewPosition(@NonNull TabletWhenDoesItWorkItemView resolver, int adapterPos) {
        // Overwritten on every bind, so it always holds the latest adapter index.
        resolver.position = adapterPos;
    }

    @Override
    protected void bindViews(@NonNull TabletWhenDoesItWorkItemView resolver, @NonNull SwipePlaceHolderView.FrameView holder) {
        // The item's onResolved dereferences this field, so it must be set before resolveView
        // runs.
        resolver.tfpf_cb = (CheckBox) holder.findViewById(R.id.tfpf_cb);
    }

    @Override
    protected void bindClick(@NonNull final TabletWhenDoesItWorkItemView resolver, @NonNull SwipePlaceHolderView.FrameView holder) {
        // The listener captures the resolver given here, so a later bind with another item sets a
        // new listener.
        holder.findViewById(R.id.tiwdiw_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View view) {
                resolver.onItemClicked();
            }
        });
    }

    /**
     * Long presses do nothing on this row.
     */
    @Override
    protected void bindLongClick(@NonNull TabletWhenDoesItWorkItemView resolver, @NonNull SwipePlaceHolderView.FrameView holder) {
    }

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

    /**
     * Direction reports during and after a swipe are ignored.
     */
    @Override
    protected void bindSwipingDirection(@Nullable SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeInDirectional(@Nullable SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeOutDirectional(@Nullable SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeView(@NonNull SwipePlaceHolderView.FrameView holder) {
    }

    @Override
    protected void bindSwipeTouch(float touchX, float touchY, float startX, float startY) {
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

        // When the binder is not nullable, the item keeps its checkbox and the binder keeps its
        // resolver.
        if (resolver != null && isNullable) {
            resolver.tfpf_cb = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

}

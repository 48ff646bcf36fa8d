/*
 * Binds a SelectAllItemView into a swipe card of the PlaceHolderView library with the
 * item_select_all_investigate layout. bindViews stores isai_check on the resolver, resolveView
 * calls onResolved, and unbind drops the checkbox and the binder's links. Its swipe, click and
 * position hooks are empty.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class SelectAllItemView$SwipeViewBinder extends SwipeViewBinder<SelectAllItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public SelectAllItemView$SwipeViewBinder(SelectAllItemView resolver) {
        super(resolver, R.layout.item_select_all_investigate, false);
    }

    @Override
    protected void resolveView(SelectAllItemView resolver) {
        // bindViews must have set isai_check on this resolver first, as onResolved reads and
        // configures that checkbox.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        SelectAllItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        SelectAllItemView resolver = getResolver();
        boolean isNullable = isNullable();
        // Clears state only when a resolver is attached and isNullable() is true; with either
        // false, unbind leaves everything in place.
        if (resolver != null && isNullable) {
            resolver.isai_check = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(SelectAllItemView resolver, SwipePlaceHolderView.FrameView frameView) {
        // The cast assumes the view with id isai_check in this layout is an AppCompatCheckBox; a
        // different widget type there would throw ClassCastException.
        resolver.isai_check = (AppCompatCheckBox) frameView.findViewById(R.id.isai_check);
    }

    @Override
    protected void bindViewPosition(SelectAllItemView resolver, int i) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView frameView) {
    }

    @Override
    protected void bindClick(SelectAllItemView resolver, SwipePlaceHolderView.FrameView frameView) {
    }

    @Override
    protected void bindLongClick(SelectAllItemView resolver, SwipePlaceHolderView.FrameView frameView) {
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
    protected void bindSwipeHead(SelectAllItemView resolver) {
    }

    @Override
    protected void bindSwipeIn(SelectAllItemView resolver) {
    }

    @Override
    protected void bindSwipeOut(SelectAllItemView resolver) {
    }
}

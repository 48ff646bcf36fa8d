/*
 * Binds a SelectAllItemView into a directional swipe card of the PlaceHolderView library, using
 * the item_select_all_investigate layout. bindViews stores the card's isai_check checkbox on the
 * resolver, resolveView then hands off to onResolved, which needs that field set, and unbind later
 * clears the field and the binder's links. All the swipe, click and position hooks are left empty,
 * so swiping raises no item-level handling here.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class SelectAllItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<SelectAllItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public SelectAllItemView$DirectionalViewBinder(SelectAllItemView resolver) {
        super(resolver, R.layout.item_select_all_investigate, false);
    }

    @Override
    protected void resolveView(SelectAllItemView resolver) {
        // onResolved dereferences isai_check, so this relies on bindViews having filled it for the
        // same resolver first.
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
        // Teardown happens only when a resolver is still attached and the library reports the
        // binder as nullable; otherwise the checkbox reference and links are kept.
        if (resolver != null && isNullable) {
            // Dropping the checkbox first means a later onResolved on this resolver would fail
            // until bindViews runs again.
            resolver.isai_check = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(SelectAllItemView resolver, SwipePlaceHolderView.FrameView frameView) {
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
    protected void bindSwipeTouch(float f, float f2, float f3, float f4) {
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

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {
    }
}

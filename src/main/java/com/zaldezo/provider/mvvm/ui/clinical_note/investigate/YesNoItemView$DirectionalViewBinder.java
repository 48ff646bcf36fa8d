/*
 * Binds YesNoItemView to the item_yesno_clinical_note layout for a directional swipe placeholder
 * view. bindViews finds the radio group and its two buttons in the frame and stores them in the
 * resolver's public fields. resolveView then calls onResolved, which reads those fields through
 * getters that throw when a field is null, so binding must come first. unbind clears the fields
 * again. The swipe, click, touch and position hooks do nothing.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class YesNoItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<YesNoItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public YesNoItemView$DirectionalViewBinder(YesNoItemView resolver) {
        super(resolver, R.layout.item_yesno_clinical_note, false);
    }

    @Override
    protected void bindSwipeHead(YesNoItemView resolver) {
    }

    @Override
    protected void bindSwipeIn(YesNoItemView resolver) {
    }

    @Override
    protected void bindSwipeOut(YesNoItemView resolver) {
    }

    @Override
    protected void unbind() {
        YesNoItemView resolver = getResolver();
        boolean nullable = isNullable();
        // Fields are cleared and the resolver and animation resolver are dropped only when the
        // binder is nullable; otherwise the resolver keeps its view references.
        if (resolver != null && nullable) {
            resolver.iync_container = null;
            resolver.iync_yes = null;
            resolver.iync_no = null;
            setResolver((YesNoItemView) null);
            setAnimationResolver(null);
        }

    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView frameView) {
    }

    @Override
    protected void bindClick(YesNoItemView resolver, SwipePlaceHolderView.FrameView frameView) {
    }

    @Override
    protected void bindLongClick(YesNoItemView resolver, SwipePlaceHolderView.FrameView frameView) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindViewPosition(YesNoItemView resolver, int position) {
    }

    @Override
    protected void bindViews(YesNoItemView resolver, SwipePlaceHolderView.FrameView frameView) {
        // The casts assume these ids are a RadioGroup and RadioButtons in the layout; any other
        // view type there throws ClassCastException.
        resolver.iync_container = (RadioGroup)frameView.findViewById(R.id.iync_container);
        resolver.iync_yes = (RadioButton)frameView.findViewById(R.id.iync_yes);
        resolver.iync_no = (RadioButton)frameView.findViewById(R.id.iync_no);
    }

    @Override
    protected void bindSwipeTouch(float xStart, float yStart, float xCurrent, float yCurrent) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {
    }

    @Override
    protected void recycleView() {
        YesNoItemView resolver = getResolver();
    }

    @Override
    protected void resolveView(YesNoItemView resolver) {
        // Runs after bindViews has filled the three fields, which onResolved needs.
        resolver.onResolved();
    }
}

/*
 * Binds YesNoItemView to item_yesno_clinical_note for a non-directional swipe placeholder view.
 * bindViews stores the radio group and its buttons in the resolver, and resolveView calls
 * onResolved, which needs those fields. unbind clears them when the binder is nullable. The swipe,
 * click and position hooks do nothing.
 */
package com.zaldezo.provider.mvvm.ui.clinical_note.investigate;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class YesNoItemView$SwipeViewBinder extends SwipeViewBinder<YesNoItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public YesNoItemView$SwipeViewBinder(YesNoItemView resolver) {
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
        // When the binder is not nullable, nothing is cleared and the resolver stays attached.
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
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindViewPosition(YesNoItemView resolver, int position) {
    }

    @Override
    protected void bindViews(YesNoItemView resolver, SwipePlaceHolderView.FrameView frameView) {
        // Each cast expects a RadioGroup or RadioButton under that id in the frame.
        resolver.iync_container = (RadioGroup)frameView.findViewById(R.id.iync_container);
        resolver.iync_yes = (RadioButton)frameView.findViewById(R.id.iync_yes);
        resolver.iync_no = (RadioButton)frameView.findViewById(R.id.iync_no);
    }

    @Override
    protected void recycleView() {
        YesNoItemView resolver = getResolver();
    }

    @Override
    protected void resolveView(YesNoItemView resolver) {
        // Depends on bindViews having run; otherwise the getters in onResolved throw.
        resolver.onResolved();
    }
}

/*
 * Binds a PatientPregnancyItemView to the widget_pregnancy_slot layout inside a swipe placeholder
 * view that reports swipe direction. bindViews hands the item its delivery date text view,
 * resolveView then lets the item fill it, bindViewPosition records the row position, and bindClick
 * routes taps on the root view to the item's onClick. The swipe, direction, touch and long-click
 * callbacks are all empty, so swiping changes nothing on the item. When the binder is nullable,
 * unbind releases the text view and the resolvers.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class PatientPregnancyItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<PatientPregnancyItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public PatientPregnancyItemView$DirectionalViewBinder(PatientPregnancyItemView resolver) {
        super(resolver, R.layout.widget_pregnancy_slot, false);
    }

    @Override
    protected void resolveView(PatientPregnancyItemView patientPregnancyItemView) {
        // onResolved writes into deliveryDate, so bindViews must already have set it.
        patientPregnancyItemView.onResolved();
    }

    @Override
    protected void recycleView() {
        getResolver();
    }

    @Override
    protected void bindViews(PatientPregnancyItemView patientPregnancyItemView, SwipePlaceHolderView.FrameView itemView) {
        TextView textView = (TextView) itemView.findViewById(R.id.tvDeliveryDate);
        // Kept on the item so that onResolved and update can write the date into it later.
        patientPregnancyItemView.setDeliveryDate(textView);
    }

    @Override
    protected void bindViewPosition(PatientPregnancyItemView patientPregnancyItemView, int position) {
        // Replaces the item's default position of -1.
        patientPregnancyItemView.position = position;
    }

    @Override
    protected void unbind() {
        PatientPregnancyItemView resolver = getResolver();
        boolean nullable = isNullable();
        if (resolver != null) {
            // Only a nullable binder lets go of the item and its text view; otherwise the
            // references are kept after unbind.
            if (nullable) {
                resolver.deliveryDate = (TextView) null;
                setResolver(null);
                setAnimationResolver(null);
            }
        }
    }

    @Override
    protected void bindSwipeIn(PatientPregnancyItemView resolver) {
    }

    @Override
    protected void bindSwipeOut(PatientPregnancyItemView resolver) {
    }

    @Override
    protected void bindSwipeCancelState() {
    }

    @Override
    protected void bindSwipeInDirectional(SwipeDirection swipingDirections) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection swipingDirection) {
    }

    @Override
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutState() {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection swipingDirection) {
    }

    @Override
    protected void bindLongClick(PatientPregnancyItemView resolver, SwipePlaceHolderView.FrameView clicker) {
    }

    @Override
    protected void bindSwipeHead(PatientPregnancyItemView resolver) {
    }

    @Override
    protected void bindClick(final PatientPregnancyItemView patientPregnancyItemView, SwipePlaceHolderView.FrameView clicker) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                patientPregnancyItemView.onClick();
            }
        };
        // The listener goes on the layout's root view, so a tap anywhere in the slot calls the
        // item's onClick, which invokes its callback if one was given.
        clicker.findViewById(R.id.root).setOnClickListener(listener);
    }

    @Override
    protected void bindSwipeTouch(float rangePercent, float swipeInProgressDampened, float swipeOutProgressDampened, float swipeInOutProgressDampened) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView itemView) {
    }
}

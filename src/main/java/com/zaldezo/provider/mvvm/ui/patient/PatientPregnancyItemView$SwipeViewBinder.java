/*
 * Binds a PatientPregnancyItemView to the widget_pregnancy_slot layout in a swipe placeholder
 * view. bindViews supplies the item's delivery date text view before resolveView has the item
 * write the date. The row position is stored, and taps on the layout root reach the item's
 * onClick. Every swipe and long-click hook is empty, so swiping leaves the item untouched, and a
 * nullable binder clears the text view and both resolvers on unbind.
 */
package com.zaldezo.provider.mvvm.ui.patient;

import android.view.View;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class PatientPregnancyItemView$SwipeViewBinder extends SwipeViewBinder<PatientPregnancyItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {
    public PatientPregnancyItemView$SwipeViewBinder(PatientPregnancyItemView resolver) {
        super(resolver, R.layout.widget_pregnancy_slot, false);
    }

    @Override
    protected void resolveView(PatientPregnancyItemView patientPregnancyItemView) {
        // Depends on bindViews having set deliveryDate first.
        patientPregnancyItemView.onResolved();
    }

    @Override
    protected void recycleView() {
        getResolver();
    }

    @Override
    protected void bindViews(PatientPregnancyItemView patientPregnancyItemView, SwipePlaceHolderView.FrameView itemView) {
        TextView textView = (TextView) itemView.findViewById(R.id.tvDeliveryDate);
        patientPregnancyItemView.setDeliveryDate(textView);
    }

    @Override
    protected void bindViewPosition(PatientPregnancyItemView patientPregnancyItemView, int i) {
        // Overwrites the item's initial position of -1.
        patientPregnancyItemView.position = i;
    }

    @Override
    protected void unbind() {
        PatientPregnancyItemView resolver = getResolver();
        boolean nullable = isNullable();
        if (resolver != null) {
            // Without the nullable flag, the binder keeps its item and text view after unbind.
            if (nullable) {
                resolver.deliveryDate = (TextView) null;
                setResolver(null);
                setAnimationResolver(null);
            }
        }
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView resolver) {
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
    protected void bindSwipeInState() {
    }

    @Override
    protected void bindSwipeOutState() {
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
        clicker.findViewById(R.id.root).setOnClickListener(listener);
    }
}

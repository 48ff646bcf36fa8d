/*
 * Binds a PatientProfileItemView to the row layout for the PlaceHolderView library's swipe views.
 * bindViews stores the action label, text and icon in the item's public fields, resolveView has
 * the item fill them through onResolved, and bindClick routes row and action taps to the item.
 * unbind drops the view references and the resolver only when the binder is nullable. Every swipe
 * hook is empty, so swipes leave the item unchanged.
 */
package com.zaldezo.provider.mvvm.ui.patient.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipePlaceHolderView;
import com.mindorks.placeholderview.SwipeViewBinder;

public class PatientProfileItemView$SwipeViewBinder extends SwipeViewBinder<PatientProfileItemView, SwipePlaceHolderView.FrameView, SwipePlaceHolderView.SwipeOption, SwipeDecor> {

    public PatientProfileItemView$SwipeViewBinder(PatientProfileItemView resolver) {
        super(resolver, R.layout.adapter_patient_profile_item_view, false);
    }

    @Override
    protected void resolveView(PatientProfileItemView resolver) {
        // Must follow bindViews, as onResolved uses the view fields without checking for null.
        resolver.onResolved();
    }

    @Override
    protected void recycleView() {
        PatientProfileItemView resolver = getResolver();
    }

    @Override
    protected void unbind() {
        PatientProfileItemView resolver = getResolver();
        boolean isNullable = isNullable();

        // With no resolver or a non-nullable binder, the fields and resolver stay as they were.
        if (resolver != null && isNullable) {
            resolver.appivAction = null;
            resolver.appivText = null;
            resolver.appivIcon = null;
            setResolver(null);
            setAnimationResolver(null);
        }
    }

    @Override
    protected void bindViews(final PatientProfileItemView resolver, SwipePlaceHolderView.FrameView vh) {
        // Each id must exist in the layout with the cast type; otherwise this throws or leaves a
        // null field that onResolved later trips on.
        resolver.appivAction = (TextView) vh.findViewById(R.id.appivAction);
        resolver.appivText = (TextView) vh.findViewById(R.id.appivText);
        resolver.appivIcon = (ImageView) vh.findViewById(R.id.appivIcon);
    }

    @Override
    protected void bindViewPosition(final PatientProfileItemView resolver, int position) {
    }

    @Override
    protected void bindLongClick(final PatientProfileItemView itemView, final SwipePlaceHolderView.FrameView vh) {

    }

    @Override
    protected void bindClick(final PatientProfileItemView itemView, final SwipePlaceHolderView.FrameView vh) {
        // Row taps become ClickEvents and action label taps become ActionClickEvents, both built
        // by the item.
        vh.findViewById(R.id.appivRoot).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemView.onClick();
            }
        });
        vh.findViewById(R.id.appivAction).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemView.onActionClick();
            }
        });
    }

    @Override
    protected void bindSwipeInState() {

    }

    @Override
    protected void bindSwipeIn(final PatientProfileItemView resolver) {

    }

    @Override
    protected void bindSwipeCancelState() {

    }

    @Override
    protected void bindSwipeHead(final PatientProfileItemView resolver) {

    }

    @Override
    protected void bindSwipeOutState() {

    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView vh) {

    }

    @Override
    protected void bindSwipeOut(final PatientProfileItemView resolver) {

    }

}

/*
 * Binds a PatientProfileItemView to the adapter_patient_profile_item_view layout for the
 * PlaceHolderView library's directional swipe views. bindViews looks up the action label, text and
 * icon and stores them in the item's public fields, resolveView then has the item fill them in
 * through onResolved, and bindClick routes taps to the item's click methods. unbind drops those
 * view references and the resolver when the binder is nullable. All swipe hooks are empty, so
 * swiping does not change the item.
 */
package com.zaldezo.provider.mvvm.ui.patient.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldezo.provider.R;
import com.mindorks.placeholderview.SwipeDecor;
import com.mindorks.placeholderview.SwipeDirection;
import com.mindorks.placeholderview.SwipeDirectionalView;
import com.mindorks.placeholderview.SwipeDirectionalViewBinder;
import com.mindorks.placeholderview.SwipePlaceHolderView;

public class PatientProfileItemView$DirectionalViewBinder extends SwipeDirectionalViewBinder<PatientProfileItemView, SwipePlaceHolderView.FrameView, SwipeDirectionalView.SwipeDirectionalOption, SwipeDecor> {
    public PatientProfileItemView$DirectionalViewBinder(PatientProfileItemView resolver) {
        super(resolver, R.layout.adapter_patient_profile_item_view, false);
    }

    @Override
    protected void resolveView(PatientProfileItemView resolver) {
        // Relies on bindViews having run first, because onResolved uses the three view fields
        // without a null check.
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

        // When either check fails the references are kept, so the item still points at its views.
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
        // The layout must hold these ids with these widget types; a wrong type throws
        // ClassCastException here, and a missing id leaves the field null until onResolved uses
        // it.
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
        // A tap on the row root sends a ClickEvent through the item, and a tap on the action label
        // sends an ActionClickEvent.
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
    protected void bindSwipeInDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipeOutDirectional(SwipeDirection direction) {
    }

    @Override
    protected void bindSwipingDirection(SwipeDirection direction) {

    }

    @Override
    protected void bindSwipeTouch(float posX, float posY, float adapterPosX, float adapterPosY) {
    }

    @Override
    protected void bindSwipeView(SwipePlaceHolderView.FrameView vh) {

    }

    @Override
    protected void bindSwipeOut(final PatientProfileItemView resolver) {

    }

}
